// Stand-in for Minecraft's Screen: a titled screen sized to the GUI.
package net.minecraft.client.gui.screens;

import net.minecraft.client.*;
import net.minecraft.network.chat.*;
import net.minecraft.client.gui.*;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
    public final void init(Minecraft minecraft, int width, int height) { this.minecraft = minecraft; font = minecraft.font; this.width = width; this.height = height; init(); }
    protected void init() {}
    /**
     * Draws nothing here; the game's render draws the background and the child widgets.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
    public void removed() {}
    public void onClose() { minecraft.setScreen(null); }
}
