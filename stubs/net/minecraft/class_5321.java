// Stand-in for Minecraft's RegistryKey: which registry, and which entry in it.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 value) {
    @Override
    public String toString() {
        return value.toString();
    }
}
