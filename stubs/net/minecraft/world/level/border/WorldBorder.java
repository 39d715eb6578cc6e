// Stand-in for Minecraft's WorldBorder: the default border, centered on 0, 59999968 blocks wide.
package net.minecraft.world.level.border;

import net.minecraft.core.*;

public class WorldBorder {
    private static final double HALF = 5.9999968E7 / 2;
    public boolean isWithinBounds(BlockPos pos) { return pos.getX() + 1 > -HALF && pos.getX() < HALF && pos.getZ() + 1 > -HALF && pos.getZ() < HALF; }
}
