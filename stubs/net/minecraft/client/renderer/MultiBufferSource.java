// Stand-in for Minecraft's MultiBufferSource: one vertex buffer per render type; ending a batch records its vertex count.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import java.util.*;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();
        public final Map<RenderType, Integer> drawn = new LinkedHashMap<>();

        @Override public VertexConsumer getBuffer(RenderType type) { return building.computeIfAbsent(type, t -> new BufferBuilder()); }
        public void endBatch() { for (RenderType type : List.copyOf(building.keySet())) endBatch(type); }
        /**
         * Ending a batch only adds the vertex count to drawn, and nothing is rendered, unlike the
         * game.
         */
        public void endBatch(RenderType type) {
            BufferBuilder builder = building.remove(type);
            if (builder != null && builder.vertices() > 0) drawn.merge(type, builder.vertices(), Integer::sum);
        }
    }
}
