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

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next == null) { mouseHandler.grabMouse(); return; }
        mouseHandler.releaseMouse();
        KeyMapping.releaseAll();
        next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }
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
    public void stop() { running = false; }
}
