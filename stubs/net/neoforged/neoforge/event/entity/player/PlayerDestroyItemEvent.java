// Stand-in for NeoForge's PlayerDestroyItemEvent: what EventHooks.onPlayerDestroyItem posts.
package net.neoforged.neoforge.event.entity.player;

import javax.annotation.Nullable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerDestroyItemEvent extends PlayerEvent {
    /**
     * Stack and hand are dropped, unlike NeoForge, which exposes both.
     */
    public PlayerDestroyItemEvent(Player player, ItemStack original, @Nullable InteractionHand hand) {
        super(player);
    }
}
