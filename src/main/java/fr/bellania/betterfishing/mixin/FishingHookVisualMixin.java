/*
 * On the client, replaces a hook's tick once its owner's visual fight has reached STRUGGLING or a
 * later stage, and holds the hook at the position the visual supplies.
 */
package fr.bellania.betterfishing.mixin;

import fr.bellania.betterfishing.client.ClientFishing;
import fr.bellania.betterfishing.game.Fight;

import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Client side: pins the hook to its visual position once the fight has started. */
@Mixin(FishingHook.class)
public abstract class FishingHookVisualMixin
{
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void betterFishing$visual(CallbackInfo callback)
    {
        FishingHook hook = (FishingHook) (Object) this;
        if (!hook.level().isClientSide || hook.getPlayerOwner() == null) return;

        ClientFishing.Visual view = ClientFishing.VIEWS.get(hook.getPlayerOwner().getUUID());
        // The stage test compares ordinals, so it depends on the declaration order of Fight.Stage;
        // the id test ignores any hook other than the one in the snapshot.
        if (view == null || view.snapshot.hook() != hook.getId() || view.stage().ordinal() < Fight.Stage.STRUGGLING.ordinal()) return;

        // Copying the current position into the previous-position fields, as a normal tick would,
        // makes rendering interpolate from here to the pinned position.
        hook.xo = hook.getX(); hook.yo = hook.getY(); hook.zo = hook.getZ();
        hook.setDeltaMovement(Vec3.ZERO);
        hook.setPos(view.position);
        // Cancelling skips vanilla's tick entirely for this hook.
        callback.cancel();
    }
}
