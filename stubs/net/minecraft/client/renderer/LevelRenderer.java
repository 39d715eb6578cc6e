// Stand-in for Minecraft's LevelRenderer: counts the rebuilds asked for; light is full, as the stand-in levels have no light engine.
package net.minecraft.client.renderer;

import net.minecraft.core.*;
import net.minecraft.world.level.*;

public class LevelRenderer {
    public int rebuilds;

    public static int getLightColor(BlockGetter level, BlockPos pos) { return 15 << 20 | 15 << 4; }
    public void allChanged() { rebuilds++; }
    public void graphicsChanged() { rebuilds++; }
}
