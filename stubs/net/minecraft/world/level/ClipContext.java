// Stand-in for Minecraft's ClipContext: a ray and what it stops on.
package net.minecraft.world.level;

import javax.annotation.*;
import net.minecraft.tags.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    @Nullable private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) { this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.entity = entity; }
    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    Block block() { return block; }
    Fluid fluid() { return fluid; }
    @Nullable Entity entity() { return entity; }

    public enum Block { COLLIDER, OUTLINE, VISUAL }
    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;
        /**
         * SOURCE_ONLY picks any non-empty fluid here, flowing fluid included, unlike Minecraft,
         * which picks only sources.
         */
        boolean canPick(FluidState state) { return this == ANY || this == SOURCE_ONLY ? !state.isEmpty() : this == WATER && state.is(FluidTags.WATER); }
    }
}
