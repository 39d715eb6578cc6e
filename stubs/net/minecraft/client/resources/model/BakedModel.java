// Stand-in for Minecraft's BakedModel: a named model made of boxes {x0, y0, z0, x1, y1, z1} in block units, with display transforms.
package net.minecraft.client.resources.model;

import java.util.*;
import net.minecraft.client.renderer.block.model.*;

public record BakedModel(String name, List<float[]> boxes, ItemTransforms getTransforms) {}
