// Stand-in for Minecraft's PlayerEntity (with the LivingEntity state it uses): profile,
// inventory, hands and equipment, the open menu, dropping items, and the flight state.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;

public abstract class class_1657 extends class_1297 {
    private final GameProfile profile;
    private final class_1661 inventory;
    /** The open menu, or null when none is open. */
    public class_1703 field_7512;
    public class_2561 screenTitle;
    private int syncId;
    public boolean spectator;
    public boolean gliding;
    public boolean jumping;
    public float field_6227;
    public float field_6250;

    protected class_1657(class_1937 world, GameProfile profile, class_1661 inventory) {
        super(profile.id(), world);
        this.profile = profile;
        this.inventory = inventory;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }

    public class_1799 method_6118(class_1304 slot) {
        return inventory.method_5438(slot.inventorySlot);
    }

    public class_1799 method_5998(class_1268 hand) {
        return inventory.method_5438(hand == class_1268.MAIN_HAND ? inventory.field_7545 : 40);
    }

    public class_1799 method_6047() {
        return method_5998(class_1268.MAIN_HAND);
    }

    public OptionalInt method_17355(class_747 factory) {
        field_7512 = factory.baseFactory().createMenu(++syncId, inventory, this);
        screenTitle = factory.name();
        return OptionalInt.of(syncId);
    }

    public void method_7346() {
        field_7512 = null;
        screenTitle = null;
    }

    /** Throws the stack into the world at the player; nothing for an empty stack. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        class_1542 entity = new class_1542(world, stack);
        world.entities.add(entity);
        return entity;
    }

    public boolean method_6128() {
        return gliding;
    }

    public void method_66281() {
        gliding = false;
    }

    /** Starts gliding when airborne, dry and wearing an elytra; says whether it did. */
    public boolean method_23668() {
        if (!onGround && !gliding && !touchingWater && method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)) {
            gliding = true;
            return true;
        }
        return false;
    }

    public void method_6100(boolean jumping) {
        this.jumping = jumping;
    }

    /** Leaves the ground upwards, with a push along the yaw while sprinting. */
    public void method_6043() {
        class_243 velocity = method_18798();
        double radians = Math.toRadians(yaw);
        double boost = sprinting ? 0.2 : 0.0;
        method_18800(velocity.field_1352 - Math.sin(radians) * boost, 0.42, velocity.field_1350 + Math.cos(radians) * boost);
        onGround = false;
    }
}
