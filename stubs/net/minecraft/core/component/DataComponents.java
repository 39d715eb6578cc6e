// Stand-in for Minecraft's DataComponents: the item components Better Fishing reads and writes.
package net.minecraft.core.component;

import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.component.*;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = of("custom_data");
    public static final DataComponentType<Component> CUSTOM_NAME = of("custom_name");
    public static final DataComponentType<ItemContainerContents> CONTAINER = of("container");
    private static <T> DataComponentType<T> of(String id) { return new DataComponentType<>(ResourceLocation.withDefaultNamespace(id)); }
    private DataComponents() {}
}
