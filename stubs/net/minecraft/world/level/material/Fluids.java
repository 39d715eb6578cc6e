// Stand-in for Minecraft's Fluids: no fluid and still water.
package net.minecraft.world.level.material;

import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.level.block.*;

/**
 * Only two fluids, while Minecraft also has flowing water, lava and flowing lava.
 */
public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid(Set.of(), () -> Blocks.AIR.defaultBlockState()));
    public static final Fluid WATER = register("water", new Fluid(Set.of(FluidTags.WATER), () -> Blocks.WATER.defaultBlockState()));
    private static Fluid register(String name, Fluid fluid) { return BuiltInRegistries.FLUID.register(ResourceLocation.withDefaultNamespace(name), fluid); }
    private Fluids() {}
}
