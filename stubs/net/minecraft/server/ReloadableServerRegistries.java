// Stand-in for Minecraft's ReloadableServerRegistries: the loot tables the server has loaded.
package net.minecraft.server;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.storage.loot.*;

public final class ReloadableServerRegistries {
    public static final class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = LootTable.builtIn();
        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key, LootTable.EMPTY); }
    }
    private ReloadableServerRegistries() {}
}
