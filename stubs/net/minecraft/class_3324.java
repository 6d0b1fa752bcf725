// Stand-in for Minecraft's PlayerManager: the online players and the operators.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();
    private final Set<class_11560> operators = new HashSet<>();

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public boolean method_14569(class_11560 player) {
        return operators.contains(player);
    }

    /**
     * Only records the entry here; Minecraft also resends the player's permission level and
     * command tree.
     */
    public void addToOperators(class_11560 player) {
        operators.add(player);
    }
}
