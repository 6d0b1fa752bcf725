// Stand-in for Minecraft's Entity: id, world, position in motion, and removal.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    protected final UUID uuid;
    protected final class_1937 world;
    private class_243 velocity = new class_243(0, 0, 0);
    public boolean field_6037;
    public float yaw;
    public boolean onGround = true;
    public boolean touchingWater;
    public boolean sprinting;

    protected class_1297(UUID uuid, class_1937 world) {
        this.uuid = uuid;
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public boolean method_7325() {
        return false;
    }

    /**
     * Only drops the entity from the world's list; Minecraft's discard also records the removal
     * reason.
     */
    public void method_31472() {
        world.entities.remove(this);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    public float method_36454() {
        return yaw;
    }

    public boolean method_24828() {
        return onGround;
    }

    public boolean method_5799() {
        return touchingWater;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }
}
