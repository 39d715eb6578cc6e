package fr.bellania.betterfishing.mixin;

import fr.bellania.betterfishing.server.Sessions;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLEnvironment;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hooks Better Fishing's sessions into vanilla's fishing hook lifecycle. */
@Mixin(FishingHook.class)
public abstract class FishingHookMixin
{
    @Shadow private int nibble;
    @Shadow @Final private int luck;
    @Shadow private int timeUntilLured;
    @Shadow private int timeUntilHooked;

    /** Server side: freezes the hook while a session holds it. */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void betterFishing$freeze(CallbackInfo callback)
    {
        FishingHook hook = (FishingHook) (Object) this;
        if (!hook.level().isClientSide && Sessions.freeze(hook)) callback.cancel();
        else if (!hook.level().isClientSide && Boolean.getBoolean("better_fishing.validation")
                && !FMLEnvironment.production)
        {
            // Validation runs outside production get bites quickly.
            if (timeUntilLured > 30) timeUntilLured = 30;
            if (timeUntilHooked > 15) timeUntilHooked = 15;
        }
    }

    /** Reports a bite once vanilla's tick has set the nibble. */
    @Inject(method = "tick", at = @At("TAIL"))
    private void betterFishing$bite(CallbackInfo callback)
    {
        FishingHook hook = (FishingHook) (Object) this;
        if (!hook.level().isClientSide && nibble > 0) Sessions.bite(hook, luck);
    }

    /** Vanilla retrieval yields nothing while the owner has an active session. */
    @Inject(method = "retrieve", at = @At("HEAD"), cancellable = true)
    private void betterFishing$noDoubleLoot(ItemStack rod, CallbackInfoReturnable<Integer> callback)
    {
        if (((FishingHook) (Object) this).getPlayerOwner() instanceof ServerPlayer player && Sessions.active(player))
            callback.setReturnValue(0);
    }
}
