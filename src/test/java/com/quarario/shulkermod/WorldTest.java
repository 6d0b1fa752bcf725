/*
 * Tests god items that act on the world and on movement, through ExampleHost lines. It covers the
 * god axe felling trees within a box at a limited rate, a new god item removing older copies of
 * its type wherever they are, and the god elytra gliding on the server and flying from the client.
 * Each test wins its item with winRaffle, sets up state with setblock, wear and set lines, and
 * ticks. It then reads block counts, velocities or sent packets. Three of the four tests repeat
 * the setup with an ordinary item and expect no effect.
 */
package com.quarario.shulkermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_746;
import org.junit.jupiter.api.Test;

class WorldTest extends HostTestBase {
    @Test
    void theGodTreeAxeFellsConnectedTreeBlocksWithinItsBox() {
        join(false);
        winRaffle("axe");
        // Selects the axe's slot so the later use and break lines act with it.
        run("hold " + slotOf(class_1802.field_22025));
        // A trunk from y 64 to 105 and a branch from x 101 to 116: 41 trunk logs lie within 40 up,
        // 14 branch logs within 14 sideways, with four leaves; stone stands beside it.
        List<String> tree = new ArrayList<>();
        for (int y = 64; y <= 105; y++) {
            tree.add("100 " + y + " 100 oak_log");
        }
        for (int x = 101; x <= 116; x++) {
            tree.add(x + " 64 100 oak_log");
        }
        // The stone beside the trunk must survive, and the log at 200 64 200 stands apart for a
        // second use.
        tree.addAll(List.of("99 100 100 oak_leaves", "101 100 100 oak_leaves", "100 100 99 oak_leaves", "100 100 101 oak_leaves", "99 64 100 stone", "200 64 200 oak_log"));
        tree.forEach(block -> run("setblock " + block));
        // Counts are compared with this total because earlier tests may have left blocks in the
        // shared world.
        int before = HOST.world.getBlockStates().size();

        // The first use removes only the clicked log at once.
        assertTrue(run("use 100 64 100").contains("use: SUCCESS"));
        assertTrue(run("use 200 64 200").contains("use: PASS"), "a second use within 10 ticks");
        assertEquals(before - 1, HOST.world.getBlockStates().size());
        run("tick");
        // The first tick removes 48 of the 58 remaining blocks in the box; the last 10 go within
        // the next nine ticks.
        assertEquals(before - 1 - 48, HOST.world.getBlockStates().size(), "48 blocks a tick");
        run("tick 9");
        // Ten ticks after the first use the wait is over, so the lone log can be used.
        assertTrue(run("use 200 64 200").contains("use: SUCCESS"));
        run("tick");
        String left = run("show");
        // 41 trunk logs, 14 branch logs and four leaves make 59, plus the lone log, 60 in all. The
        // top log at y 105 and the branch logs at x 115 and 116 remain.
        assertEquals(before - 60, HOST.world.getBlockStates().size(), left);
        assertTrue(left.contains("block 100 105 100: minecraft:oak_log") && left.contains("block 115 64 100: minecraft:oak_log")
                && left.contains("block 99 64 100: minecraft:stone") && !left.contains("block 114 64 100"), left);

        // With the axe still held, breaking the bottom log of a small tree removes the log and
        // leaves above it after one tick.
        run("setblock 300 64 300 oak_log", "setblock 300 65 300 oak_log", "setblock 300 66 300 oak_leaves", "break 300 64 300", "tick");
        assertFalse(run("show").contains("block 300 "), "breaking a log fells the rest");

        join(false);
        // A new player with a plain netherite axe gets PASS on use, and breaking one log leaves
        // the log above it.
        run("give netherite_axe", "setblock 400 64 400 oak_log", "setblock 400 65 400 oak_log");
        assertTrue(run("use 400 64 400").contains("use: PASS"));
        run("break 400 64 400", "tick");
        assertTrue(run("show").contains("block 400 65 400: minecraft:oak_log"), "a plain axe fells nothing");
    }

