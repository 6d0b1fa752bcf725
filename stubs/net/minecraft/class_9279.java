// Stand-in for Minecraft's NbtComponent: custom data, kept as its own copy of a compound.
package net.minecraft;

public record class_9279(class_2487 nbt) {
    public static final class_9279 field_49302 = new class_9279(new class_2487());

    public static void method_57453(class_9331<class_9279> type, class_1799 stack, class_2487 nbt) {
        stack.method_57379(type, new class_9279(nbt.copy()));
    }

    public class_2487 method_57461() {
        return nbt.copy();
    }

    @Override
    public String toString() {
        return nbt.toString();
    }
}
