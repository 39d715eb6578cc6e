// Stand-in for Minecraft's HumanoidModel: head, arms and legs posed from the walk cycle, the view and the held items.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.world.entity.*;

public class HumanoidModel<T extends LivingEntity> implements ArmedModel {
    public final ModelPart head = new ModelPart(0, 0, 0), rightArm = new ModelPart(-5, 2, 0), leftArm = new ModelPart(5, 2, 0),
            rightLeg = new ModelPart(-1.9F, 12, 0), leftLeg = new ModelPart(1.9F, 12, 0);

    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = (float) Math.toRadians(netHeadYaw);
        head.xRot = (float) Math.toRadians(headPitch);
        float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        rightArm.xRot = -swing; leftArm.xRot = swing;
        rightArm.yRot = rightArm.zRot = leftArm.yRot = leftArm.zRot = 0.0F;
        rightLeg.xRot = swing * 1.4F; leftLeg.xRot = -swing * 1.4F;
        // An arm holding an item is raised a little (the game's ITEM arm pose).
        boolean right = entity.getMainArm() == HumanoidArm.RIGHT;
        if (!(right ? entity.getMainHandItem() : entity.getOffhandItem()).isEmpty()) rightArm.xRot = rightArm.xRot * 0.5F - (float) Math.PI / 10;
        if (!(right ? entity.getOffhandItem() : entity.getMainHandItem()).isEmpty()) leftArm.xRot = leftArm.xRot * 0.5F - (float) Math.PI / 10;
    }

    @Override public void translateToHand(HumanoidArm side, PoseStack poseStack) { (side == HumanoidArm.LEFT ? leftArm : rightArm).translateAndRotate(poseStack); }
}
