// Stand-in for Mojang's PoseStack: a stack of JOML pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.*;

public class PoseStack {
    private final ArrayDeque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }

    public void translate(double x, double y, double z) { last().pose.translate((float) x, (float) y, (float) z); }
    /**
     * Unlike Minecraft's PoseStack, a uniform scale here also rescales normals; the real one only
     * flips their signs.
     */
    public void scale(float x, float y, float z) { last().pose.scale(x, y, z); last().normal.scale(1 / x, 1 / y, 1 / z); }
    public void mulPose(Quaternionf rotation) { last().pose.rotate(rotation); last().normal.rotate(rotation); }
    public void pushPose() { Pose last = last(); stack.add(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal))); }
    public void popPose() { stack.removeLast(); }
    public Pose last() { return stack.getLast(); }
    public boolean clear() { return stack.size() == 1; }

    public record Pose(Matrix4f pose, Matrix3f normal) {}
}
