// Stand-in for Minecraft's EnchantmentHelper: the enchanted book.
package net.minecraft;

public final class class_1890 {
    public static class_1799 method_61711(class_1889 entry) {
        class_1799 book = new class_1799(class_1802.field_8598);
        book.method_7978(entry.enchantment(), entry.level());
        return book;
    }
}
