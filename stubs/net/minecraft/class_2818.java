// Stand-in for Minecraft's WorldChunk: the block entities of one chunk.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2818 {
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    public void addBlockEntity(class_2586 blockEntity) {
        blockEntities.put(blockEntity.getPos(), blockEntity);
    }

    public Map<class_2338, class_2586> method_12214() {
        return blockEntities;
    }
}
