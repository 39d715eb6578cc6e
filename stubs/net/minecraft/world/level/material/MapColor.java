// Stand-in for Minecraft's MapColor: a map color index and RGB value.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0), COLOR_LIGHT_BLUE = new MapColor(17, 6724056);
    public final int id, col;
    private MapColor(int id, int col) { this.id = id; this.col = col; }
}
