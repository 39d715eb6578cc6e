// Stand-in for Minecraft's Direction: the six block faces.
package net.minecraft.core;

import java.util.*;
import net.minecraft.util.*;
import net.minecraft.world.phys.*;

public enum Direction {
    DOWN(1, -1, 0, -1, 0, Axis.Y), UP(0, -1, 0, 1, 0, Axis.Y), NORTH(3, 2, 0, 0, -1, Axis.Z),
    SOUTH(2, 0, 0, 0, 1, Axis.Z), WEST(5, 1, -1, 0, 0, Axis.X), EAST(4, 3, 1, 0, 0, Axis.X);
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int opposite, data2d, x, y, z; private final Axis axis;
    Direction(int opposite, int data2d, int x, int y, int z, Axis axis) { this.opposite = opposite; this.data2d = data2d; this.x = x; this.y = y; this.z = z; this.axis = axis; }
    public Direction getOpposite() { return values()[opposite]; }
    /**
     * Negative values wrap with floorMod, so -1 gives EAST; the game takes the absolute remainder,
     * so -1 gives WEST there.
     */
    public static Direction from2DDataValue(int i) { return BY_2D[Math.floorMod(i, 4)]; }
    public static Direction fromYRot(double yRot) { return from2DDataValue(Mth.floor(yRot / 90.0D + 0.5D)); }
    public float toYRot() { return (data2d & 3) * 90; }
    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH; double max = Float.MIN_VALUE;
        for (Direction d : values()) { double dot = x * d.x + y * d.y + z * d.z; if (dot > max) { max = dot; best = d; } }
        return best;
    }
    public static Direction getNearest(Vec3 v) { return getNearest(v.x, v.y, v.z); }
    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public Axis getAxis() { return axis; }
    public String getName() { return name().toLowerCase(Locale.ROOT); }
    @Override public String toString() { return getName(); }
    public enum Axis { X, Y, Z }
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;
        @Override public Iterator<Direction> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
    }
}