    @Test
    void aNewGodItemMakesOlderCopiesOfItsTypeVanish() {
        join(false);
        winRaffle("sword");
        winRaffle("pickaxe");
        class_1799 sword = stacks(class_1802.field_22022).get(0);
        // This copy of the first sword is kept outside the player and the world until after the
        // next raffle.
        class_1799 keptCopy = sword.method_7972();
        // The first sword is dropped into the world, and another copy then goes into slot 30.
        run("give stick 2", "drop " + slotOf(class_1802.field_22022));
        player.method_31548().method_5447(30, sword.method_7972());

        winRaffle("sword");
        // After another sword is won, the new one is the only sword held, and the copies in the
        // inventory and in the world are gone. The pickaxe and the two sticks are untouched.
        assertEquals(1, count(class_1802.field_22022));
        assertTrue(player.method_31548().method_5438(30).method_7960(), "the copy in the inventory vanished");
        assertFalse(run("show").contains("dropped: 1 minecraft:netherite_sword"), "the dropped copy vanished");
        assertEquals(1, count(class_1802.field_22024));
        assertEquals(2, count(class_1802.field_8600));

        player.method_31548().method_5447(31, keptCopy);
        // The older copy put in a chest is still there right after its chunk loads and is gone
        // after one tick.
        assertTrue(run("chest 31", "show").contains(": [1 minecraft:netherite_sword"));
        assertFalse(run("tick", "show").contains(": [1 minecraft:netherite_sword"), "the copy in a chest that loaded afterwards vanished");
    }

    @Test
    void theGodElytraGlidesAndSpeedsUpOnTheServer() {
        join(false);
        winRaffle("elytra");
        // wear moves the elytra into slot 38; off the ground with upward speed, one tick starts
        // gliding.
        run("wear " + slotOf(class_1802.field_8833), "set ground 0", "set upward 1", "tick");
        assertTrue(player.method_6128(), "airborne with upward speed starts gliding");
        run("set upward 0", "set yaw 0", "set forward 1", "tick 2");
        // Facing yaw 0 with forward input, two ticks give z velocity 0.10.
        assertEquals(0.10, player.method_18798().field_1350, 1e-9);
        run("set yaw 90", "set forward -0.5", "tick");
        // At yaw 90, a negative forward input still gives positive x velocity 0.05.
        assertEquals(0.05, player.method_18798().field_1352, 1e-9, "back input takes the full step along the yaw");
        run("set water 1", "tick");
        assertFalse(player.method_6128(), "water stops the glide");

        join(false);
        // An ordinary elytra in the same setup does not glide.
        run("give elytra", "wear 0", "set ground 0", "set upward 1", "tick");
        assertFalse(player.method_6128(), "an ordinary elytra does nothing");
    }

    @Test
    void theClientFliesTheRocketlessElytra() {
        join(true);
        winRaffle("elytra");
        class_746 client = HOST.client.field_1724;
        List<?> sent = client.field_3944.sentPackets;
        run("wear " + slotOf(class_1802.field_8833), "set jump 1", "tick");
        // With jump held, the client player jumps at 0.42, sprints and sends one packet on the
        // first tick.
        assertEquals(0.42, client.method_18798().field_1351, 1e-9);
        assertTrue(client.sprinting);
        assertEquals(1, sent.size());
        client.method_18800(0, 0, 0);
        // Velocity is zeroed so that a jump in the next 19 ticks would show; none comes, but a
        // packet goes each tick, 20 in all.
        run("tick 19");
        assertEquals(0.0, client.method_18798().field_1351, "a jump at most every 20 ticks");
        assertEquals(20, sent.size(), "the start packet every tick the key is held");
        run("tick");
        // The 21st tick jumps again.
        assertEquals(0.42, client.method_18798().field_1351, 1e-9);

        client.method_18800(0, 0, 0);
        run("set jump 0", "set gliding 1", "set yaw 0", "set forward_key 1", "tick 2");
        // Gliding with the forward key, two ticks give z velocity 0.10, and one tick with the back
        // key gives 0.05.
        assertEquals(0.10, client.method_18798().field_1350, 1e-9);
        run("set forward_key 0", "set back_key 1", "tick");
        assertEquals(0.05, client.method_18798().field_1350, 1e-9);
        run("set back_key 0", "set water 1", "tick");
        // The jump tick made 21 packets, the gliding ticks add none, and touching water adds the
        // toggle for 22.
        assertEquals(22, sent.size(), "gliding in water sends the toggle packet");

        join(true);
        run("give elytra", "wear 0", "set jump 1", "tick 2", "set jump 0");
        // A new client player with an ordinary elytra sends nothing while jumping.
        assertTrue(HOST.client.field_1724.field_3944.sentPackets.isEmpty(), "an ordinary elytra does nothing");
    }
}
