// Stand-in for Minecraft's ContainerComponent: the stacks stored inside an item.
package net.minecraft;

import java.util.List;

public record class_9288(List<class_1799> stacks) {
    public static class_9288 method_57493(List<class_1799> stacks) {
        return new class_9288(stacks.stream().map(class_1799::method_7972).toList());
    }
}
