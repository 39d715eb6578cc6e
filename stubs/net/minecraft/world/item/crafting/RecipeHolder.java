// Stand-in for Minecraft's RecipeHolder: only what Better Fishing calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.*;

public record RecipeHolder<T>(ResourceLocation id, T value) {}
