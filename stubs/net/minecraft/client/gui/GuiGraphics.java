// Stand-in for Minecraft's GuiGraphics: records every text, fill, texture, sprite, item and tooltip drawn, in order.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;

public class GuiGraphics {
    public record Op(String kind, int x, int y, int width, int height, int color, Object subject) {}

    public final List<Op> ops = new ArrayList<>();
    private final int guiWidth, guiHeight;

    public GuiGraphics(int guiWidth, int guiHeight) { this.guiWidth = guiWidth; this.guiHeight = guiHeight; }

    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        ops.add(new Op("text", x, y, font.width(text), font.lineHeight, color, text));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) { return drawString(font, text.getString(), x, y, color, dropShadow); }
    public void fill(int x1, int y1, int x2, int y2, int color) { ops.add(new Op("fill", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color, null)); }
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { ops.add(new Op("gradient", x1, y1, x2 - x1, y2 - y1, colorFrom, colorTo)); }
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { ops.add(new Op("texture", x, y, width, height, -1, texture + " at " + u + "," + v)); }
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) { ops.add(new Op("sprite", x, y, width, height, -1, sprite)); }
    public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height) {
        ops.add(new Op("sprite", x, y, width, height, -1, sprite + " part " + u + "," + v + " of " + textureWidth + "x" + textureHeight));
    }
    public void renderItem(ItemStack stack, int x, int y) { if (!stack.isEmpty()) ops.add(new Op("item", x, y, 16, 16, -1, stack.copy())); }
    /**
     * Records only the stack and the mouse point, with zero size; the game builds the item's
     * tooltip lines, places the box on screen and draws it.
     */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) { ops.add(new Op("tooltip", mouseX, mouseY, 0, 0, -1, stack.copy())); }
}
