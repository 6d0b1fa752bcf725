// Stand-in for Minecraft's Inventory: numbered slots over a list of stacks.
package net.minecraft;

import java.util.Collections;
import java.util.List;

public interface class_1263 {
    List<class_1799> getHeldStacks();

    default int method_5439() {
        return getHeldStacks().size();
    }

    default class_1799 method_5438(int slot) {
        return getHeldStacks().get(slot);
    }

    default void method_5447(int slot, class_1799 stack) {
        getHeldStacks().set(slot, stack);
    }

    /**
     * Does nothing; in Minecraft markDirty is abstract and each inventory implements it.
     */
    default void method_5431() {
    }

    default void method_5448() {
        Collections.fill(getHeldStacks(), class_1799.field_8037);
    }
}
