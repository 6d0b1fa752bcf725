// Stand-in for the Minecraft server: its players, one world, its registries and commands, and
// the tick that drives them.
package net.minecraft.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7924;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    /**
     * Holds a single world, which getOverworld returns; the real server keeps one world per
     * dimension.
     */
    private final List<class_3218> worlds = List.of(new class_3218(this));
    private final class_5455 registryManager;
    private final class_2170 commandManager;

    public MinecraftServer() {
        Map<class_5321<class_1887>, class_1887> enchantments = new HashMap<>();
        for (class_5321<class_1887> key : class_1893.ALL) {
            enchantments.put(key, new class_1887());
        }
        registryManager = new class_5455(Map.of(class_7924.field_41265, new class_2378<>(enchantments)));
        commandManager = new class_2170(class_2170.class_5364.INTEGRATED, null);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public Iterable<class_3218> method_3738() {
        return worlds;
    }

    public class_3218 getOverworld() {
        return worlds.get(0);
    }

    public class_5455 method_30611() {
        return registryManager;
    }

    public class_2170 getCommandManager() {
        return commandManager;
    }

    /** Advances each world's time, then runs the end-of-tick listeners. */
    public void tick() {
        // Fires no START_SERVER_TICK event, unlike the real server tick.
        worlds.forEach(class_3218::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
