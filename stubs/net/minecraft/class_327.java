// Stand-in for Minecraft's TextRenderer: the font; DrawContext records the text drawn with it.
package net.minecraft;

public class class_327 {
}
