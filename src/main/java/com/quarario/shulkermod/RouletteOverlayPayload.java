/*
 * Carries a roulette animation from server to client: a title, a color, a duration in ticks,
 * several reels of stacks and the final result stacks. CODEC is built from write and read, so the
 * two must stay in step field by field. TYPE names the payload under the "shulkerroll" namespace,
 * and method_56479 returns it so the payload can be routed to its receiver.
 */
package com.quarario.shulkermod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RouletteOverlayPayload(String title, int color, int durationTicks, List<List<class_1799>> reels, List<class_1799> results) implements class_8710 {
    /**
     * ShulkerRollClient registers its receiver under this same TYPE, so the id has to match on
     * both ends for the payload to be delivered.
     */
    public static final class_8710.class_9154<RouletteOverlayPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("shulkerroll", "roulette_overlay"));
    public static final class_9139<class_9129, RouletteOverlayPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> payload.write(buf),
            RouletteOverlayPayload::read);

    /**
     * Fields are written in the same order that read consumes them. The title is capped at 80
     * characters, and the lists at 16 reels, 64 stacks per reel and 64 results, on both sides.
     */
    private void write(class_9129 buf) {
        buf.method_10788(this.title, 80);
        buf.method_10804(this.color);
        buf.method_10804(this.durationTicks);
        // subList gives a view, so truncation only limits what is encoded and leaves the record's
        // own lists whole; with 20 reels only the first 16 are sent and the count written is 16.
        List<List<class_1799>> reels = this.reels.subList(0, Math.min(this.reels.size(), 16));
        buf.method_10804(reels.size());
        for (List<class_1799> reel : reels) {
            List<class_1799> stacks = reel.subList(0, Math.min(reel.size(), 64));
            buf.method_10804(stacks.size());
            for (class_1799 stack : stacks) {
                class_1799.field_49268.encode(buf, stack);
            }
        }
        List<class_1799> results = this.results.subList(0, Math.min(this.results.size(), 64));
        buf.method_10804(results.size());
        for (class_1799 stack : results) {
            class_1799.field_49268.encode(buf, stack);
        }
    }

    private static RouletteOverlayPayload read(class_9129 buf) {
        String title = buf.method_10800(80);
        int color = buf.method_10816();
        int durationTicks = buf.method_10816();
        // Counts are clamped again on receipt, so a count read from the buffer cannot make the
        // client loop over more than 16 reels or 64 stacks per list.
        int reelCount = Math.min(buf.method_10816(), 16);
        List<List<class_1799>> reels = new ArrayList<>(reelCount);
        for (int reelIndex = 0; reelIndex < reelCount; reelIndex++) {
            int size = Math.min(buf.method_10816(), 64);
            List<class_1799> reel = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                reel.add(class_1799.field_49268.decode(buf));
            }
            reels.add(reel);
        }
        int resultSize = Math.min(buf.method_10816(), 64);
        List<class_1799> results = new ArrayList<>(resultSize);
        for (int i = 0; i < resultSize; i++) {
            results.add(class_1799.field_49268.decode(buf));
        }
        return new RouletteOverlayPayload(title, color, durationTicks, reels, results);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
