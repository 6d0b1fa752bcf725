// Stand-in for Minecraft's ItemStack: an item, a count, its data components and enchantments.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    /** Sends the count, then for a stack that is not empty the item id and the name. */
    public static final class_9139<class_9129, class_1799> field_49268 = class_9139.method_56438(
            (stack, buf) -> {
                // Only the item path and the name are sent in this stub; Minecraft's codec sends
                // the item by registry id with all its component changes, so enchantments and
                // other components are lost here.
                buf.method_10804(stack.method_7960() ? 0 : stack.count);
                if (!stack.method_7960()) {
                    buf.method_10788(stack.item.toString().substring("minecraft:".length()), 32767);
                    buf.method_10788(stack.method_7964().getString(), 32767);
                }
            },
            buf -> {
                int count = buf.method_10816();
                if (count <= 0) {
                    return field_8037;
                }
                class_1799 stack = new class_1799(class_1802.REGISTRY.get(buf.method_10800(32767)), count);
                stack.method_57379(class_9334.field_50239, class_2561.method_43470(buf.method_10800(32767)));
                return stack;
            });

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();
    private final Map<class_6880<class_1887>, Integer> enchantments = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 getItem() {
        return item;
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public int method_7947() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public int method_7914() {
        return item.getMaxCount();
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58695(class_9331<T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }

    public class_1799 method_7972() {
        return method_46651(count);
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public class_2561 method_7964() {
        return method_58695(class_9334.field_50239, item.getName());
    }

    /**
     * Enchantments sit in their own map here, not in a data component as in Minecraft, so
     * method_58695 cannot read them.
     */
    public void method_7978(class_6880<class_1887> enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public Map<class_6880<class_1887>, Integer> getEnchantments() {
        return enchantments;
    }

    public static boolean areItemsAndComponentsEqual(class_1799 a, class_1799 b) {
        return a.item == b.item && a.components.equals(b.components) && a.enchantments.equals(b.enchantments);
    }

    @Override
    public String toString() {
        return count + " " + item + " \"" + method_7964().getString() + "\" " + components + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}
