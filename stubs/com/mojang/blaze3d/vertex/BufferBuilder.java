// Stand-in for Mojang's BufferBuilder: counts the vertices added; nothing is uploaded.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private int vertices;

    public int vertices() { return vertices; }
    @Override public VertexConsumer addVertex(float x, float y, float z) { vertices++; return this; }
}
