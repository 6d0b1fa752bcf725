// Stand-in for Minecraft's Enchantment: registered under its key; nothing more is read here.
package net.minecraft;

public final class class_1887 {
}
