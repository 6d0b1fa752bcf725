// Stand-in for Minecraft's ScreenHandler: a menu's slots, each pointing into an inventory, and
// the cursor stack that plain clicks pick up and put down.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    private final List<Slot> slots = new ArrayList<>();
    public class_1799 cursorStack = class_1799.field_8037;

    protected void addSlot(class_1263 inventory, int index) {
        slots.add(new Slot(inventory, index));
    }

    /** A shift-click runs quickMove; a plain click swaps the slot's stack with the cursor. */
    public void method_7593(int slot, int button, class_1713 actionType, class_1657 player) {
        if (actionType == class_1713.QUICK_MOVE) {
            method_7601(player, slot);
            return;
        }
        Slot clicked = slots.get(slot);
        class_1799 taken = clicked.inventory().method_5438(clicked.index());
        clicked.inventory().method_5447(clicked.index(), cursorStack);
        cursorStack = taken;
    }

    public abstract class_1799 method_7601(class_1657 player, int index);

    /** Would send changed slots to the client, which here shares the server's stacks. */
    public void method_7623() {
    }

    private record Slot(class_1263 inventory, int index) {
    }
}
