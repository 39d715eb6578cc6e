// Stand-in for Minecraft's VoxelShape: a union of boxes in block space.
package net.minecraft.world.phys.shapes;

import java.util.*;
import net.minecraft.world.phys.*;

public record VoxelShape(List<AABB> toAabbs) {
    public VoxelShape move(double x, double y, double z) { return new VoxelShape(toAabbs.stream().map(b -> b.move(x, y, z)).toList()); }
    public boolean isEmpty() { return toAabbs.isEmpty(); }
}
