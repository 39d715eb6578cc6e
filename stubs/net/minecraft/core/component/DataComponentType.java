// Stand-in for Minecraft's DataComponentType: the key of an item component, by id.
package net.minecraft.core.component;

import net.minecraft.resources.*;

public record DataComponentType<T>(ResourceLocation id) {
    @Override public String toString() { return id.toString(); }
}
