// Stand-in for Minecraft's ItemTags: the tags Better Fishing names.
package net.minecraft.tags;

import net.minecraft.core.registries.*;
import net.minecraft.world.item.*;

public final class ItemTags {
    public static final TagKey<Item> FISHES = TagKey.create(Registries.ITEM, "fishes",
        "cod", "cooked_cod", "salmon", "cooked_salmon", "pufferfish", "tropical_fish");
    private ItemTags() {}
}
