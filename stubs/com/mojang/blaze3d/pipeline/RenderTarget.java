// Stand-in for Mojang's RenderTarget: the size of the frame buffer; there are no pixels.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int width, height;
    public RenderTarget(int width, int height) { this.width = width; this.height = height; }
}
