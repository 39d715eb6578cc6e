// Stand-in for Minecraft's ShapedRecipe: a pattern of items (null for a blank) and a result.
package net.minecraft.world.item.crafting;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public final class ShapedRecipe implements CraftingRecipe {
    private final int width, height;
    private final List<Item> pattern;
    private final ItemStack result;

    public ShapedRecipe(int width, int height, List<Item> pattern, ItemStack result) {
        this.width = width; this.height = height; this.pattern = pattern; this.result = result;
    }

    @Override public boolean matches(CraftingInput input, Level level) {
        return input.width() == width && input.height() == height && (matches(input, false) || matches(input, true));
    }
    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
            Item expected = pattern.get((mirrored ? width - 1 - x : x) + y * width);
            ItemStack stack = input.getItem(x, y);
            if (expected == null ? !stack.isEmpty() : !stack.is(expected)) return false;
        }
        return true;
    }
    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
}
