// Stand-in for Minecraft's World: block states by position within the build height, and the
// entities in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 {
    final Map<class_2338, class_2680> blockStates = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();

    public class_2680 method_8320(class_2338 pos) {
        return blockStates.getOrDefault(pos, class_2246.AIR.getDefaultState());
    }

    public boolean setBlockState(class_2338 pos, class_2680 state) {
        if (!method_8477(pos)) {
            return false;
        }
        if (state.getBlock() == class_2246.AIR) {
            blockStates.remove(pos);
        } else {
            blockStates.put(pos, state);
        }
        return true;
    }

    public boolean method_8477(class_2338 pos) {
        return pos.y() >= -64 && pos.y() < 320;
    }

    /** Sets air where a block stood; false when there was none. */
    public boolean method_30093(class_2338 pos, boolean drop, class_1297 breakingEntity, int maxUpdateDepth) {
        return method_8320(pos).getBlock() != class_2246.AIR && setBlockState(pos, class_2246.AIR.getDefaultState());
    }

    public Map<class_2338, class_2680> getBlockStates() {
        return blockStates;
    }
}
