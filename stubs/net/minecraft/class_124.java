// Stand-in for Minecraft's Formatting: the chat colours the mod uses, and bold.
package net.minecraft;

public enum class_124 {
    field_1054(0xFFFF55),
    field_1060(0x55FF55),
    field_1061(0xFF5555),
    field_1063(0x555555),
    field_1065(0xFFAA00),
    field_1067(null),
    field_1075(0x55FFFF),
    field_1076(0xFF55FF),
    field_1078(0x5555FF),
    field_1080(0xAAAAAA);

    private final Integer colorValue;

    class_124(Integer colorValue) {
        this.colorValue = colorValue;
    }

    /** The RGB colour, or null for a modifier such as bold. */
    public Integer method_532() {
        return colorValue;
    }
}
