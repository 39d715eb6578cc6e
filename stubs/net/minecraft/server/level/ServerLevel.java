// Stand-in for Minecraft's ServerLevel: the server's level, its players and the particles it sends.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.*;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** Particles sent to clients, in order: what a renderer would have drawn. */
    public final List<Particle> particles = new ArrayList<>();

    public record Particle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(false, dimension); this.server = server; }
    public MinecraftServer getServer() { return server; }
    /** The other dimensions share the overworld's game time, as their derived level data does. */
    @Override public long getGameTime() { ServerLevel overworld = server.overworld(); return overworld == null || overworld == this ? super.getGameTime() : overworld.getGameTime(); }
    public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    @Override public List<ServerPlayer> players() { return getEntitiesOfClass(ServerPlayer.class, null, player -> true); }
    @Override public boolean mayInteract(Player player, BlockPos pos) { return getWorldBorder().isWithinBounds(pos); }
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed));
        return players().size();
    }
    /** The stand-in has no weather: the clear sky stays. */
    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {}
}
