// Stand-in for Minecraft's Text: a chat component.
package net.minecraft;

import java.util.ArrayList;

public interface class_2561 {
    static class_5250 method_43470(String string) {
        return new class_5250(string, new ArrayList<>());
    }

    String getString();
}
