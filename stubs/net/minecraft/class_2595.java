// Stand-in for Minecraft's ChestBlockEntity: a chest's 27 slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_2595 extends class_2586 implements class_1263 {
    private final List<class_1799> heldStacks = new ArrayList<>(Collections.nCopies(27, class_1799.field_8037));

    public class_2595(class_2338 pos) {
        super(pos);
    }

    @Override
    public List<class_1799> getHeldStacks() {
        return heldStacks;
    }
}
