// Stand-in for Minecraft's RenderType: a named kind of geometry; nothing is drawn.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType CUTOUT = new RenderType("cutout"), LINE_STRIP = new RenderType("line_strip");

    public static RenderType cutout() { return CUTOUT; }
    public static RenderType lineStrip() { return LINE_STRIP; }
    @Override public String toString() { return name; }
}
