// Stand-in for Minecraft's SoundType: a block's sound set (its sounds are not played by the stand-in).
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType STONE = new SoundType("stone"), WOOD = new SoundType("wood"), GLASS = new SoundType("glass");
    private final String name;
    private SoundType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
