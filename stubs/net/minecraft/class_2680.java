// Stand-in for Minecraft's BlockState: a block as it stands in the world.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 getBlock() {
        return block;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return block.tags.contains(tag);
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
