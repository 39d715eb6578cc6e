// Stand-in for Minecraft's TextureAtlasSprite: the index-th 16x16 cell of a 1024x1024 atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.*;

public record TextureAtlasSprite(ResourceLocation name, int index) {
    public float getU(float u) { return (index % 64 + u) / 64; }
    public float getV(float v) { return (index / 64 + v) / 64; }
    public float uvShrinkRatio() { return 4.0F / 1024; }
}
