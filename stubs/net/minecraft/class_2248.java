// Stand-in for Minecraft's Block: its id, the tags it is in, and its one state.
package net.minecraft;

import java.util.Set;

public final class class_2248 {
    private final String id;
    final Set<class_6862<class_2248>> tags;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(String id, Set<class_6862<class_2248>> tags) {
        this.id = id;
        this.tags = tags;
    }

    public class_2680 getDefaultState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
