// Stand-in for Minecraft's BuiltInRegistries: the registries Better Fishing and the stand-in use.
package net.minecraft.core.registries;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.material.*;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> ALL = new HashMap<>();
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU);
    public static final Registry<Fluid> FLUID = create(Registries.FLUID);
    /**
     * Never frozen here, and registry() gives null for CREATIVE_MODE_TAB; Minecraft freezes its
     * registries and has that one.
     */
    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) { Registry<T> r = new Registry<>(); ALL.put(key.location(), r); return r; }
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) { return (Registry<T>) ALL.get(key.location()); }
    private BuiltInRegistries() {}
}
