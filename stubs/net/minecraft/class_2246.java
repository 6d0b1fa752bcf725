// Stand-in for Minecraft's Blocks: the blocks the example host places, found by id in REGISTRY.
package net.minecraft;

import java.util.Map;
import java.util.Set;

public final class class_2246 {
    public static final class_2248 AIR = new class_2248("air", Set.of());
    public static final class_2248 STONE = new class_2248("stone", Set.of());
    public static final class_2248 OAK_LOG = new class_2248("oak_log", Set.of(class_3481.field_15475));
    public static final class_2248 OAK_LEAVES = new class_2248("oak_leaves", Set.of(class_3481.field_15503));
    public static final Map<String, class_2248> REGISTRY = Map.of("air", AIR, "stone", STONE, "oak_log", OAK_LOG, "oak_leaves", OAK_LEAVES);
}
