// Stand-in for Minecraft's FishingHook: the bobber flies, lands in water or on the ground, waits for a bite and is retrieved.
package net.minecraft.world.entity.projectile;

import java.util.*;
import javax.annotation.*;
import net.minecraft.advancements.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.stats.*;
import net.minecraft.tags.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.level.storage.loot.*;
import net.minecraft.world.level.storage.loot.parameters.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.*;

public class FishingHook extends Entity {
    private enum State { FLYING, BOBBING }
    private int life;
    private int nibble;
    private int timeUntilLured;
    private int timeUntilHooked;
    private boolean biting;
    private State currentState = State.FLYING;
    @Nullable private Entity hookedIn;
    private final int luck;
    private final int lureSpeed;
    @Nullable private Player owner;

    private FishingHook(Level level, int luck, int lureSpeed) {
        super(EntityType.FISHING_BOBBER, level);
        this.luck = Math.max(0, luck);
        this.lureSpeed = Math.max(0, lureSpeed);
    }

    /** Cast by the player: sets player.fishing and starts from the eyes along the look. */
    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        this(level, luck, lureSpeed);
        owner = player;
        player.fishing = this;
        float xRot = player.getXRot(), yRot = player.getYRot();
        double cosY = Math.cos(-yRot * Math.PI / 180 - Math.PI), sinY = Math.sin(-yRot * Math.PI / 180 - Math.PI);
        double cosX = -Math.cos(-xRot * Math.PI / 180), sinX = Math.sin(-xRot * Math.PI / 180);
        moveTo(player.getX() - sinY * 0.3, player.getEyeY(), player.getZ() - cosY * 0.3, yRot, xRot);
        Vec3 motion = new Vec3(-sinY, Math.max(-5, Math.min(5, -(sinX / cosX))), -cosY);
        double length = motion.length();
        motion = motion.multiply(0.6 / length + random.triangle(0.5, 0.0103365), 0.6 / length + random.triangle(0.5, 0.0103365),
            0.6 / length + random.triangle(0.5, 0.0103365));
        setDeltaMovement(motion);
        setYRot((float) Math.toDegrees(Math.atan2(motion.x, motion.z)));
        setXRot((float) Math.toDegrees(Math.atan2(motion.y, motion.horizontalDistance())));
        setOldPosAndRot();
    }

    @Nullable public Player getPlayerOwner() { return owner; }
    /**
     * Nothing in this stub ever sets this, so it stays null. Minecraft's hook can catch an entity
     * and pull it in on retrieve, which costs more rod damage.
     */
    @Nullable public Entity getHookedIn() { return hookedIn; }

    /**
     * There is no entity collision here, so the hook never catches a mob, and there is no
     * open-water check or particle handling, unlike Minecraft's hook.
     */
    @Override public void tick() {
        Player player = getPlayerOwner();
        if (player == null) { discard(); return; }
        if (!level().isClientSide && shouldStopFishing(player)) return;
        if (onGround()) {
            if (++life >= 1200) { discard(); return; }
        } else life = 0;
        BlockPos pos = blockPosition();
        FluidState fluid = level().getFluidState(pos);
        float height = fluid.is(FluidTags.WATER) ? fluid.getHeight(level(), pos) : 0;
        boolean inWater = height > 0;
        if (currentState == State.FLYING) {
            if (inWater) {
                setDeltaMovement(getDeltaMovement().multiply(0.3, 0.2, 0.3));
                currentState = State.BOBBING;
                return;
            }
        } else {
            // Floats toward the water surface.
            Vec3 motion = getDeltaMovement();
            double offset = getY() + motion.y - pos.getY() - height;
            if (Math.abs(offset) < 0.01) offset += Math.signum(offset) * 0.1;
            setDeltaMovement(motion.x * 0.9, motion.y - offset * random.nextFloat() * 0.2, motion.z * 0.9);
            if (inWater) {
                if (biting) setDeltaMovement(getDeltaMovement().add(0, -0.1 * random.nextFloat() * random.nextFloat(), 0));
                if (!level().isClientSide) catchingFish();
            }
        }
        if (!fluid.is(FluidTags.WATER)) setDeltaMovement(getDeltaMovement().add(0, -0.03, 0));
        move(getDeltaMovement());
        if (currentState == State.FLYING && (onGround() || horizontalCollision)) setDeltaMovement(Vec3.ZERO);
        setDeltaMovement(getDeltaMovement().scale(0.92));
    }

    private boolean shouldStopFishing(Player player) {
        boolean rod = player.getMainHandItem().canPerformAction(ItemAbilities.FISHING_ROD_CAST)
            || player.getOffhandItem().canPerformAction(ItemAbilities.FISHING_ROD_CAST);
        if (!player.isRemoved() && player.isAlive() && rod && distanceToSqr(player) <= 1024) return false;
        discard();
        return true;
    }

    /** Waits to lure a fish (100-600 ticks less the lure), then for it to bite (20-80), then holds the nibble (20-40). */
    private void catchingFish() {
        if (nibble > 0) {
            if (--nibble <= 0) { timeUntilLured = 0; timeUntilHooked = 0; biting = false; }
        } else if (timeUntilHooked > 0) {
            if (--timeUntilHooked <= 0) { nibble = 20 + random.nextInt(21); biting = true; }
        } else if (timeUntilLured > 0) {
            if (--timeUntilLured <= 0) timeUntilHooked = 20 + random.nextInt(61);
        } else {
            timeUntilLured = 100 + random.nextInt(501) - lureSpeed;
        }
    }

    /** Pulls the line in: on a bite rolls the fishing loot toward the player; returns the rod damage. */
    public int retrieve(ItemStack rod) {
        Player player = getPlayerOwner();
        if (level().isClientSide || player == null || shouldStopFishing(player)) return 0;
        int damage = 0;
        ItemFishedEvent event = null;
        if (nibble > 0) {
            ServerLevel level = (ServerLevel) level();
            LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, position())
                .withParameter(LootContextParams.TOOL, rod).withParameter(LootContextParams.THIS_ENTITY, this)
                .withParameter(LootContextParams.ATTACKING_ENTITY, player).withLuck(luck + player.getLuck())
                .create(LootContextParamSets.FISHING);
            List<ItemStack> loot = level.getServer().reloadableRegistries().getLootTable(BuiltInLootTables.FISHING).getRandomItems(params);
            event = new ItemFishedEvent(loot, onGround() ? 2 : 1, this);
            NeoForge.EVENT_BUS.post(event);
            if (event.isCanceled()) { discard(); return event.getRodDamage(); }
            if (player instanceof ServerPlayer serverPlayer) CriteriaTriggers.FISHING_ROD_HOOKED.trigger(serverPlayer, rod, this, loot);
            for (ItemStack stack : loot) {
                double dx = player.getX() - getX(), dy = player.getY() - getY(), dz = player.getZ() - getZ();
                level.addFreshEntity(new ItemEntity(level, getX(), getY(), getZ(), stack,
                    dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08, dz * 0.1));
                level.addFreshEntity(new ExperienceOrb(level, player.getX(), player.getY() + 0.5, player.getZ() + 0.5, random.nextInt(6) + 1));
                if (stack.is(ItemTags.FISHES)) player.awardStat(Stats.FISH_CAUGHT, 1);
            }
            damage = 1;
        }
        // Minecraft also charges more damage when an entity is hooked. That case cannot happen in
        // this stub.
        if (onGround()) damage = 2;
        discard();
        return event == null ? damage : event.getRodDamage();
    }

    @Override public void remove(RemovalReason reason) {
        if (owner != null && owner.fishing == this) owner.fishing = null;
        super.remove(reason);
    }
}
