// Stand-in for Minecraft's Fluid: a fluid kind, its tags and its block.
package net.minecraft.world.level.material;

import java.util.*;
import java.util.function.*;
import net.minecraft.tags.*;
import net.minecraft.world.level.block.state.*;

/**
 * Concrete here and built from a fixed tag set, whereas Minecraft's Fluid is abstract.
 */
public class Fluid {
    private final Set<TagKey<Fluid>> tags;
    private final Supplier<BlockState> block;
    private final FluidState defaultState = new FluidState(this);

    public Fluid(Set<TagKey<Fluid>> tags, Supplier<BlockState> block) { this.tags = tags; this.block = block; }
    public FluidState defaultFluidState() { return defaultState; }
    boolean is(TagKey<Fluid> tag) { return tags.contains(tag); }
    BlockState createLegacyBlock() { return block.get(); }
}
