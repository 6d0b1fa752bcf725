// Stand-in for Minecraft's BlockEntity: extra data held by a block.
package net.minecraft;

public abstract class class_2586 {
    private final class_2338 pos;

    protected class_2586(class_2338 pos) {
        this.pos = pos;
    }

    public class_2338 getPos() {
        return pos;
    }

    /** Would flag the chunk for saving; nothing is saved here. */
    public void method_5431() {
    }
}
