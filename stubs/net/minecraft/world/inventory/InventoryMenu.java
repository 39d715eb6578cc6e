// Stand-in for Minecraft's InventoryMenu: only what Better Fishing calls.
package net.minecraft.world.inventory;

import net.minecraft.resources.*;

public final class InventoryMenu {
    public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    private InventoryMenu() {}
}
