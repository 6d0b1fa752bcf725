// Stand-in for Minecraft's GenericContainerScreenHandler: rows of nine container slots, then the
// player's 27 main slots and 9 hotbar slots.
package net.minecraft;

public abstract class class_1707 extends class_1703 {
    private final class_1263 inventory;

    public class_1707(class_3917 type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        this.inventory = inventory;
        for (int slot = 0; slot < rows * 9; slot++) {
            addSlot(inventory, slot);
        }
        for (int slot = 9; slot < 36; slot++) {
            addSlot(playerInventory, slot);
        }
        for (int slot = 0; slot < 9; slot++) {
            addSlot(playerInventory, slot);
        }
    }

    public class_1263 getInventory() {
        return inventory;
    }
}
