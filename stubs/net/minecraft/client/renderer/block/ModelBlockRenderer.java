// Stand-in for Minecraft's ModelBlockRenderer: emits the six faces of each box of the model and records the model's name.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.neoforge.client.model.data.*;

public class ModelBlockRenderer {
    public final List<String> drawn = new ArrayList<>();
    /** Corners of each face; corner bits: 4 = x, 1 = y, 2 = z. */
    private static final int[][] FACES = {{0, 2, 6, 4}, {1, 5, 7, 3}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 1, 3, 2}, {4, 6, 7, 5}};

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model, float red, float green, float blue,
                            int light, int overlay, ModelData modelData, RenderType renderType) {
        drawn.add(model.name());
        for (float[] box : model.boxes()) for (int face = 0; face < 6; face++) for (int c : FACES[face]) {
            consumer.addVertex(pose, box[(c & 4) == 0 ? 0 : 3], box[(c & 1) == 0 ? 1 : 4], box[(c & 2) == 0 ? 2 : 5])
                    .setColor((int) (red * 255), (int) (green * 255), (int) (blue * 255), 255).setOverlay(overlay).setLight(light);
        }
    }
}
