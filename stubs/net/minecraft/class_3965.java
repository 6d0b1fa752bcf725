// Stand-in for Minecraft's BlockHitResult: the block a player clicked.
package net.minecraft;

public record class_3965(class_2338 blockPos) {
    public class_2338 method_17777() {
        return blockPos;
    }
}
