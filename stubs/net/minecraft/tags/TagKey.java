// Stand-in for Minecraft's TagKey: a named tag whose contents are a fixed set of registry ids.
package net.minecraft.tags;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location, Set<ResourceLocation> ids) {
    static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, String name, String... ids) {
        return new TagKey<>(registry, ResourceLocation.withDefaultNamespace(name), Set.of(java.util.Arrays.stream(ids).map(ResourceLocation::withDefaultNamespace).toArray(ResourceLocation[]::new)));
    }
    public boolean contains(ResourceLocation id) { return ids.contains(id); }
    /** Membership of a value, by its id in the built-in registry of this tag. */
    public boolean has(T value) { ResourceLocation id = BuiltInRegistries.registry(registry).getKey(value); return id != null && ids.contains(id); }
}
