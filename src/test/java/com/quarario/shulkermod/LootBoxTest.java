/*
 * Tests the loot box menu end to end through ExampleHost lines: count bounds, buying and opening
 * keys, the roulette HUD and its timing, reward box contents, raffle god items, the operator-only
 * forceroll command and the timed blue key gift. Each test joins a new player, mostly with the
 * client so that HUD lines are drawn. It then asserts on the returned chat, hud and show lines or
 * on the player's inventory. For green, blue and red, open is at 10, 13 and 16 and buy is at 37,
 * 40 and 43.
 */
package com.quarario.shulkermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_3902;
import net.minecraft.class_9288;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;

class LootBoxTest extends HostTestBase {
    @Test
    void shulkerCountSetsEveryTierAndIsBoundedByTheArgument() {
        join(true);
        // /shulker 4 sets all three tiers to four, as the open and buy labels show.
        String shown = run("/shulker 4", "show");
        assertTrue(shown.contains(": Open Red x4\n") && shown.contains(": Buy Red x4 (40 diamonds)\n") && shown.contains(": Open Green x4\n"), shown);

        run("click 0");
        // Counts outside 1 to 16 are refused by the command's integer argument, and its message
        // comes back as chat.
        assertTrue(run("/shulker 0").contains("Integer must not be less than 1, found 0"));
        assertTrue(run("/shulker 17").contains("Integer must not be more than 16, found 17"));
        assertTrue(run("show").contains(": Open Blue x4\n"), "a refused count changes nothing");
    }

    @Test
    void plusAndMinusStayWithinOneToSixteenAndSurviveReopening() {
        join(true);
        // Starting from 15, two clicks on 19 raise green to 16 and then stop there, and one click
        // on 31 lowers blue to 14. Red stays at 15 after reopening without a count.
        run("/shulker 15", "click 19", "click 19", "click 31");
        run("/shulker");
        String shown = run("show");
        assertTrue(shown.contains(": Open Green x16\n") && shown.contains(": Open Blue x14\n") && shown.contains(": Open Red x15\n"), shown);

        // Starting from 1, two clicks on 34 leave red at 1.
        run("/shulker 1", "click 34", "click 34");
        assertTrue(run("show").contains(": Open Red x1\n"));

        run("give diamond 5");
        // Shift-clicks and clicks on filler slots 0 and 53 must leave the five diamonds in place
        // and the cursor empty.
        player.field_7512.method_7593(60, 0, class_1713.QUICK_MOVE, player);
        run("click 0", "click 53");
        player.field_7512.method_7593(19, 0, class_1713.QUICK_MOVE, player);
        assertEquals(5, count(class_1802.field_8477), "shift-clicks and filler clicks move nothing");
        assertTrue(player.field_7512.cursorStack.method_7960());
    }

    @Test
    void buyingTakesTheFullPriceOrNothing() {
        join(true);
        // Red costs 10 a key, so four cost 40; with 39 diamonds nothing is taken and no key
        // appears.
        assertTrue(run("give diamond 39", "/shulker 4", "click 43").contains("You need 40 diamonds."));
        assertEquals(39, count(class_1802.field_8477));
        assertEquals(0, count(class_1802.field_8264));

        // One more diamond makes 40, and all of them go for one stack of four keys tagged red and
        // version 1.
        assertTrue(run("give diamond 1", "click 43").contains("Bought 4 Red Shulker Key(s)."));
        assertEquals(0, count(class_1802.field_8477));
        class_1799 keys = stacks(class_1802.field_8264).get(0);
        assertEquals(4, keys.method_7947());
        assertEquals("red", tag(keys).method_68564("shulkerroll_key_tier", ""));
        assertEquals(1, tag(keys).method_68083("shulkerroll_key_version", 0));
        assertEquals("Red Shulker Key", name(keys));
    }

