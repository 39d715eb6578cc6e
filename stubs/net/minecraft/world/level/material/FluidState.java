// Stand-in for Minecraft's FluidState: a still source of one fluid (or none).
package net.minecraft.world.level.material;

import net.minecraft.core.*;
import net.minecraft.tags.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;

public final class FluidState {
    private final Fluid fluid;
    FluidState(Fluid fluid) { this.fluid = fluid; }
    public Fluid getType() { return fluid; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean is(TagKey<Fluid> tag) { return fluid.is(tag); }
    /** A source is 8/9 high, or full when the same fluid lies above it. */
    public float getHeight(BlockGetter level, BlockPos pos) { return isEmpty() ? 0 : level.getFluidState(pos.above()).getType() == fluid ? 1.0F : 8 / 9.0F; }
    public BlockState createLegacyBlock() { return fluid.createLegacyBlock(); }
}
