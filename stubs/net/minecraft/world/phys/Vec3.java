// Stand-in for Minecraft's Vec3: an immutable double vector.
package net.minecraft.world.phys;

import net.minecraft.core.*;
import net.minecraft.util.*;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;
    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public static Vec3 atCenterOf(BlockPos p) { return new Vec3(p.getX() + 0.5D, p.getY() + 0.5D, p.getZ() + 0.5D); }
    /**
     * Computed in double with Math.sin and Math.cos, while Minecraft uses float Mth table values,
     * so low digits can differ.
     */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        double yaw = Math.toRadians(-yRot) - Math.PI, pitch = Math.toRadians(-xRot);
        return new Vec3(Math.sin(yaw) * -Math.cos(pitch), Math.sin(pitch), Math.cos(yaw) * -Math.cos(pitch));
    }
    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
    public Vec3 scale(double f) { return multiply(f, f, f); }
    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
    public double length() { return Math.sqrt(x * x + y * y + z * z); }
    public double horizontalDistance() { return Math.sqrt(horizontalDistanceSqr()); }
    public double horizontalDistanceSqr() { return x * x + z * z; }
    public Vec3 normalize() { double l = length(); return l < 1.0E-4D ? ZERO : scale(1 / l); }
    public double distanceTo(Vec3 v) { return Math.sqrt(distanceToSqr(v)); }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(double px, double py, double pz) { double dx = px - x, dy = py - y, dz = pz - z; return dx * dx + dy * dy + dz * dz; }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public Vec3 lerp(Vec3 to, double t) { return new Vec3(Mth.lerp(t, x, to.x), Mth.lerp(t, y, to.y), Mth.lerp(t, z, to.z)); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
