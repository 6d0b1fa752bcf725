// Stand-in for Minecraft's EquipmentSlot: the chest slot, and where it lies in the player's
// inventory.
package net.minecraft;

public enum class_1304 {
    field_6174(38);

    final int inventorySlot;

    class_1304(int inventorySlot) {
        this.inventorySlot = inventorySlot;
    }
}
