/*
 * Shows the aquarium menu over the vanilla hopper container background, with tooltips for hovered
 * items.
 */
package fr.bellania.betterfishing.client;

import fr.bellania.betterfishing.aquarium.AquariumMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class AquariumScreen extends AbstractContainerScreen<AquariumMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/gui/container/hopper.png");
    /**
     * Image height 133 and the inventory label at y 39 match the hopper background's layout.
     */
    public AquariumScreen(AquariumMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); imageHeight = 133; inventoryLabelY = 39; }
    protected void renderBg(GuiGraphics graphics, float tick, int mouseX, int mouseY) { graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight); }
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float tick) { super.render(graphics, mouseX, mouseY, tick); renderTooltip(graphics, mouseX, mouseY); }
}
