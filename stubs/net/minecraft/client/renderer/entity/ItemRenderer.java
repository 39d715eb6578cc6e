// Stand-in for Minecraft's ItemRenderer: records each item drawn, with its display context and where its pose puts it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import org.joml.*;
import java.util.*;
import net.minecraft.world.item.*;

public class ItemRenderer {
    public record Drawn(ItemStack stack, ItemDisplayContext context, Vector3f position) {}

    public final List<Drawn> drawn = new ArrayList<>();

    /**
     * The model has no quads and no per-context transforms, so every display context leaves the
     * pose unchanged, unlike the game's item models.
     */
    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return new BakedModel(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())), List.of(), ItemTransforms.NO_TRANSFORMS);
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        renderStatic(null, stack, context, false, poseStack, buffers, level, light, overlay, seed);
    }

    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                             MultiBufferSource buffers, Level level, int light, int overlay, int seed) {
        if (stack.isEmpty()) return;
        poseStack.pushPose();
        getModel(stack, level, entity, seed).getTransforms().getTransform(context).apply(leftHand, poseStack);
        drawn.add(new Drawn(stack.copy(), context, poseStack.last().pose().transformPosition(new Vector3f())));
        poseStack.popPose();
    }
}
