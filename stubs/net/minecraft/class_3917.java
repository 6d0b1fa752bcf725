// Stand-in for Minecraft's ScreenHandlerType: the 9x6 and 9x5 chest menus.
package net.minecraft;

public final class class_3917 {
    public static final class_3917 field_17327 = new class_3917();
    public static final class_3917 field_18667 = new class_3917();
}
