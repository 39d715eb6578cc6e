// Stand-in for Minecraft's FluidTags: the tags Better Fishing names.
package net.minecraft.tags;

import net.minecraft.core.registries.*;
import net.minecraft.world.level.material.*;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.create(Registries.FLUID, "water", "water", "flowing_water");
    private FluidTags() {}
}
