/*
 * Sends the client-side cast signal when the local player uses a rod while no hook is out. It runs
 * at the head of use without cancelling, so vanilla's cast still follows, and it is skipped while
 * ClientFishing reports that it is controlling.
 */
package fr.bellania.betterfishing.mixin;

import fr.bellania.betterfishing.client.ClientFishing;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Non-cancelling client start signal when the local player casts without a hook out. */
@Mixin(FishingRodItem.class)
public abstract class FishingRodVisualMixin
{
    @Inject(method = "use", at = @At("HEAD"))
    private void betterFishing$actualCast(Level level, Player player, InteractionHand hand,
                                          CallbackInfoReturnable<InteractionResultHolder<ItemStack>> returnable)
    {
        // player.fishing is read before vanilla's use runs, so null here means this use casts
        // rather than reels in; the player comparison excludes every other player in the client
        // world.
        if (level.isClientSide && player == Minecraft.getInstance().player && player.fishing == null
                && !ClientFishing.controlling()) ClientFishing.cast();
    }
}