    @Test
    void openingTakesGenuineKeysShowsTheRouletteAndPaysAfterIt() {
        join(true);
        // The 43 diamonds buy one blue key for 3 and four red keys for 40, leaving none. The five
        // dye share the key item, so the item count is 4 + 5 = 9 while only four red keys are
        // genuine.
        run("op", "give diamond 43", "/shulker 1", "click 40", "/shulker 4", "click 43", "give red_dye 5");
        assertTrue(run("/shulker 5", "click 16").contains("You need 5 genuine Red Keys."), "blue keys and plain dye don't count");
        assertEquals(9, count(class_1802.field_8264));

        run("/forceroll red totems", "/shulker 4", "click 16");
        assertNull(player.field_7512, "the menu closes");
        // Opening four takes the four keys and leaves the five dye.
        assertEquals(5, count(class_1802.field_8264), "only the four keys are taken");
        String hud = run("tick");
        assertTrue(hud.contains("text \"Rolling Red Key x4\""), hud);
        // Four reels in a grid show as four 32 by 32 entries.
        assertEquals(4, hud.lines().filter(line -> line.contains("size 32x32")).count(), "four reels in a grid");

        // One tick plus 57 makes 58 with no payout; the payout comes on the 59th tick, which is
        // why roll waits 59 ticks.
        String paid = run("tick 57");
        assertFalse(paid.contains("Selected"));
        paid = run("tick 1");
        assertTrue(paid.contains("chat: Selected 4 Red rolls: {") && paid.contains("Totems="), paid);
        assertTrue(paid.contains("text \"Final Rewards x4\""), paid);
        // The forced totems box must hold one stack of three field_8288.
        class_1799 totems = stacks(class_1802.field_8676).stream().filter(box -> name(box).equals("Totem Reward")).findFirst().orElseThrow();
        List<class_1799> contents = totems.method_58695(class_9334.field_49622, null).stacks();
        assertEquals(1, contents.size());
        assertTrue(contents.get(0).method_31574(class_1802.field_8288));
        assertEquals(3, contents.get(0).method_7947());

        // Twenty diamonds buy two red keys. The first opens, ten ticks pass and the second opens.
        // The 59 ticks after that cover both the first roll's remaining 49 and the second's full
        // 59, so two payout lines appear.
        run("give diamond 20", "/shulker 2", "click 43", "/shulker 1", "click 16", "tick 10");
        String both = run("/shulker 1", "click 16", "tick 59");
        assertEquals(2, both.lines().filter(line -> line.startsWith("chat: Selected: ")).count(), "a roll started during another still pays the first");
    }

    @Test
    void rewardBoxesHoldWhatTheirTierGives() {
        join(true);
        assertTrue(roll("green", "basic").contains("chat: Selected: Basic Reward"));
        // contents prints each count with the item name, without its namespace.
        assertEquals("[3 name_tag, 1 totem_of_undying]", contents(stacks(class_1802.field_8461).get(0)));

        roll("blue", "books");
        class_1799 books = stacks(class_1802.field_8350).get(0);
        assertEquals("Book Reward", name(books));
        List<class_1799> contents = books.method_58695(class_9334.field_49622, null).stacks();
        // Each book holds one enchantment: the first mending 1, the second unbreaking 3.
        assertEquals(Map.of("minecraft:mending", 1), enchantments(contents.get(0)));
        assertEquals(Map.of("minecraft:unbreaking", 3), enchantments(contents.get(1)));
    }

    @Test
    void withoutTheClientModTheRouletteTitleComesAsChat() {
        join(false);
        // This player joined without the client, so the roll title arrives as chat instead of as
        // HUD text.
        assertTrue(roll("red", "empty").contains("chat: Rolling Red Key..."));
        assertEquals("Empty Red Shulker", name(stacks(class_1802.field_8676).get(0)));
    }

    @Test
    void aRaffleTicketBecomesAGodItem() {
        join(true);
        // Plain paper is not a valid ticket and stays in the inventory.
        assertTrue(run("give paper", "/shulker", "click 49").contains("You need a valid current-version Raffle Ticket."));
        assertEquals(1, count(class_1802.field_8407));

        roll("red", "raffle");
        // The forced raffle reward adds a ticket next to the plain paper.
        assertEquals(2, count(class_1802.field_8407));
        String hud = run("/forceroll raffle sword", "/shulker", "click 49", "tick");
        assertTrue(hud.contains("text \"Rolling Raffle Ticket\""), hud);
        assertEquals(1, count(class_1802.field_8407), "one valid ticket is taken");
        // One tick plus 58 reaches the 59th tick and the payout.
        assertTrue(run("tick 58").contains("chat: Selected raffle reward: God Sword"));

        class_1799 sword = stacks(class_1802.field_22022).get(0);
        assertEquals("God Sword", name(sword));
        assertEquals("sword", tag(sword).method_68564("shulkerroll_god_type", ""));
        // Only the god type is compared; the token just has to be present and non-empty.
        assertFalse(tag(sword).method_68564("shulkerroll_god_token", "").isEmpty());
        assertEquals(class_3902.field_17274, sword.method_58695(class_9334.field_49630, null));
        assertEquals(Map.of("minecraft:sharpness", 7, "minecraft:looting", 5, "minecraft:sweeping_edge", 5), enchantments(sword));
    }

