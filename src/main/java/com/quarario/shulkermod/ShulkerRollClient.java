/*
 * Shows a server-sent roulette animation on the HUD and adds client-side glide handling for a
 * specially tagged equipped stack. The payload receiver replaces the single static overlay, the
 * end-of-tick handler ages it and drops it 30 ticks after its duration, and the HUD callback draws
 * it as a single strip or as a grid, depending on the reel count. Once the stack's custom data
 * marks it as "elytra", the same tick handler sends start-stop packets and adjusts velocity from
 * key state. jumpTimer is the only per-instance state and throttles the instant-fly jump.
 */
package com.quarario.shulkermod;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2848;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_746;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class ShulkerRollClient implements ClientModInitializer {
    private static final boolean INSTANT_FLY = true;
    private static final boolean SPEED_CONTROL = true;
    private static final boolean HEIGHT_CONTROL = false;
    private static final boolean STOP_IN_WATER = true;
    /**
     * Per-tick velocity change along the facing direction while a speed key is held; at yaw 0 it
     * is (0, 0, 0.05).
     */
    private static final double SPEED_STEP = 0.05;
    private static final double HEIGHT_UP_STEP = 0.08;
    private static final double HEIGHT_DOWN_STEP = 0.04;

    /**
     * Shared by the receiver, the tick handler and the HUD callback; each new payload replaces any
     * running overlay, so a second roll restarts at age 0 rather than queueing, and null means
     * nothing is drawn.
     */
    private static RouletteOverlay overlay;

    /**
     * Ticks left before doInstantFly may repeat its jump calls; decremented once per client tick,
     * stopping at 0.
     */
    private int jumpTimer;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(RouletteOverlayPayload.TYPE, (payload, context) ->
                overlay = new RouletteOverlay(
                        payload.title(),
                        payload.color() | 0xFF000000,
                        payload.durationTicks(),
                        payload.reels(),
                        payload.results()));
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);

        HudRenderCallback.EVENT.register((graphics, tickCounter) -> renderRoulette(graphics));
    }

    private void onClientTick(class_310 client) {
        // Ageing runs first on every tick, even with no player, so an overlay still expires while
        // the player is absent.
        if (overlay != null && overlay.tick()) {
            overlay = null;
        }
        if (jumpTimer > 0) {
            jumpTimer--;
        }
        class_746 player = client.field_1724;

        // The glide handling below runs only for the stack in equipment slot field_6174 that
        // isRocketlessElytra accepts; otherwise the tick ends after the overlay and timer
        // bookkeeping.
        if (player == null || !isRocketlessElytra(player.method_6118(class_1304.field_6174))) {
            return;
        }
        if (player.method_6128()) {
            // While method_6128 holds, a true method_5799 sends the start-stop packet and returns,
            // so speed and height control are skipped for that tick.
            if (player.method_5799()) {
                sendStartStopPacket(player);
                return;
            }

            if (SPEED_CONTROL) {
                controlSpeed(client, player);
            }
            controlHeight(client, player);
        } else if (client.field_1690.field_1903.method_1434() && INSTANT_FLY) {
            doInstantFly(player);
        }
    }

    // Toggles elytra gliding on the server side.
    private static void sendStartStopPacket(class_746 player) {
        player.field_3944.method_52787(new class_2848(player, class_2848.class_2849.field_12982));
    }

    private void doInstantFly(class_746 player) {
        // The jump calls run at most once per 20 ticks, because the timer is reset here and
        // counted down only in onClientTick; the start-stop packet below is sent on every call,
        // throttled or not.
        if (jumpTimer <= 0) {
            jumpTimer = 20;
            player.method_6100(false);
            player.method_5728(true);
            player.method_6043();
        }
        sendStartStopPacket(player);
    }

    private static void controlSpeed(class_310 client, class_746 player) {
        // method_36454 is in degrees; the step is (-sin, 0, cos) of the yaw scaled by SPEED_STEP,
        // so yaw 90 gives (-0.05, 0, 0) and only horizontal velocity changes.
        float yaw = (float)Math.toRadians(player.method_36454());
        class_243 step = new class_243(-Math.sin(yaw) * SPEED_STEP, 0.0D, Math.cos(yaw) * SPEED_STEP);
        class_243 velocity = player.method_18798();

        // field_1894 takes precedence: if both keys are held, only method_1019 is applied.
        if (client.field_1690.field_1894.method_1434()) {
            player.method_18799(velocity.method_1019(step));
        } else if (client.field_1690.field_1881.method_1434()) {
            player.method_18799(velocity.method_1020(step));
        }
    }

    private static void controlHeight(class_310 client, class_746 player) {
        // Height control is disabled.
    }

    private static boolean isRocketlessElytra(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        // Falls back to the empty default when the component is absent, and the tag lookup
        // defaults to an empty string, so a stack without the key fails the equals check.
        class_9279 data = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 tag = data.method_57461();
        return "elytra".equals(tag.method_68564("shulkerroll_god_type", ""));
    }

    private static void renderRoulette(class_332 graphics) {
        class_310 client = class_310.method_1551();
        // These guards let the render helpers read overlay and reels.get(0) without further null
        // or empty checks.
        if (client.field_1724 == null || overlay == null || overlay.reels.isEmpty()) {
            return;
        }

        if (overlay.reels.size() > 1) {
            renderRollGrid(graphics, client.field_1772);
            return;
        }

        renderSingleRoll(graphics, client.field_1772, overlay.reels.get(0));
    }

    private static void renderSingleRoll(class_332 graphics, class_327 font, List<class_1799> reel) {
        int width = graphics.method_51421();
        int centerX = width / 2;
        // The vertical center is a third of the screen height plus 18, clamped to 78..130; at
        // height 240 it is 98. The strip width is the screen width minus 46, clamped to 240..330.
        int centerY = Math.max(78, Math.min(130, graphics.method_51443() / 3 + 18));
        int stripWidth = Math.min(330, Math.max(240, width - 46));
        int slot = 42;
        int spacing = 34;

        graphics.method_25300(font, overlay.title, centerX, centerY - 98, overlay.color);
        graphics.method_25294(centerX - stripWidth / 2, centerY - 21, centerX + stripWidth / 2, centerY + 21, 0x99000000);
        graphics.method_73198(centerX - slot / 2, centerY - slot / 2, slot, slot, 0xFFFFD84A);
        graphics.method_73198(centerX - slot / 2 + 1, centerY - slot / 2 + 1, slot - 2, slot - 2, 0xFFFFD84A);
        graphics.method_25294(centerX - slot / 2 + 2, centerY - slot / 2 + 2, centerX + slot / 2 - 2, centerY + slot / 2 - 2, 0x33FFD84A);

        // The reel advances one item every two ticks and stops at durationTicks / 2; with
        // durationTicks 60, age 45 gives step 22, and any age from 60 on gives 30.
        int step = Math.min(overlay.durationTicks / 2, overlay.age / 2);
        for (int i = 0; i < 5; i++) {
            // The five rows show items step-2 through step+2, clamped into the reel, so the edge
            // item repeats near the start or end; row 2 is the highlighted center and gets the
            // opaque backdrop.
            int reelIndex = class_3532.method_15340(step + i - 2, 0, reel.size() - 1);
            class_1799 stack = reel.get(reelIndex);
            int y = centerY + (i - 2) * spacing;
            int alpha = i == 2 ? 0xFF000000 : 0xAA000000;
            graphics.method_25294(centerX - 16, y - 16, centerX + 16, y + 16, alpha);
            graphics.method_51445(stack, centerX - 8, y - 8);
        }

        // Uses the same clamp as the center row, so the label names the item in the highlighted
        // slot.
        class_1799 selected = reel.get(class_3532.method_15340(step, 0, reel.size() - 1));
        String selectedName = selected.method_7964().getString();
        graphics.method_25300(font, selectedName, centerX, centerY + 52, 0xFFFFFFFF);
        // Results appear once age reaches the duration and stay for the trailing ticks before
        // tick() clears the overlay.
        if (overlay.age >= overlay.durationTicks) {
            renderResults(graphics, font, centerX, centerY + 76);
        }
    }

    private static void renderRollGrid(class_332 graphics, class_327 font) {
        // Up to 16 lanes in at most 4 columns: 6 reels give 4 columns and 2 rows, so cells are 94
        // high; at width 400, (400-32)/4 = 92 is clamped to a cell width of 90.
        int count = Math.min(overlay.reels.size(), 16);
        int columns = Math.min(4, count);
        int rows = (int) Math.ceil((double) count / columns);
        int width = graphics.method_51421();
        int centerX = width / 2;
        int cellWidth = Math.min(90, Math.max(68, (width - 32) / columns));
        int cellHeight = rows >= 4 ? 78 : rows == 3 ? 84 : 94;
        int gridWidth = columns * cellWidth;
        int startX = centerX - gridWidth / 2;
        int startY = rows >= 4
                ? Math.max(22, Math.min(38, graphics.method_51443() / 12))
                : Math.max(36, Math.min(58, graphics.method_51443() / 6));
        // All lanes share one step, so they move in lockstep, each showing that index of its own
        // reel.
        int step = Math.min(overlay.durationTicks / 2, overlay.age / 2);

        graphics.method_25300(font, overlay.title, centerX, startY - 22, overlay.color);

        for (int i = 0; i < count; i++) {
            int col = i % columns;
            int row = i / columns;
            int laneCenterX = startX + col * cellWidth + cellWidth / 2;
            int laneCenterY = startY + row * cellHeight + cellHeight / 2;
            renderMiniLane(graphics, overlay.reels.get(i), step, laneCenterX, laneCenterY);
        }

        if (overlay.age >= overlay.durationTicks) {
            // Results are anchored 84 pixels above the bottom edge, not below the grid, whatever
            // the row count.
            renderResults(graphics, font, centerX, graphics.method_51443() - 84);
        }
    }

    private static void renderMiniLane(class_332 graphics, List<class_1799> reel, int step, int centerX, int centerY) {
        int slot = 32;
        int spacing = 25;
        graphics.method_25294(centerX - 18, centerY - 34, centerX + 18, centerY + 34, 0x52000000);
        graphics.method_73198(centerX - slot / 2, centerY - slot / 2, slot, slot, 0xFFFFD84A);
        graphics.method_25294(centerX - slot / 2 + 1, centerY - slot / 2 + 1, centerX + slot / 2 - 1, centerY + slot / 2 - 1, 0x33FFD84A);
        for (int i = 0; i < 3; i++) {
            // Shows items step-1 to step+1, clamped into the reel, with the middle row given the
            // darker backdrop inside the highlighted slot.
            int reelIndex = class_3532.method_15340(step + i - 1, 0, reel.size() - 1);
            class_1799 stack = reel.get(reelIndex);
            int y = centerY + (i - 1) * spacing;
            graphics.method_25294(centerX - 10, y - 10, centerX + 10, y + 10, i == 1 ? 0xBB000000 : 0x33000000);
            graphics.method_51445(stack, centerX - 8, y - 8);
        }
    }

    private static void renderResults(class_332 graphics, class_327 font, int centerX, int topY) {
        if (overlay.results.isEmpty()) {
            return;
        }

        int count = overlay.results.size();
        int cell = 22;
        // At least one column, so the row count never divides by zero on a narrow screen; at width
        // 400, (400-34)/22 gives 16 columns.
        int columns = Math.min(count, Math.max(1, (graphics.method_51421() - 34) / cell));
        int rows = (int) Math.ceil((double) count / columns);
        int gridWidth = columns * cell;
        int startX = centerX - gridWidth / 2;
        // At most two rows are drawn: 40 results at 16 columns need 3 rows, so 32 are shown and
        // the line below reads "+8 more".
        int maxVisibleRows = Math.min(rows, 2);
        int visible = Math.min(count, columns * maxVisibleRows);
        String label = count == 1 ? "Final Reward" : "Final Rewards x" + count;
        graphics.method_25300(font, label, centerX, topY, 0xFFFFD84A);

        for (int i = 0; i < visible; i++) {
            int col = i % columns;
            int row = i / columns;
            int x = startX + col * cell;
            int y = topY + 14 + row * cell;
            graphics.method_25294(x + 1, y + 1, x + 21, y + 21, 0xBB000000);
            graphics.method_73198(x, y, cell, cell, 0xCCFFD84A);
            graphics.method_51445(overlay.results.get(i), x + 3, y + 3);
        }

        int hidden = count - visible;
        if (hidden > 0) {
            graphics.method_25300(font, "+" + hidden + " more", centerX, topY + 18 + maxVisibleRows * cell, 0xFFFFFFFF);
        }
    }

    /**
     * Client-side state of one roll; the lists are the ones taken from the payload, and age is the
     * only mutable field.
     */
    private static final class RouletteOverlay {
        private final String title;
        private final int color;
        private final int durationTicks;
        private final List<List<class_1799>> reels;
        private final List<class_1799> results;
        private int age;

        private RouletteOverlay(String title, int color, int durationTicks, List<List<class_1799>> reels, List<class_1799> results) {
            this.title = title;
            this.color = color;
            this.durationTicks = durationTicks;
            this.reels = reels;
            this.results = results;
        }

        /**
         * Returns true once age exceeds durationTicks + 30, so with durationTicks 60 the overlay
         * is cleared on the tick age reaches 91, leaving ages 60 to 90 for the results.
         */
        private boolean tick() {
            age++;
            return age > durationTicks + 30;
        }
    }
}
