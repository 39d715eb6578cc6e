// Stand-in for Minecraft's ModelPart: a pivot with its rotation; its cubes are not drawn.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.*;
import org.joml.*;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;

    public ModelPart(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }
}
