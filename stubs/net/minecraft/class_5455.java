// Stand-in for Minecraft's DynamicRegistryManager: the server's registries by key.
package net.minecraft;

import java.util.Map;

/**
 * Looks up registries only in the map given to the constructor; a missing key throws
 * IllegalStateException.
 */
public final class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries;

    public class_5455(Map<class_5321<?>, class_2378<?>> registries) {
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<class_2378<E>> key) {
        class_2378<E> registry = (class_2378<E>) registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return registry;
    }
}
