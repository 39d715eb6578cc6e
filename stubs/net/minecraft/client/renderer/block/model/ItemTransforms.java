// Stand-in for Minecraft's ItemTransforms: a model's transform for each display context.
package net.minecraft.client.renderer.block.model;

import java.util.*;
import net.minecraft.world.item.*;

public record ItemTransforms(Map<ItemDisplayContext, ItemTransform> transforms) {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms(Map.of());

    public ItemTransform getTransform(ItemDisplayContext context) { return transforms.getOrDefault(context, ItemTransform.NO_TRANSFORM); }
}
