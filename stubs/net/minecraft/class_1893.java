// Stand-in for Minecraft's Enchantments: the keys of the enchantments the mod applies.
package net.minecraft;

import java.util.List;

/**
 * Only eleven of Minecraft's enchantment keys are held here; the game defines many more.
 */
public final class class_1893 {
    public static final class_5321<class_1887> field_9101 = of("mending");
    public static final class_5321<class_1887> field_9105 = of("aqua_affinity");
    public static final class_5321<class_1887> field_9110 = of("looting");
    public static final class_5321<class_1887> field_9111 = of("protection");
    public static final class_5321<class_1887> field_9115 = of("sweeping_edge");
    public static final class_5321<class_1887> field_9118 = of("sharpness");
    public static final class_5321<class_1887> field_9119 = of("unbreaking");
    public static final class_5321<class_1887> field_9121 = of("knockback");
    public static final class_5321<class_1887> field_9129 = of("feather_falling");
    public static final class_5321<class_1887> field_9130 = of("fortune");
    public static final class_5321<class_1887> field_9131 = of("efficiency");
    /** What the server's enchantment registry holds. */
    public static final List<class_5321<class_1887>> ALL = List.of(field_9101, field_9105, field_9110, field_9111, field_9115,
            field_9118, field_9119, field_9121, field_9129, field_9130, field_9131);

    private static class_5321<class_1887> of(String id) {
        return new class_5321<>(class_7924.field_41265.value(), class_2960.method_60655("minecraft", id));
    }
}
