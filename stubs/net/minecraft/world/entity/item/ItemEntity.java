// Stand-in for Minecraft's ItemEntity: a dropped stack that falls and is picked up by touching players.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class ItemEntity extends Entity {
    private ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(level, x, y, z, item, 0, 0.2, 0);
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item, double dx, double dy, double dz) {
        super(EntityType.ITEM, level);
        setPos(x, y, z); setOldPosAndRot();
        setDeltaMovement(dx, dy, dz);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack item) { this.item = item; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    /**
     * There is no age count here, so the item never despawns as Minecraft's does after five
     * minutes, and it never merges with nearby equal stacks.
     */
    @Override public void tick() {
        if (pickupDelay > 0) pickupDelay--;
        if (!isInWater()) setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
        move(getDeltaMovement());
        setDeltaMovement(getDeltaMovement().multiply(0.98, 0.98, 0.98));
        if (onGround()) setDeltaMovement(getDeltaMovement().multiply(0.6, -0.5, 0.6));
        if (item.isEmpty()) discard();
    }

    @Override public void playerTouch(Player player) {
        if (level().isClientSide || isRemoved() || pickupDelay > 0) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }
}
