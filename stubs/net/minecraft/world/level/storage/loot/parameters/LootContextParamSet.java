// Stand-in for Minecraft's LootContextParamSet: the parameters a loot context requires.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.*;

public record LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> allowed) {}
