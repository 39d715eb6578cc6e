// Stand-in for Minecraft's MinecraftServer: the levels, the player list, queued tasks and the server tick.
package net.minecraft.server;

import java.util.*;
import java.util.concurrent.*;
import javax.annotation.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.*;
import net.neoforged.fml.*;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.server.*;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final RecipeManager recipeManager = new RecipeManager();
    private final ReloadableServerRegistries.Holder registries = new ReloadableServerRegistries.Holder();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** Becomes the running server. */
    public MinecraftServer() { ServerLifecycleHooks.setCurrentServer(this); }

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    @Nullable public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public PlayerList getPlayerList() { return playerList; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return registries; }
    public boolean isDedicatedServer() { return false; }

    /** Runs the task on the next server tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** One tick: edited config files reloaded, queued tasks, then every level (time, block entities, entities), then every player (PlayerTickEvent.Pre/Post). */
    public void tickServer() {
        for (ModContainer mod : ModLoader.MODS) mod.getConfigs().values().forEach(ModConfigSpec::reloadIfChanged);
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (ServerLevel level : levels.values()) {
            level.tickTime();
            level.tickBlockEntities();
            for (Entity entity : level.getAllEntities()) if (!(entity instanceof Player)) tickEntity(entity);
        }
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) tickEntity(player);
    }

    private static void tickEntity(Entity entity) {
        if (entity.isRemoved()) return;
        entity.setOldPosAndRot();
        entity.tickCount++;
        entity.tick();
    }

    /** Logs every player out and posts ServerStoppedEvent; the server is no longer the running one. */
    public void stopServer() {
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) playerList.remove(player);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
