// Stand-in for Minecraft's ExperienceOrb: falls, and gives its experience to the player who touches it.
package net.minecraft.world.entity;

import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class ExperienceOrb extends Entity {
    private static final int[] VALUES = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};
    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z); setOldPosAndRot();
        this.value = value;
    }

    public int getValue() { return value; }

    /** Spawns orbs worth the amount in total, split as the game splits them. */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int value = 1;
            for (int v : VALUES) if (amount >= v) { value = v; break; }
            amount -= value;
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, value));
        }
    }

    @Override public void tick() {
        if (!isInWater()) setDeltaMovement(getDeltaMovement().add(0, -0.03, 0));
        move(getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));
    }

    @Override public void playerTouch(Player player) {
        if (level().isClientSide || isRemoved()) return;
        player.giveExperiencePoints(value);
        discard();
    }
}
