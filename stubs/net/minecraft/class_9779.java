// Stand-in for Minecraft's RenderTickCounter: frame timing handed to HUD callbacks; not read here.
package net.minecraft;

public interface class_9779 {
}
