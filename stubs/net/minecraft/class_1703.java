// Stand-in for Minecraft's ScreenHandler: a menu's slots, each pointing into an inventory, and
// the cursor stack that plain clicks pick up and put down.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    protected final List<class_1263> slotInventories = new ArrayList<>();
    protected final List<Integer> slotIndices = new ArrayList<>();
    public class_1799 cursorStack = class_1799.field_8037;

    protected void addSlot(class_1263 inventory, int index) {
        slotInventories.add(inventory);
        slotIndices.add(index);
    }

    /** A shift-click runs quickMove; a plain click swaps the slot's stack with the cursor. */
    public void method_7593(int slot, int button, class_1713 actionType, class_1657 player) {
        if (actionType == class_1713.QUICK_MOVE) {
            method_7601(player, slot);
            return;
        }
        class_1263 inventory = slotInventories.get(slot);
        class_1799 taken = inventory.method_5438(slotIndices.get(slot));
        inventory.method_5447(slotIndices.get(slot), cursorStack);
        cursorStack = taken;
    }

    public abstract class_1799 method_7601(class_1657 player, int index);

    /** Would send changed slots to the client, which here shares the server's stacks. */
    public void method_7623() {
    }
}
