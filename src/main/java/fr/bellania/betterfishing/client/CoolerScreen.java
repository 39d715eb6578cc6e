/*
 * Draws the cooler's container screen from the vanilla large-chest texture by stitching its top
 * band onto its player-inventory band, unless client validation is enabled and hides the screen.
 */
package fr.bellania.betterfishing.client;

import fr.bellania.betterfishing.storage.CoolerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class CoolerScreen extends AbstractContainerScreen<CoolerMenu> {
    private static final ResourceLocation BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    public CoolerScreen(CoolerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Height 168 leaves the inventory label at 168 - 94 = 74, just below the 71-pixel top
        // band.
        imageHeight = 168;
        inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        graphics.blit(BACKGROUND, leftPos, topPos, 0, 0, imageWidth, 71);
        // Sampling from texture row 126 skips the texture's middle, placing the inventory panel
        // directly under the top band.
        graphics.blit(BACKGROUND, leftPos, topPos + 71, 0, 126, imageWidth, 96);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // Client validation can suppress drawing this screen.
        if (ClientValidation.ENABLED && ClientValidation.hideCoolerScreen) return;
        super.render(graphics, mouseX, mouseY, partial);
        // Drawn after super so the tooltip appears above the slots and items.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
