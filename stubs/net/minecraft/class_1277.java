// Stand-in for Minecraft's SimpleInventory: a fixed number of slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Marking dirty does nothing here; Minecraft's notifies listeners.
 */
public class class_1277 implements class_1263 {
    private final List<class_1799> heldStacks;

    public class_1277(int size) {
        this.heldStacks = new ArrayList<>(Collections.nCopies(size, class_1799.field_8037));
    }

    @Override
    public List<class_1799> getHeldStacks() {
        return heldStacks;
    }
}
