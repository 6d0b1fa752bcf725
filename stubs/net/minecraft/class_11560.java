// Stand-in for Minecraft's PlayerConfigEntry (Mojang: NameAndId): a player's id and name.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

public record class_11560(UUID id, String name) {
    public class_11560(GameProfile profile) {
        this(profile.id(), profile.name());
    }
}
