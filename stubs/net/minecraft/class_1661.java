// Stand-in for Minecraft's PlayerInventory: 36 main slots (0-8 the hotbar), then feet, legs,
// chest, head and off hand (36-40).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 implements class_1263 {
    private final List<class_1799> heldStacks = new ArrayList<>(Collections.nCopies(41, class_1799.field_8037));
    public int field_7545;

    @Override
    public List<class_1799> getHeldStacks() {
        return heldStacks;
    }

    /**
     * Tops up equal stacks, then fills empty main slots. What does not fit stays in the given
     * stack; returns whether all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        for (boolean emptySlots : new boolean[] {false, true}) {
            for (int slot = 0; slot < 36 && !stack.method_7960(); slot++) {
                class_1799 held = method_5438(slot);
                if (emptySlots ? !held.method_7960() : held.method_7960() || !class_1799.areItemsAndComponentsEqual(held, stack)) {
                    continue;
                }
                if (emptySlots) {
                    held = stack.method_46651(0);
                    method_5447(slot, held);
                }
                int moved = Math.min(stack.method_7947(), stack.method_7914() - held.method_7947());
                held.setCount(held.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        return stack.method_7960();
    }
}
