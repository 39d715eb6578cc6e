// Stand-in for Minecraft's Stats: the custom stats Better Fishing awards (custom stats are ids).
package net.minecraft.stats;

import net.minecraft.resources.*;

public final class Stats {
    public static final ResourceLocation FISH_CAUGHT = ResourceLocation.withDefaultNamespace("fish_caught");
    private Stats() {}
}
