// Stand-in for Minecraft's ItemEntity: a stack lying in the world.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, class_1799 stack) {
        super(UUID.randomUUID(), world);
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }
}
