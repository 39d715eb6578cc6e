// Stand-in for Minecraft's Level: an in-memory world of blocks, fluids, block entities and entities.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;
import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.border.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld"), NETHER = dimension("the_nether"), END = dimension("the_end");
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final WorldBorder worldBorder = new WorldBorder();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    /** Positions whose block or block entity changed for clients (drained by whoever mirrors the level). */
    public final Set<BlockPos> blockUpdates = new LinkedHashSet<>();
    /** Sounds played, in order: what a speaker would have played. */
    public final List<Sound> sounds = new ArrayList<>();
    private long gameTime, dayTime;

    public record Sound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public Level(boolean isClientSide, ResourceKey<Level> dimension) { this.isClientSide = isClientSide; this.dimension = dimension; }
    private static ResourceKey<Level> dimension(String name) {
        return ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace(name));
    }
    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }
    public long getGameTime() { return gameTime; }
    public void setDayTime(long time) { dayTime = time; }
    /**
     * Day time always advances with game time here; Minecraft stops it when the daylight cycle
     * game rule is off.
     */
    public void tickTime() { gameTime++; dayTime++; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    /** Build height: y from -64 to 319. */
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < -64 || pos.getY() >= 320; }
    /** The whole world is kept in memory: every column within the world's limits is loaded. */
    public boolean hasChunkAt(BlockPos pos) { return Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000; }
    public boolean mayInteract(Player player, BlockPos pos) { return true; }

    @Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    /** As the game's chunk does: store, let the old state react (server), then create or keep the block entity. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (isOutsideBuildHeight(pos) || old == state) return false;
        pos = pos.immutable();
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        else if (!old.is(state.getBlock()) && old.hasBlockEntity()) removeBlockEntity(pos);
        if (!getBlockState(pos).is(state.getBlock())) return false;
        if (state.hasBlockEntity()) {
            BlockEntity existing = blockEntities.get(pos);
            if (existing != null && existing.getType().isValid(state)) existing.setBlockState(state);
            else { BlockEntity created = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state); if (created != null) setBlockEntity(created); }
        }
        // Only UPDATE_CLIENTS and UPDATE_MOVE_BY_PISTON are read from the flags; the neighbour
        // updates, onPlace on the new state and lighting that Minecraft runs never happen here.
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }
    public boolean removeBlock(BlockPos pos, boolean moved) { return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (moved ? Block.UPDATE_MOVE_BY_PISTON : 0)); }
    /**
     * The entity argument is ignored, and unlike Minecraft no break particles or game event are
     * sent.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos);
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }
    /**
     * Only records the position, where Minecraft's server level passes the change on to clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { blockUpdates.add(pos.immutable()); }

    @Override @Nullable public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    /** Adds the block entity where its block stands, then it loads (NeoForge's onLoad). */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.onLoad();
    }
    public void removeBlockEntity(BlockPos pos) { BlockEntity old = blockEntities.remove(pos); if (old != null) old.setRemoved(); }
    /** Runs the ticker of every block entity that has one. */
    public void tickBlockEntities() { for (BlockEntity be : List.copyOf(blockEntities.values())) if (!be.isRemoved()) tick(be); }
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(T be) {
        BlockEntityTicker<T> ticker = (BlockEntityTicker<T>) be.getBlockState().getTicker(this, be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
    }

    /**
     * Never refuses an entity and always returns true, unlike Minecraft, which returns false for
     * an entity whose UUID is already in the level.
     */
    public boolean addFreshEntity(Entity entity) { if (!entities.contains(entity)) entities.add(entity); return true; }
    public Iterable<Entity> getAllEntities() { entities.removeIf(Entity::isRemoved); return List.copyOf(entities); }
    @Nullable public Entity getEntity(int id) { for (Entity e : getAllEntities()) if (e.getId() == id) return e; return null; }
    @Nullable public Player getPlayerByUUID(UUID id) { for (Player p : players()) if (p.getUUID().equals(id)) return p; return null; }
    public List<? extends Player> players() { return getEntitiesOfClass(Player.class, null, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    /** The entities of that class whose box meets the given one (all of them for a null box). */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, @Nullable AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : getAllEntities()) if (type.isInstance(e) && (box == null || e.getBoundingBox().intersects(box)) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }
    /** Whether no living entity stands inside the state's collision shape at pos. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        VoxelShape shape = state.getCollisionShape(this, pos, context);
        for (AABB box : shape.move(pos.getX(), pos.getY(), pos.getZ()).toAabbs())
            if (!getEntitiesOfClass(LivingEntity.class, box, e -> e.isAlive() && !e.isSpectator()).isEmpty()) return false;
        return true;
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    /**
     * Only records the sound in sounds, instead of sending it to nearby players.
     */
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(except, x, y, z, sound, source, volume, pitch));
    }
}
