// Stand-in for Minecraft's DataComponentTypes: the item data the mod sets and reads.
package net.minecraft;

public final class class_9334 {
    /**
     * Only six component types are defined here; the real class defines many more.
     */
    public static final class_9331<class_9288> field_49622 = new class_9331<>("minecraft:container");
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    public static final class_9331<class_3902> field_49630 = new class_9331<>("minecraft:unbreakable");
    public static final class_9331<Boolean> field_49641 = new class_9331<>("minecraft:enchantment_glint_override");
    public static final class_9331<class_2561> field_50239 = new class_9331<>("minecraft:item_name");
    public static final class_9331<class_2960> field_54199 = new class_9331<>("minecraft:item_model");
}
