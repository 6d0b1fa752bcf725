// Stand-in for Minecraft's NbtCompound: named strings, ints and booleans.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public String method_68564(String key, String fallback) {
        return values.get(key) instanceof String value ? value : fallback;
    }

    public int method_68083(String key, int fallback) {
        // Only values put as ints count here; Minecraft reads any numeric tag, booleans included,
        // as an int.
        return values.get(key) instanceof Integer value ? value : fallback;
    }

    public boolean method_68566(String key, boolean fallback) {
        return values.get(key) instanceof Boolean value ? value : fallback;
    }

    public class_2487 copy() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2487 compound && values.equals(compound.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
