/*
 * Draws the client fishing overlay and adds catch stats to item tooltips. Each frame, render reads
 * the local fight state from ClientFishing and picks one of three layouts: a centered waiting
 * panel while casting or waiting (or when only a predicted cast exists), a centered showcase of
 * the caught item during capture, or a right-aligned fight panel with tension and reel bars. The
 * panel, badge and centered helpers return or use measured widths so that labels sit beside key
 * badges. The tooltip handler reads the same better_fishing custom-data compound that the showcase
 * uses.
 */
package fr.bellania.betterfishing.client;

import fr.bellania.betterfishing.Settings;
import fr.bellania.betterfishing.game.Fight;

import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class FishingHud {
    /**
     * Vanilla sprites: the button sprite backs each key badge, and the experience bar background
     * is shared by both bars.
     */
    private static final ResourceLocation BUTTON = ResourceLocation.withDefaultNamespace("widget/button");
    private static final ResourceLocation BAR_BACKGROUND = ResourceLocation.withDefaultNamespace("hud/experience_bar_background");
    private static final ResourceLocation BAR_PROGRESS = ResourceLocation.withDefaultNamespace("hud/experience_bar_progress");

    /**
     * Draws nothing while the GUI is hidden or any screen is open.
     */
    public static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.options.hideGui || minecraft.screen != null) return;
        ClientFishing.Visual state = ClientFishing.local();
        // A null state with predicted set still shows the waiting panel, before any server state
        // exists.
        if (state == null && !ClientFishing.predicted) return;
        int centerX = graphics.guiWidth() / 2;
        int bottom = graphics.guiHeight() - 88;
        if (state == null || state.stage() == Fight.Stage.CASTING || state.stage() == Fight.Stage.WAITING) {
            waiting(graphics, centerX, bottom);
            return;
        }
        if (state.stage() == Fight.Stage.CAPTURING || state.stage() == Fight.Stage.SHOWCASE) {
            showcase(graphics, state, centerX, graphics.guiHeight() - 100, deltaTracker.getGameTimeDeltaPartialTick(false));
            return;
        }
        double warningThreshold = Settings.warningThreshold();
        boolean reeling = state.stage() == Fight.Stage.EXHAUSTED;
        // The comparison uses >=, so tension exactly at the threshold already counts as danger.
        boolean danger = state.snapshot.tension() >= warningThreshold;
        // Stays empty while reeling because the switch only assigns it on the pull branch. The
        // arrow, its only reader, is drawn only when not reeling.
        String pullDirection = "";
        // direction() is an index into Fight.Direction.values(). Reeling shows the use key, and
        // pulling shows the counter key for that direction.
        Component keyLabel = reeling ? FishingControls.label(FishingControls.useKey()) : FishingControls.label(FishingControls.counterKey(Fight.Direction.values()[state.snapshot.direction()]));
        // The player pulls against the fish, so the shown direction is the opposite one.
        var actionName = Component.translatable(reeling
                ? state.snapshot.catchStack().is(ItemTags.FISHES) ? "better_fishing.hud.reel" : "better_fishing.hud.retrieve"
                : "better_fishing.hud.pull." + (pullDirection = switch (Fight.Direction.values()[state.snapshot.direction()]) {
                    case LEFT -> "right";
                    case RIGHT -> "left";
                    case AWAY -> "back";
                }));
        // In danger the action becomes release, and no key badge is drawn.
        if (danger) actionName = Component.translatable("better_fishing.hud.release");
        var holdLabel = Component.translatable(danger ? "better_fishing.hud.release_hint" : "better_fishing.hud.hold_action");
        var cancelAction = Component.translatable("better_fishing.hud.cancel_action");
        int holdWidth = minecraft.font.width(holdLabel);
        int keyWidth = danger ? 0 : badgeWidth(keyLabel) + 5;
        // The width is at least 154, grows with the widest text row plus 38 px of padding, and is
        // capped at the GUI width minus 24. For example, a 100 px action name gives max(154, 138)
        // = 154 before the cap.
        int width = Math.min(graphics.guiWidth() - 24, Math.max(154, Math.max(minecraft.font.width(actionName) + 38, holdWidth + keyWidth + 38)));
        // Right-aligned with a 12 px margin from the screen edge.
        int hudX = graphics.guiWidth() - width - 12;
        // The reeling panel is 14 px taller for the progress row, so it starts 14 px higher. Both
        // layouts end at guiHeight minus 54 (126-72 and 140-86).
        int hudY = graphics.guiHeight() - (reeling ? 140 : 126);
        int warningColor = danger ? 0xFFff5555 : 0xFFffffff;
        int height = reeling ? 86 : 72;
        panel(graphics, hudX, hudY, width, height);
        // The left icon is a "!" in danger, a direction arrow while pulling, and a rod while
        // reeling.
        if (danger) graphics.drawString(minecraft.font, "!", hudX + 14, hudY + 10, warningColor, true);
        else if (!reeling) arrow(graphics, hudX + 16, hudY + 14, pullDirection, warningColor);
        else graphics.renderItem(new ItemStack(Items.FISHING_ROD), hudX + 8, hudY + 6);
        graphics.drawString(minecraft.font, actionName, hudX + 31, hudY + 8, warningColor, true);
        graphics.drawString(minecraft.font, holdLabel, hudX + 31, hudY + 23, 0xFFaaaaaa, true);
        // The badge starts 5 px after the hold label, which begins at hudX + 31.
        if (!danger) badge(graphics, keyLabel, hudX + 36 + minecraft.font.width(holdLabel), hudY + 20);
        var statusLabel = Component.translatable(danger ? "better_fishing.hud.danger" : "better_fishing.hud.tension");
        graphics.drawString(minecraft.font, statusLabel, hudX + 8, hudY + 39, danger ? warningColor : 0xFFaaaaaa, true);
        // The bar starts at least 65 px in, or 15 px after a longer status label, and runs to 8 px
        // from the right edge.
        int barX = hudX + Math.max(65, minecraft.font.width(statusLabel) + 15);
        int barWidth = hudX + width - 8 - barX;
        tensionBar(graphics, barX, hudY + 40, barWidth, state.snapshot.tension(), danger);
        if (danger) {
            double time = minecraft.player.tickCount + deltaTracker.getGameTimeDeltaPartialTick(false);
            // Pulses alpha between 110 and 220 with a sine of time. The reduced setting fixes it
            // at 170.
            int alpha = Settings.REDUCED.get() ? 170 : 110 + (int) (55 * (1 + Math.sin(time * 0.35)));
            graphics.fill(hudX + 7, hudY + 8, hudX + 8, hudY + 18, (alpha << 24) | 0x00ff5555);
            // A 1 px white marker at the threshold along the bar. With barWidth 80 and threshold
            // 0.75 it sits 60 px in.
            graphics.fill(barX + (int) (barWidth * warningThreshold), hudY + 39, barX + (int) (barWidth * warningThreshold) + 1, hudY + 47, 0xffffffff);
        }
        if (reeling) {
            graphics.drawString(minecraft.font, Component.translatable("better_fishing.hud.progress"), hudX + 8, hudY + 54, 0xFFaaaaaa, true);
            // The share of distance closed. An initial distance of 12 with 3 left gives 0.75. A
            // non-positive initial distance yields 0 instead of dividing, and Math.max below
            // clamps negatives when the fish is farther than at the start.
            float progress = state.snapshot.initialDistance() <= 0 ? 0 : 1 - state.snapshot.distance() / state.snapshot.initialDistance();
            experienceBar(graphics, barX, hudY + 56, barWidth, Math.max(0, progress));
        }
        // The footer puts the cancel key badge at the bottom-left, then its label 5 px after the
        // badge.
        int footerWidth = badge(graphics, FishingClient.CANCEL.getTranslatedKeyMessage(), hudX + 8, hudY + height - 19);
        graphics.drawString(minecraft.font, cancelAction, hudX + footerWidth + 13, hudY + height - 16, 0xFFaaaaaa, true);
    }

    /**
     * Draws a 12 px shaft with a five-step head. "back" points down. "left" points left, and any
     * other string, the empty one included, points right.
     */
    private static void arrow(GuiGraphics graphics, int x, int y, String direction, int color) {
        if (direction.equals("back")) {
            graphics.fill(x - 1, y - 6, x + 1, y + 6, color);
            for (int i = 0; i < 5; i++) {
                graphics.fill(x - i, y + 5 - i, x - i + 1, y + 7 - i, color);
                graphics.fill(x + i, y + 5 - i, x + i + 1, y + 7 - i, color);
            }
            return;
        }
        int side = direction.equals("left") ? -1 : 1;
        graphics.fill(x - 6, y - 1, x + 6, y + 1, color);
        for (int i = 0; i < 5; i++) {
            // The head's columns widen toward the shaft. At i = 0 the tip column sits 5 px out and
            // spans 2 rows, and at i = 4 it is 1 px out and reaches 4 rows each way.
            int tip = x + side * (5 - i);
            graphics.fill(tip, y - i, tip + 1, y - i + 2, color);
            graphics.fill(tip, y + i - 1, tip + 1, y + i + 1, color);
        }
    }

    /**
     * A stack without the better_fishing compound gives an empty tag here, so stats are shown only
     * when weight_kg exists.
     */
    private static void showcase(GuiGraphics graphics, ClientFishing.Visual state, int centerX, int top, float partial) {
        Minecraft minecraft = Minecraft.getInstance();
        CompoundTag tag = state.snapshot.catchStack().getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getCompound("better_fishing");
        var stats = Component.translatable("better_fishing.attributes", String.format(Locale.ROOT, "%.2f", tag.getDouble("weight_kg")), tag.getInt("length_cm"));
        var record = Component.translatable("better_fishing.record");
        // The width is at least 126 and grows to fit the item name, stats and record lines.
        int width = Math.max(126, minecraft.font.width(state.snapshot.catchStack().getHoverName()) + 16);
        if (tag.contains("weight_kg")) width = Math.max(width, minecraft.font.width(stats) + 16);
        if (state.snapshot.record()) width = Math.max(width, minecraft.font.width(record) + 16);
        width = Math.min(graphics.guiWidth() - 24, width);
        panel(graphics, centerX - width / 2, top - 6, width, 60);
        centered(graphics, state.snapshot.catchStack().getHoverName(), centerX, top, 0xffffffff);
        // Stats and the record line appear only during SHOWCASE, not CAPTURING.
        if (state.stage() == Fight.Stage.SHOWCASE) {
            // Stats fade in from age 5 and the record line from age 12, both measured in ticks
            // with the partial tick for smooth motion.
            float age = state.snapshot.age() + state.staleTicks + partial;
            if (age >= 5 && tag.contains("weight_kg")) {
                centered(graphics, stats, centerX, top + 13, fade(age - 5, 0x00aaaaaa));
            }
            if (age >= 12 && state.snapshot.record()) centered(graphics, record, centerX, top + 26, fade(age - 12, 0x00ffff55));
        }
        var skipAction = Component.translatable("better_fishing.hud.skip_action");
        var skipKey = FishingClient.CANCEL.getTranslatedKeyMessage();
        // Centers the whole hint: badge, a 5 px gap, then the label.
        int hintX = centerX - (badgeWidth(skipKey) + 5 + minecraft.font.width(skipAction)) / 2;
        int keyWidth = badge(graphics, skipKey, hintX, top + 37);
        graphics.drawString(minecraft.font, skipAction, hintX + keyWidth + 5, top + 40, 0xFFaaaaaa, true);
    }

    /**
     * Alpha ramps over five ticks as (age + 1) / 5. Age 0 gives 51, age 1.5 gives 127 and age 4
     * reaches 255. The floor is 8.
     */
    private static int fade(float age, int color) {
        int alpha = Math.max(8, (int) (255 * Math.min(1, (age + 1) / 5)));
        return (alpha << 24) | color;
    }

    /**
     * Insets the tooltip background by 3 px on every side, so callers pass outer bounds.
     */
    private static void panel(GuiGraphics graphics, int x, int y, int width, int height) {
        TooltipRenderUtil.renderTooltipBackground(graphics, x + 3, y + 3, width - 6, height - 6, 0);
    }

    /**
     * Text width plus 8 px padding, never under 16 px.
     */
    private static int badgeWidth(Component text) {
        return Math.max(16, Minecraft.getInstance().font.width(text) + 8);
    }

    /**
     * Draws a 14 px tall button sprite with centered text. It returns the width so callers can
     * place the following label.
     */
    private static int badge(GuiGraphics graphics, Component text, int x, int y) {
        int width = badgeWidth(text);
        graphics.blitSprite(BUTTON, x, y, width, 14);
        centered(graphics, text, x + width / 2, y + 3, 0xffffffff);
        return width;
    }

    private static void waiting(GuiGraphics graphics, int centerX, int y) {
        Font font = Minecraft.getInstance().font;
        var title = Component.translatable("better_fishing.hud.waiting_title");
        var cancelAction = Component.translatable("better_fishing.hud.cancel_action");
        var key = FishingClient.CANCEL.getTranslatedKeyMessage();
        int hintWidth = badgeWidth(key) + 5 + font.width(cancelAction);
        int width = Math.min(graphics.guiWidth() - 24, Math.max(font.width(title) + 36, hintWidth + 16));
        int x = centerX - width / 2;
        // A 43 px tall panel starting 5 px above y, with the rod icon and title on top and the
        // cancel hint below.
        panel(graphics, x, y - 5, width, 43);
        graphics.renderItem(new ItemStack(Items.FISHING_ROD), x + 7, y + 1);
        graphics.drawString(font, title, x + 28, y + 5, 0xffffffff, true);
        int left = centerX - hintWidth / 2;
        int keyWidth = badge(graphics, key, left, y + 20);
        graphics.drawString(font, cancelAction, left + keyWidth + 5, y + 23, 0xFFaaaaaa, true);
    }

    private static void experienceBar(GuiGraphics graphics, int x, int y, int width, float progress) {
        graphics.blitSprite(BAR_BACKGROUND, x, y, width, 5);
        // Progress is clamped to 0..1. The full sprite size is passed with a cropped width, so the
        // fill is cut off rather than stretched.
        int filled = (int) (width * Math.max(0, Math.min(1, progress)));
        if (filled > 0) graphics.blitSprite(BAR_PROGRESS, width, 5, 0, 0, x, y, filled, 5);
    }

    private static void tensionBar(GuiGraphics graphics, int x, int y, int width, float value, boolean danger) {
        graphics.blitSprite(BAR_BACKGROUND, x, y, width, 5);
        // Fills columns inside the 1 px border. A width of 52 leaves 50 inner columns, and tension
        // 0.5 fills 25 of them.
        int filled = (int) ((width - 2) * Math.max(0, Math.min(1, value)));
        for (int i = 0; i < filled; i++) {
            // Every fifth column is skipped to split the fill into segments. Of 25 columns, 5 are
            // gaps, leaving 20 drawn.
            if (i % 5 == 4) continue;
            graphics.fill(x + 1 + i, y + 1, x + 2 + i, y + 4, danger ? 0xffaa0000 : 0xffaaaa00);
            // A lighter top row over the 3 px body gives the bar a highlight. It turns red in
            // danger and yellow otherwise.
            graphics.fill(x + 1 + i, y + 1, x + 2 + i, y + 2, danger ? 0xffff5555 : 0xffffff55);
        }
    }

    private static void centered(GuiGraphics graphics, Component text, int centerX, int y, int color) {
        Font font = Minecraft.getInstance().font;
        graphics.drawString(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    /**
     * Only stacks whose better_fishing compound has weight_kg get extra lines. The record line
     * depends on a separate record_at_capture flag.
     */
    public static void tooltip(ItemTooltipEvent event) {
        CompoundTag tag = event.getItemStack().getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getCompound("better_fishing");
        if (!tag.contains("weight_kg")) return;
        event.getToolTip().add(Component.translatable("better_fishing.attributes", String.format(Locale.ROOT, "%.2f", tag.getDouble("weight_kg")), tag.getInt("length_cm")));
        if (tag.getBoolean("record_at_capture")) event.getToolTip().add(Component.translatable("better_fishing.record_at_capture"));
    }

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private FishingHud() {
    }
}
