// Stand-in for NeoForge's EntityRenderersEvent: registration of block entity renderers.
package net.neoforged.neoforge.client.event;

import java.util.*;
import net.minecraft.client.renderer.blockentity.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;
import net.minecraft.world.level.block.entity.*;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers = new LinkedHashMap<>();
        /**
         * Only stored; NeoForge passes it to BlockEntityRenderers.register.
         */
        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) { blockEntityRenderers.put(type, provider); }
    }
}
