/*
 * Lets CameraDriver replace the vanilla camera pose after each setup call. The injected method
 * runs at the tail of Camera.setup and asks CameraDriver for a pose with the same entity and
 * partial tick. When it gets one, it writes the pose's position, yaw and pitch through the
 * shadowed setters and copies its detached flag into the camera.
 */
package fr.bellania.betterfishing.mixin;

import fr.bellania.betterfishing.client.CameraDriver;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Applies the fishing camera pose. */
@Mixin(Camera.class)
public abstract class CameraMixin
{
    @Shadow private boolean detached;
    @Shadow protected abstract void setPosition(Vec3 position);
    @Shadow protected abstract void setRotation(float yaw, float pitch, float roll);

    /** Overrides the camera after vanilla setup whenever CameraDriver supplies a pose. */
    @Inject(method = "setup", at = @At("TAIL"))
    private void betterFishing$camera(BlockGetter level, Entity entity, boolean detached, boolean mirrored,
                                      float partialTick, CallbackInfo callback)
    {
        CameraDriver.Pose pose = CameraDriver.apply((Camera) (Object) this, entity, partialTick);
        // A null pose leaves vanilla's result untouched.
        if (pose == null) return;
        setPosition(pose.position());
        // Roll is always forced to zero here.
        setRotation(pose.yaw(), pose.pitch(), 0.0F);
        // This writes the shadowed field, not the parameter of the same name, so the camera's own
        // detached state changes.
        this.detached = pose.detached();
    }
}
