// Stand-in for Minecraft's BuiltInLootTables: the keys of the loot tables Better Fishing rolls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.*;

public final class BuiltInLootTables {
    public static final ResourceKey<LootTable> FISHING = key("gameplay/fishing");
    private static ResourceKey<LootTable> key(String path) {
        return ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("loot_table")), ResourceLocation.withDefaultNamespace(path));
    }
    private BuiltInLootTables() {}
}
