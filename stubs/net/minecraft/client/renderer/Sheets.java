// Stand-in for Minecraft's Sheets: render types over the block atlas.
package net.minecraft.client.renderer;

public class Sheets {
    private static final RenderType TRANSLUCENT_CULL_BLOCK = new RenderType("entity_translucent_cull");

    public static RenderType translucentCullBlockSheet() { return TRANSLUCENT_CULL_BLOCK; }
}
