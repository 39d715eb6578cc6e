// Stand-in for Minecraft's ItemTransform: rotation (degrees), translation and scale of an item in one display context.
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public record ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
    public static final ItemTransform NO_TRANSFORM = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1, 1, 1));

    public void apply(boolean leftHand, PoseStack poseStack) {
        if (this == NO_TRANSFORM) return;
        float side = leftHand ? -1 : 1;
        poseStack.translate(side * translation.x, translation.y, translation.z);
        poseStack.mulPose(new Quaternionf().rotationXYZ((float) Math.toRadians(rotation.x), (float) Math.toRadians(side * rotation.y), (float) Math.toRadians(side * rotation.z)));
        poseStack.scale(scale.x, scale.y, scale.z);
    }
}
