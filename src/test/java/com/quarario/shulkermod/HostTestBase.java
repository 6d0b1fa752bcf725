/*
 * Base for the mod's tests, each of which drives the one ExampleHost of the run through text
 * lines. A test first calls join, which makes a new player and stores it in player. run, roll and
 * winRaffle then send lines as that player and return their joined output, and stacks, slotOf and
 * count read that player's inventory. The host and its server are shared by every test, so ticks
 * and world blocks from earlier tests carry over.
 */
package com.quarario.shulkermod;

import host.ExampleHost;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/** Plays the mod in the one example host of this run; each test joins its own player. */
abstract class HostTestBase {
    static final ExampleHost HOST = ExampleHost.get();
    /**
     * One counter shared by all subclasses, so no two players in a run get the same name, and so
     * none get the same UUID.
     */
    private static int joined;
    /**
     * Set by join; run and the inventory helpers use it, so join must come first in each test.
     */
    class_3222 player;

    class_3222 join(boolean withClient) {
        player = HOST.join(getClass().getSimpleName() + ++joined, withClient);
        return player;
    }

    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(HOST.run(player, line));
        }
        return out.toString();
    }

    /** Buys one key of the tier and opens it with the roll forced, then waits for the payout. */
    String roll(String tier, String reward) {
        // The tier's index times three shifts both buttons: green 0 gives buy 37 and open 10, blue
        // 3 gives 40 and 13, red 6 gives 43 and 16.
        int slot = List.of("green", "blue", "red").indexOf(tier) * 3;
        // op allows /forceroll, ten diamonds cover one key of any tier, and 59 ticks reach the
        // payout.
        return run("op", "give diamond 10", "/forceroll " + tier + " " + reward, "/shulker 1", "click " + (37 + slot), "click " + (10 + slot), "tick 59");
    }

    String winRaffle(String prize) {
        roll("red", "raffle");
        // A forced red raffle roll yields a ticket, which is then spent with the prize forced.
        return run("/forceroll raffle " + prize, "/shulker", "click 49", "tick 59");
    }

    List<class_1799> stacks(class_1792 item) {
        List<class_1799> found = new ArrayList<>();
        for (class_1799 stack : player.method_31548().getHeldStacks()) {
            if (stack.method_31574(item)) {
                found.add(stack);
            }
        }
        return found;
    }

    int slotOf(class_1792 item) {
        // Throws when the player holds no such item, since the list from stacks is then empty.
        return player.method_31548().getHeldStacks().indexOf(stacks(item).get(0));
    }

    int count(class_1792 item) {
        // Sums the counts of all matching stacks; for example, stacks of 3 and 2 give 5.
        return stacks(item).stream().mapToInt(class_1799::method_7947).sum();
    }

    static class_2487 tag(class_1799 stack) {
        // Tests read the key tier, key version and god item fields from this tag.
        return stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
    }

    static String name(class_1799 stack) {
        return stack.method_7964().getString();
    }
}
