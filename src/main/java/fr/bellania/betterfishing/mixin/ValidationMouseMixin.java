package fr.bellania.betterfishing.mixin;

import net.minecraft.client.MouseHandler;
import net.neoforged.fml.loading.FMLEnvironment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Validation runs outside production leave the desktop cursor free. */
@Mixin(MouseHandler.class)
public abstract class ValidationMouseMixin
{
    /** Skips grabbing the mouse when the validation property is set in a non-production environment. */
    @Inject(method = "grabMouse", at = @At("HEAD"), cancellable = true)
    private void betterFishing$leaveCursorFree(CallbackInfo callback)
    {
        if (Boolean.getBoolean("better_fishing.validation") && !FMLEnvironment.production) callback.cancel();
    }
}
