// Stand-in for Minecraft's MutableText: literal text and its formatting.
package net.minecraft;

import java.util.List;

public record class_5250(String getString, List<class_124> formatting) implements class_2561 {
    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    @Override
    public String toString() {
        return getString;
    }
}
