// Stand-in for Minecraft's LootParams: the level, parameters and luck of one loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.storage.loot.parameters.*;

/**
 * Parameters are kept but cannot be read back, unlike Minecraft's LootParams, which returns them
 * by key.
 */
public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) { this.level = level; this.params = params; this.luck = luck; }
    public ServerLevel getLevel() { return level; }
    public float getLuck() { return luck; }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;
        public Builder(ServerLevel level) { this.level = level; }
        public <T> Builder withParameter(LootContextParam<T> param, T value) { params.put(param, value); return this; }
        public Builder withLuck(float luck) { this.luck = luck; return this; }
        public LootParams create(LootContextParamSet set) {
            for (LootContextParam<?> p : params.keySet()) if (!set.allowed().contains(p)) throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + p);
            for (LootContextParam<?> p : set.required()) if (!params.containsKey(p)) throw new IllegalArgumentException("Missing required parameters: " + p);
            return new LootParams(level, Map.copyOf(params), luck);
        }
    }
}
