// Stand-in for Minecraft's Items: the items the mod and the example host use, with their ids and
// stack sizes, found by id in REGISTRY.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1802 {
    /**
     * Keys are bare paths without a namespace, and an unknown id gives null here, where
     * Minecraft's item registry uses identifiers and gives air.
     */
    public static final Map<String, class_1792> REGISTRY = new HashMap<>();
    public static final class_1792 field_8162 = register("air", 64);
    public static final class_1792 field_8477 = register("diamond", 64);
    public static final class_1792 field_8603 = register("diamond_block", 64);
    public static final class_1792 field_8448 = register("name_tag", 64);
    public static final class_1792 field_8288 = register("totem_of_undying", 1);
    public static final class_1792 field_8598 = register("enchanted_book", 1);
    public static final class_1792 field_8407 = register("paper", 64);
    public static final class_1792 field_8600 = register("stick", 64);
    public static final class_1792 field_8833 = register("elytra", 1);
    public static final class_1792 field_22020 = register("netherite_ingot", 64);
    public static final class_1792 field_22022 = register("netherite_sword", 1);
    public static final class_1792 field_22024 = register("netherite_pickaxe", 1);
    public static final class_1792 field_22025 = register("netherite_axe", 1);
    public static final class_1792 field_22027 = register("netherite_helmet", 1);
    public static final class_1792 field_22028 = register("netherite_chestplate", 1);
    public static final class_1792 field_22029 = register("netherite_leggings", 1);
    public static final class_1792 field_22030 = register("netherite_boots", 1);
    public static final class_1792 field_8408 = register("green_dye", 64);
    public static final class_1792 field_8345 = register("blue_dye", 64);
    public static final class_1792 field_8264 = register("red_dye", 64);
    public static final class_1792 field_8461 = register("green_shulker_box", 1);
    public static final class_1792 field_8350 = register("blue_shulker_box", 1);
    public static final class_1792 field_8676 = register("red_shulker_box", 1);
    public static final class_1792 field_19057 = register("green_wool", 64);
    public static final class_1792 field_19055 = register("blue_wool", 64);
    public static final class_1792 field_19058 = register("red_wool", 64);
    public static final class_1792 field_8664 = register("green_carpet", 64);
    public static final class_1792 field_8115 = register("blue_carpet", 64);
    public static final class_1792 field_8482 = register("red_carpet", 64);
    public static final class_1792 field_8157 = register("black_stained_glass_pane", 64);
    public static final class_1792 field_8703 = register("yellow_stained_glass_pane", 64);
    public static final class_1792 field_8583 = register("oak_log", 64);
    public static final class_1792 field_17503 = register("oak_leaves", 64);

    private static class_1792 register(String id, int maxCount) {
        class_1792 item = new class_1792(id, maxCount);
        REGISTRY.put(id, item);
        return item;
    }
}
