/*
 * Hooks two points of the held-item layer for players with a ClientFishing visual. After each
 * arm's item renders, when the stack can cast like a rod, it repeats the hand and item transforms
 * on a pushed pose stack and stores a fixed model-space point, shifted by the camera position, as
 * visual.rodTip in world space. During the SHOWCASE stage with a non-empty catch stack, it cancels
 * the whole layer and draws the catch in the main hand through FishRendering instead.
 */
package fr.bellania.betterfishing.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import fr.bellania.betterfishing.client.ClientFishing;
import fr.bellania.betterfishing.client.FishRendering;
import fr.bellania.betterfishing.game.Fight;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.ItemAbilities;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Captures the rod tip position and renders the caught fish in hand during the showcase. */
@Mixin(ItemInHandLayer.class)
public abstract class ItemInHandLayerMixin
{
    @Inject(method = "renderArmWithItem", at = @At("TAIL"))
    private void betterFishing$rodTip(LivingEntity entity, ItemStack stack, ItemDisplayContext context, HumanoidArm arm,
                                      PoseStack poseStack, MultiBufferSource buffer, int light, CallbackInfo callback)
    {
        ClientFishing.Visual visual = ClientFishing.forEntity(entity);
        if (visual == null || !stack.canPerformAction(ItemAbilities.FISHING_ROD_CAST)) return;

        // Push and pop keep these transforms off the stack that vanilla continues to use.
        poseStack.pushPose();
        ((ArmedModel) ((ItemInHandLayer<?, ?>) (Object) this).getParentModel()).translateToHand(arm, poseStack);
        // These two rotations and the translation below repeat the transforms vanilla's layer
        // applies before drawing a held item, so the point lands on the rendered rod.
        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
        boolean left = arm == HumanoidArm.LEFT;
        poseStack.translate((left ? -1 : 1) / 16.0F, 0.125D, -0.625D);

        Minecraft minecraft = Minecraft.getInstance();
        // The model's display transform for this context, mirrored for the left hand, and the -0.5
        // recentring repeat what the item renderer does, so the next point is in the item model's
        // 0 to 1 space.
        minecraft.getItemRenderer().getModel(stack, entity.level(), entity, 0).getTransforms()
                .getTransform(context).apply(left, poseStack);
        poseStack.translate(-0.5D, -0.5D, -0.5D);
        // This fixed model-space point is the one stored as the rod tip.
        Vector3f tip = poseStack.last().pose().transformPosition(new Vector3f(0.94F, 0.94F, 0.50F));
        // The entity pose stack is relative to the camera, so adding the camera position turns the
        // point into world coordinates.
        visual.rodTip = minecraft.gameRenderer.getMainCamera().getPosition().add(tip.x, tip.y, tip.z);
        poseStack.popPose();
    }

    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/LivingEntity;FFFFFF)V",
            at = @At("HEAD"), cancellable = true)
    private void betterFishing$hand(PoseStack poseStack, MultiBufferSource buffer, int light, LivingEntity entity,
                                    float walk, float speed, float partial, float age, float yaw, float pitch,
                                    CallbackInfo callback)
    {
        ClientFishing.Visual visual = ClientFishing.forEntity(entity);
        if (visual == null || visual.stage() != Fight.Stage.SHOWCASE || visual.snapshot.catchStack().isEmpty()) return;

        // Cancelling at HEAD skips every held item, rod included, for the whole showcase.
        callback.cancel();
        poseStack.pushPose();
        ((ArmedModel) ((ItemInHandLayer<?, ?>) (Object) this).getParentModel()).translateToHand(entity.getMainArm(), poseStack);
        poseStack.translate(0.0D, 0.64D, -0.09D);
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
        poseStack.scale(0.90F, 0.90F, 0.90F);
        // The local translation, two quarter turns and 0.9 scale position the catch in the hand
        // before FishRendering draws it.
        FishRendering.catchInHand(visual, poseStack, buffer, light, partial, entity);
        poseStack.popPose();
    }
}