    @Test
    void forceRollIsForOperatorsAndWaitsForItsTier() {
        join(true);
        // Before op the command is unknown under either spelling.
        assertTrue(run("/forceroll red totems").contains("Unknown or incomplete command"));
        assertTrue(run("/ForceRoll clear").contains("Unknown or incomplete command"));

        run("op");
        assertTrue(run("/ForceRoll red totems").contains("chat: ForceRoll set for your next matching roll: red totems"));
        // A green roll leaves the forced red reward waiting, and the next red roll uses it.
        run("give diamond 1", "/shulker 1", "click 37", "click 10", "tick 59");
        assertTrue(run("give diamond 10", "/shulker", "click 43", "click 16", "tick 59").contains("chat: Selected: Totems"));

        // A reward name that does not belong to the tier is refused, and the reply lists the valid
        // names.
        assertTrue(run("/forceroll green totems").contains("chat: Unknown green reward. Try empty, basic, netherite, diamond_block, totems, books, or raffle."));
        assertTrue(run("/forceroll raffle wand").contains("chat: Unknown raffle reward. Try pickaxe, sword, helmet, chestplate, leggings, boots, stick, elytra, or axe."));
        assertTrue(run("/forceroll clear").contains("chat: ForceRoll cleared."));
    }

    @Test
    void everyFiveMinutesPlayersButSpectatorsGetThreeBlueKeys() {
        // The first player is made a spectator while still the current player; then a second
        // player joins and becomes current.
        class_3222 spectator = join(false);
        run("set spectator 1");
        join(false);
        String out = "";
        // Polls in 50-tick steps up to 6000 ticks rather than a fixed count, because earlier tests
        // have already ticked the shared server.
        for (int ticks = 0; ticks < 6000 && !out.contains("You received"); ticks += 50) {
            out = run("tick 50");
        }
        assertTrue(out.contains("chat: You received 3 Blue Shulker Keys."));
        assertEquals(3, count(class_1802.field_8345));
        assertEquals("blue", tag(stacks(class_1802.field_8345).get(0)).method_68564("shulkerroll_key_tier", ""));
        // The spectator gets neither the message nor any key.
        assertTrue(spectator.receivedMessages.isEmpty());
        assertTrue(spectator.method_31548().getHeldStacks().stream().allMatch(class_1799::method_7960));
    }

    @Test
    void oneReelDrawsTheSingleLayoutUntilDurationPlusThirty() {
        join(true);
        roll("red", "raffle");
        // After the click and 57 ticks, only the rolling title and one 42 by 42 reel show.
        String hud = run("/forceroll raffle stick", "/shulker", "click 49", "tick 57");
        assertTrue(hud.contains("text \"Rolling Raffle Ticket\" centred at 160,0") && hud.contains("size 42x42"), hud);
        assertFalse(hud.contains("Final Reward"));
        hud = run("tick");
        // On tick 58 the single layout switches to the final reward with its item and name.
        assertTrue(hud.contains("text \"Final Reward\"") && hud.contains("item minecraft:stick \"Knockback X Stick\""), hud);
        assertTrue(hud.contains("text \"Knockback X Stick\" centred at 160,150"), "the selected name shows");
        assertTrue(run("tick 30").contains("Final Reward"));
        // Still drawn at tick 88 and gone at tick 89.
        assertTrue(run("tick").isEmpty(), "the overlay is gone after 58 + 30 ticks");
    }

    private static String contents(class_1799 box) {
        return box.method_58695(class_9334.field_49622, null).stacks().stream()
                .map(stack -> stack.method_7947() + " " + stack.getItem().toString().substring(10)).toList().toString();
    }

    private static Map<String, Integer> enchantments(class_1799 stack) {
        Map<String, Integer> levels = new HashMap<>();
        // Keys are each enchantment's string, such as minecraft:mending.
        stack.getEnchantments().forEach((enchantment, level) -> levels.put(enchantment.toString(), level));
        return levels;
    }
}
