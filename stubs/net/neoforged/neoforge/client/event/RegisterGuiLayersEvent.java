// Stand-in for NeoForge's RegisterGuiLayersEvent: named HUD layers, in drawing order.
package net.neoforged.neoforge.client.event;

import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.resources.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    public final LinkedHashMap<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.putIfAbsent(id, layer) != null) throw new IllegalArgumentException("Layer already registered: " + id);
    }
}
