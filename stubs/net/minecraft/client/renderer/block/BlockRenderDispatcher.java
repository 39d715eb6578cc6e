// Stand-in for Minecraft's BlockRenderDispatcher: a block's model is a full cube named after the block (the game's block assets are not here).
package net.minecraft.client.renderer.block;

import java.util.*;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.level.block.state.*;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public ModelBlockRenderer getModelRenderer() { return modelRenderer; }
    public BakedModel getBlockModel(BlockState state) {
        return new BakedModel(String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())), List.of(new float[]{0, 0, 0, 1, 1, 1}), ItemTransforms.NO_TRANSFORMS);
    }
}
