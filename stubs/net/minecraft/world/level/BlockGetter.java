// Stand-in for Minecraft's BlockGetter: read access to blocks, fluids and block entities.
package net.minecraft.world.level;

import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);
    FluidState getFluidState(BlockPos pos);
    @Nullable BlockEntity getBlockEntity(BlockPos pos);
    /** Steps through the blocks along the ray and stops at the first shape (and fluid, if asked) it enters. */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo(), d = to.subtract(from);
        if (d.lengthSqr() == 0) return BlockHitResult.miss(to, Direction.getNearest(d), BlockPos.containing(to));
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double tx = boundary(from.x, x, d.x), ty = boundary(from.y, y, d.y), tz = boundary(from.z, z, d.z);
        double dx = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(d.x), dy = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(d.y), dz = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(d.z);
        while (true) {
            BlockHitResult hit = clipBlock(context, new BlockPos(x, y, z), from, d);
            if (hit != null) return hit;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += dx; } else if (ty <= tz) { y += sy; ty += dy; } else { z += sz; tz += dz; }
        }
        // The miss direction here is the one nearest the ray itself; Minecraft's clip takes the
        // nearest direction to the reverse, from minus to.
        return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to));
    }
    private static double boundary(double start, int cell, double delta) {
        return delta > 0 ? (cell + 1 - start) / delta : delta < 0 ? (start - cell) / -delta : Double.MAX_VALUE;
    }
    @Nullable private BlockHitResult clipBlock(ClipContext context, BlockPos pos, Vec3 from, Vec3 d) {
        BlockState state = getBlockState(pos);
        CollisionContext collision = context.entity() == null ? CollisionContext.empty() : CollisionContext.of(context.entity());
        // OUTLINE takes the outline shape, and every other mode here, VISUAL included, takes the
        // collision shape, while Minecraft's VISUAL uses the block's visual shape.
        VoxelShape shape = context.block() == ClipContext.Block.OUTLINE ? state.getShape(this, pos, collision) : state.getCollisionShape(this, pos, collision);
        FluidState fluid = getFluidState(pos);
        VoxelShape fluidShape = context.fluid().canPick(fluid) ? Shapes.box(0, 0, 0, 1, fluid.getHeight(this, pos), 1) : Shapes.empty();
        BlockHitResult best = null;
        double bestT = Double.MAX_VALUE;
        for (VoxelShape s : new VoxelShape[] {shape, fluidShape}) for (AABB b : s.move(pos.getX(), pos.getY(), pos.getZ()).toAabbs()) {
            if (b.contains(from)) return new BlockHitResult(from, Direction.getNearest(-d.x, -d.y, -d.z), pos, true);
            double tMin = 0, tMax = 1; Direction face = null;
            double[] o = {from.x, from.y, from.z}, v = {d.x, d.y, d.z}, lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
            Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
            boolean miss = false;
            for (int i = 0; i < 3 && !miss; i++) {
                if (v[i] == 0) { miss = o[i] < lo[i] || o[i] > hi[i]; continue; }
                double t1 = (lo[i] - o[i]) / v[i], t2 = (hi[i] - o[i]) / v[i];
                Direction entry = v[i] > 0 ? faces[i][0] : faces[i][1];
                if (t1 > t2) { double t = t1; t1 = t2; t2 = t; }
                if (t1 > tMin) { tMin = t1; face = entry; }
                tMax = Math.min(tMax, t2);
                miss = tMin > tMax;
            }
            if (!miss && face != null && tMin < bestT) { bestT = tMin; best = new BlockHitResult(from.add(d.scale(tMin)), face, pos, false); }
        }
        return best;
    }
}
