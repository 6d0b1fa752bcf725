// Stand-in for Minecraft's DrawContext: a screen of a given size that records, in order, what
// is drawn on it. Text whose colour has no alpha is skipped, as the game's renderer does.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final int width;
    private final int height;
    public final List<String> drawn = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        if (color >>> 24 == 0) {
            return;
        }
        drawn.add(String.format("text \"%s\" centred at %d,%d colour %08X", text, centerX, y, color));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d colour %08X", x1, y1, x2, y2, color));
    }

    public void method_73198(int x, int y, int width, int height, int color) {
        drawn.add(String.format("outline %d,%d size %dx%d colour %08X", x, y, width, height, color));
    }

    public void method_51445(class_1799 stack, int x, int y) {
        drawn.add(String.format("item %s \"%s\" at %d,%d", stack.getItem(), stack.method_7964().getString(), x, y));
    }
}
