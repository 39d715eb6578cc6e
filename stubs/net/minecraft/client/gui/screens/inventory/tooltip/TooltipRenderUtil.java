// Stand-in for Minecraft's TooltipRenderUtil: the tooltip background and its gradient border, laid out as the game does, recorded.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.*;

public class TooltipRenderUtil {
    public static void renderTooltipBackground(GuiGraphics graphics, int x, int y, int width, int height, int z) {
        int left = x - 3, top = y - 3, right = x + width + 3, bottom = y + height + 3;
        graphics.fillGradient(left - 1, top - 1, right + 1, bottom + 1, 0xF0100010, 0xF0100010);
        graphics.fillGradient(left, top, right, bottom, 0x505000FF, 0x5028007F);
        graphics.fillGradient(left + 1, top + 1, right - 1, bottom - 1, 0xF0100010, 0xF0100010);
    }
}
