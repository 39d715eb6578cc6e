// Stand-in for Minecraft's ItemInHandLayer: draws the held items at the hands of an armed model.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.*;
import com.mojang.math.*;
import net.minecraft.client.*;
import net.minecraft.client.model.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

/**
 * Unlike the game's layer, which extends RenderLayer, this class stands alone, and PlayerRenderer
 * calls it directly.
 */
public class ItemInHandLayer<T extends LivingEntity, M extends ArmedModel> {
    private final M parentModel;

    public ItemInHandLayer(M parentModel) { this.parentModel = parentModel; }

    public M getParentModel() { return parentModel; }

    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        boolean right = entity.getMainArm() == HumanoidArm.RIGHT;
        renderArmWithItem(entity, right ? entity.getMainHandItem() : entity.getOffhandItem(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, HumanoidArm.RIGHT, poseStack, buffer, light);
        renderArmWithItem(entity, right ? entity.getOffhandItem() : entity.getMainHandItem(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND, HumanoidArm.LEFT, poseStack, buffer, light);
    }

    protected void renderArmWithItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, HumanoidArm arm, PoseStack poseStack, MultiBufferSource buffer, int light) {
        if (stack.isEmpty()) return;
        poseStack.pushPose();
        parentModel.translateToHand(arm, poseStack);
        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
        boolean left = arm == HumanoidArm.LEFT;
        poseStack.translate((left ? -1 : 1) / 16.0F, 0.125F, -0.625F);
        Minecraft.getInstance().getItemRenderer().renderStatic(entity, stack, context, left, poseStack, buffer, entity.level(), light, OverlayTexture.NO_OVERLAY, entity.getId());
        poseStack.popPose();
    }
}
