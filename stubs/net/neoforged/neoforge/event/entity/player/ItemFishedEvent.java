// Stand-in for NeoForge's ItemFishedEvent: only what Better Fishing calls.
package net.neoforged.neoforge.event.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    private final List<ItemStack> stacks;
    private final int rodDamage;

    public ItemFishedEvent(List<ItemStack> stacks, int rodDamage, FishingHook hook) {
        super(hook.getPlayerOwner());
        this.stacks = new ArrayList<>(stacks);
        this.rodDamage = rodDamage;
    }

    public int getRodDamage() { return rodDamage; }
    public List<ItemStack> getDrops() { return stacks; }
}
