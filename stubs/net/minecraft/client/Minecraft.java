// Stand-in for Minecraft's Minecraft: the client's state (player, level, screen, options) and its renderers, which record instead of drawing.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.*;
import com.mojang.blaze3d.platform.*;
import java.io.*;
import java.util.function.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.block.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.*;
import java.util.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.world.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public MinecraftServer singleplayerServer;
    private final Window window;
    private final RenderTarget mainRenderTarget;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Map<ResourceLocation, Map<ResourceLocation, TextureAtlasSprite>> atlases = new HashMap<>();
    private volatile boolean running = true;

    public Minecraft(File gameDirectory, Window window) {
        this.gameDirectory = gameDirectory; this.window = window;
        mainRenderTarget = new RenderTarget(window.getWidth(), window.getHeight());
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    /**
     * No screen events are posted here; with NeoForge the game fires screen opening and closing
     * events, which can replace or cancel the screen.
     */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next == null) { mouseHandler.grabMouse(); return; }
        mouseHandler.releaseMouse();
        KeyMapping.releaseAll();
        next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }
    /**
     * Always the player here; the game returns its camera entity, which spectating can set to
     * another entity.
     */
    public Entity getCameraEntity() { return player; }
    public Window getWindow() { return window; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public ModelManager getModelManager() { return modelManager; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) {
        var sprites = atlases.computeIfAbsent(location, l -> new HashMap<>());
        return name -> sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(n, sprites.size()));
    }
    public boolean isRunning() { return running; }

    /** The block the player looks at within reach 5, fluids ignored. */
    public BlockHitResult pick() {
        // Reach is fixed at 5 and entities are never hit here; the game's pick also finds
        // entities, and its block reach depends on the player.
        Vec3 eye = new Vec3(player.getX(), player.getEyeY(), player.getZ());
        return level.clip(new ClipContext(eye, eye.add(player.getLookAngle().scale(5)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    /** Right click: for each hand, the input event, then the item on the block looked at, then the item alone. */
    public void startUseItem() {
        // Only block hits are tried here; the game also tries the entity looked at, and swings the
        // arm when an action is consumed.
        BlockHitResult hit = pick();
        for (InteractionHand hand : InteractionHand.values()) {
            if (NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, options.keyUse, hand)).isCanceled()) return;
            if (hit.getType() == HitResult.Type.BLOCK) {
                InteractionResult result = gameMode.useItemOn(player, hand, hit);
                if (result.consumesAction() || result == InteractionResult.FAIL) return;
            }
            if (!player.getItemInHand(hand).isEmpty() && gameMode.useItem(player, hand).consumesAction()) return;
        }
    }

    /** Left click: the input event, then breaking the block looked at. */
    public void startAttack() {
        if (NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, options.keyAttack, InteractionHand.MAIN_HAND)).isCanceled()) return;
        BlockHitResult hit = pick();
        if (hit.getType() == HitResult.Type.BLOCK && !level.getBlockState(hit.getBlockPos()).isAir()) gameMode.destroyBlock(hit.getBlockPos());
    }

    /** One client tick: key clicks act when no screen is open, then the level's entities and block entities tick. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen == null) {
            while (options.keyAttack.consumeClick()) startAttack();
            while (options.keyUse.consumeClick()) startUseItem();
        }
        for (Entity entity : level.getAllEntities()) { entity.setOldPosAndRot(); entity.tickCount++; entity.tick(); }
        level.tickBlockEntities();
        level.tickTime();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
    public void stop() { running = false; }
}
