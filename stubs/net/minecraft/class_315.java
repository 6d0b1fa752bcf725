// Stand-in for Minecraft's GameOptions: the movement keys.
package net.minecraft;

public class class_315 {
    public final class_304 field_1903 = new class_304();
    public final class_304 field_1894 = new class_304();
    public final class_304 field_1881 = new class_304();
}
