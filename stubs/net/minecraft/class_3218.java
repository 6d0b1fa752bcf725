// Stand-in for Minecraft's ServerWorld: a world on the server, with its game time.
package net.minecraft;

import java.util.ArrayList;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private long time;

    public class_3218(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public long method_75260() {
        return time;
    }

    public void tick() {
        time++;
    }

    /** A copy, so entities may be discarded while it is walked. */
    public Iterable<class_1297> method_27909() {
        return new ArrayList<>(entities);
    }
}
