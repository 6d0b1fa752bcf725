// Stand-in for Minecraft's ClientPlayNetworkHandler: keeps the packets the client sends.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
    public final List<class_2596> sentPackets = new ArrayList<>();

    public void method_52787(class_2596 packet) {
        sentPackets.add(packet);
    }
}
