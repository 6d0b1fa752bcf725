// Stand-in for Minecraft's ServerPlayerEntity: a player on the server, and the chat lines it
// was sent, in order.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;

public class class_3222 extends class_1657 {
    public final List<class_2561> receivedMessages = new ArrayList<>();

    public class_3222(class_3218 world, GameProfile profile) {
        super(world, profile, new class_1661());
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public void method_64398(class_2561 message) {
        receivedMessages.add(message);
    }

    public class_2168 getCommandSource() {
        return new class_2168(method_51469().method_8503(), this);
    }
}
