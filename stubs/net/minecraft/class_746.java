// Stand-in for Minecraft's ClientPlayerEntity: the client's own player, with its connection.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public final class_634 field_3944 = new class_634();

    /** The inventory is the server player's, as if synced. */
    public class_746(GameProfile profile, class_1661 inventory) {
        super(null, profile, inventory);
    }
}
