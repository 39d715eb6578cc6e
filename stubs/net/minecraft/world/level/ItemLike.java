// Stand-in for Minecraft's ItemLike: only what Better Fishing calls.
package net.minecraft.world.level;

import net.minecraft.world.item.*;

public interface ItemLike {
    Item asItem();
}
