// Stand-in for Fabric API's ServerPlayNetworking. The one client runs in this process: send
// encodes the payload with its registered codec and the client's receiver gets it decoded from
// the bytes, as over a connection.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    /** True when the type is registered and the player's client has a receiver for it. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        class_746 clientPlayer = class_310.method_1551().field_1724;
        return PayloadTypeRegistry.playS2C().codecs.containsKey(id)
                && ClientPlayNetworking.hasReceiver(id)
                && clientPlayer != null && clientPlayer.method_5667().equals(player.method_5667());
    }

    @SuppressWarnings("unchecked")
    public static void send(class_3222 player, class_8710 payload) {
        if (!canSend(player, payload.method_56479())) {
            throw new IllegalStateException("The client cannot receive " + payload.method_56479());
        }
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) PayloadTypeRegistry.playS2C().codecs.get(payload.method_56479());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        ClientPlayNetworking.receive(codec.decode(buf));
    }
}
