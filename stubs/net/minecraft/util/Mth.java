// Stand-in for Minecraft's Mth: the math helpers Better Fishing calls.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static float wrapDegrees(float v) { float f = v % 360.0F; return f >= 180.0F ? f - 360.0F : f < -180.0F ? f + 360.0F : f; }
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
    private Mth() {}
}
