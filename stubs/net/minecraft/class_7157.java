// Stand-in for Minecraft's CommandRegistryAccess: handed to command registration; not read here.
package net.minecraft;

public interface class_7157 {
}
