/*
 * Tests that the entrypoints the host loads from fabric.mod.json register /shulker: a new player
 * runs it, and the menu must be titled ShulkerRoll and hold exactly 13 non-empty slots, each with
 * one of the listed labels at a count of one.
 */
package com.quarario.shulkermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

class StartTest extends HostTestBase {
    @Test
    void entrypointsFromTheModJsonRegisterTheShulkerCommand() {
        join(true);
        String shown = run("/shulker", "show");

        assertTrue(shown.startsWith("menu \"ShulkerRoll\""), shown);
        List<String> buttons = shown.lines().filter(line -> line.startsWith("  slot ")).toList();
        // Three open, three plus, three minus and three buy buttons plus the raffle button make
        // 13.
        assertEquals(13, buttons.size(), shown);
        for (String button : List.of("Open Green x1", "Open Blue x1", "Open Red x1", "+ Green", "+ Blue", "+ Red", "- Green", "- Blue", "- Red",
                "Buy Green x1 (1 diamonds)", "Buy Blue x1 (3 diamonds)", "Buy Red x1 (10 diamonds)", "Use Raffle Ticket")) {
            assertTrue(shown.contains(": " + button + "\n"), button);
        }
    }
}
