/*
 * Wraps the fishing rod's use on the server around the Sessions lifecycle. The HEAD injection
 * answers use with consume and skips vanilla whenever the player already has an active session, so
 * a click cannot reel in or recast mid-session. The RETURN injection starts a session when vanilla
 * has left a hook in player.fishing and no session is active yet.
 */
package fr.bellania.betterfishing.mixin;

import fr.bellania.betterfishing.server.Sessions;

import net.minecraft.server.level.ServerPlayer;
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

/** Blocks rod use during an active session and starts a session when vanilla casts a hook. */
@Mixin(FishingRodItem.class)
public abstract class FishingRodMixin
{
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void betterFishing$use(Level level, Player user, InteractionHand hand,
                                   CallbackInfoReturnable<InteractionResultHolder<ItemStack>> callback)
    {
        // Only ServerPlayer is tested, so on the client this injection never cancels.
        if (user instanceof ServerPlayer player && Sessions.active(player))
            callback.setReturnValue(InteractionResultHolder.consume(user.getItemInHand(hand)));
    }

    @Inject(method = "use", at = @At("RETURN"))
    private void betterFishing$cast(Level level, Player player, InteractionHand hand,
                                    CallbackInfoReturnable<InteractionResultHolder<ItemStack>> callback)
    {
        // begin runs only when a hook is out after vanilla's use; the active check stops a second
        // begin for a player who already has a session.
        if (player instanceof ServerPlayer serverPlayer && player.fishing != null && !Sessions.active(serverPlayer))
            Sessions.begin(serverPlayer, player.fishing, hand);
    }
}
