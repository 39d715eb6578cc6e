// Stand-in for Minecraft's LootContextParamSets: the fishing parameter set.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.*;

public final class LootContextParamSets {
    public static final LootContextParamSet FISHING = new LootContextParamSet(Set.of(LootContextParams.ORIGIN, LootContextParams.TOOL),
        Set.of(LootContextParams.ORIGIN, LootContextParams.TOOL, LootContextParams.THIS_ENTITY, LootContextParams.ATTACKING_ENTITY));
    private LootContextParamSets() {}
}
