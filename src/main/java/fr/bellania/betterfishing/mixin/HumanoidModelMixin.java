/*
 * Runs after vanilla's setupAnim for any player with a ClientFishing visual and overwrites the arm
 * rotations from that visual. It first picks a cast arm and a reel arm, applies the rod angles to
 * the cast arm and the reel angles to the other, then blends the main and off arm toward a fixed
 * showcase pose by showcasePose. Because it runs at TAIL, these values replace vanilla's arm
 * animation for that frame.
 */
package fr.bellania.betterfishing.mixin;

import fr.bellania.betterfishing.client.ClientFishing;
import fr.bellania.betterfishing.game.Fight;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.ItemAbilities;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Poses a fishing player's arms from the local visual state. */
@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin
{
    @Shadow @Final public ModelPart rightArm;
    @Shadow @Final public ModelPart leftArm;

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void betterFishing$pose(LivingEntity entity, float walk, float speed, float age,
                                    float yaw, float pitch, CallbackInfo callback)
    {
        if (!(entity instanceof Player)) return;
        ClientFishing.Visual visual = ClientFishing.forEntity(entity);
        if (visual == null) return;

        ModelPart mainArm = entity.getMainArm() == HumanoidArm.RIGHT ? rightArm : leftArm;
        ModelPart offArm = mainArm == rightArm ? leftArm : rightArm;
        // The rod arm is the main arm when the main hand holds a rod, otherwise the off arm.
        ModelPart castArm = entity.getMainHandItem().canPerformAction(ItemAbilities.FISHING_ROD_CAST) ? mainArm : offArm;
        // The reel arm is whichever arm is not the cast arm.
        ModelPart reelArm = castArm == rightArm ? leftArm : rightArm;

        castArm.xRot = visual.rodPitch; castArm.yRot = visual.rodYaw;
        // Right and left arms get the same small roll with mirrored signs.
        castArm.zRot = castArm == rightArm ? -0.1F : 0.1F;
        // While reeling an exhausted fish, the other arm cranks the reel.
        if (visual.stage() == Fight.Stage.EXHAUSTED && visual.snapshot.reel())
        {
            reelArm.xRot = visual.reelPitch;
            // Yaw and roll are negated on the right arm so the crank motion mirrors between sides;
            // the fixed 0.35 is added to the roll before the sign is applied.
            reelArm.yRot = visual.reelYaw * (reelArm == rightArm ? -1 : 1);
            reelArm.zRot = (0.35F + visual.reelRoll) * (reelArm == rightArm ? -1 : 1);
        }
        else
        {
            // Outside that case only the reel pitch is kept, and yaw and roll are zeroed, clearing
            // any vanilla values on that arm.
            reelArm.xRot = visual.reelPitch; reelArm.yRot = 0; reelArm.zRot = 0;
        }

        // Showcase blends both arms toward a raised, held-up pose.
        float blend = visual.showcasePose;
        // With blend 0 the fishing pose stays and with 1 the target is reached; at 0.5 a main arm
        // at xRot 0 ends at -0.525.
        mainArm.xRot = Mth.lerp(blend, mainArm.xRot, -1.05F);
        mainArm.yRot = Mth.lerp(blend, mainArm.yRot, mainArm == rightArm ? -0.28F : 0.28F);
        mainArm.zRot = Mth.lerp(blend, mainArm.zRot, mainArm == rightArm ? -0.16F : 0.16F);
        offArm.xRot = Mth.lerp(blend, offArm.xRot, -0.25F);
        // The off arm's yaw and roll shrink to zero as blend reaches 1; blend 0.25 keeps 75
        // percent of each.
        offArm.yRot *= 1.0F - blend; offArm.zRot *= 1.0F - blend;
    }
}
