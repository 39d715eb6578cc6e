// Stand-in for Minecraft's LayeredDraw: only its layer type.
package net.minecraft.client.gui;

import net.minecraft.client.*;

public class LayeredDraw {
    public interface Layer { void render(GuiGraphics graphics, DeltaTracker deltaTracker); }
}
