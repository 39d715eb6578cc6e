/*
 * Implements a multi-block aquarium. Every block in the structure stores its offset from the
 * origin corner in part_x, part_y and part_z, plus a shared facing, and only the origin part owns
 * an AquariumEntity. AquariumItem places through placeStructure, which checks the whole volume,
 * writes every part and rolls back on any failure. Interactions on any part resolve to the
 * origin's entity. Breaking any part drops the stored fish, and the item unless the player is in
 * creative. The entity is flagged destroyed before the other parts are removed, so their own
 * removal finds no aquarium and drops nothing again.
 */
package fr.bellania.betterfishing.aquarium;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class AquariumBlock extends BaseEntityBlock {
    /**
     * These ranges bound every structure to at most 2 by 3 by 2 parts, because setValue rejects
     * offsets outside them.
     */
    public static final IntegerProperty X = IntegerProperty.create("part_x", 0, 1);
    public static final IntegerProperty Y = IntegerProperty.create("part_y", 0, 2);
    public static final IntegerProperty Z = IntegerProperty.create("part_z", 0, 1);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public final Aquariums.Size size;

    public AquariumBlock(Aquariums.Size size, BlockBehaviour.Properties properties) {
        super(properties);
        this.size = size;
        registerDefaultState(this.stateDefinition.any().setValue(X, 0).setValue(Y, 0).setValue(Z, 0)
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // simpleCodec rebuilds the block from properties only, so the size is captured from this
        // instance.
        return simpleCodec(properties -> new AquariumBlock(size, properties));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(X, Y, Z, FACING);
    }

    /**
     * Extent along world X. A facing on the X axis swaps width and length so the tank turns with
     * its facing. A size of width a and length b facing north covers b blocks on X and a on Z;
     * facing east it covers a on X and b on Z.
     */
    public int length(BlockState state) {
        return state.getValue(FACING).getAxis() == Direction.Axis.X ? size.width() : size.length();
    }

    public int width(BlockState state) {
        return state.getValue(FACING).getAxis() == Direction.Axis.X ? size.length() : size.width();
    }

    /**
     * Offsets always count toward positive X, Y and Z regardless of facing. For example, part (1,
     * 2, 0) at (10, 66, 5) has its origin at (9, 64, 5).
     */
    public static BlockPos origin(BlockPos pos, BlockState state) {
        return pos.offset(-state.getValue(X), -state.getValue(Y), -state.getValue(Z));
    }

    /** The part at offset (0, 0, 0) carries the block entity for the whole structure. */
    public static boolean controller(BlockState state) {
        return state.getValue(X) == 0 && state.getValue(Y) == 0 && state.getValue(Z) == 0;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Non-origin parts get no block entity, so every lookup must go through origin().
        return controller(state) ? new AquariumEntity(pos, state) : null;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        // Full brightness keeps the invisible parts from darkening nearby faces with ambient
        // occlusion.
        return 1F;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the placing player. Returning null cancels the placement when the full volume
        // doesn't fit.
        BlockState state = defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        return canPlaceVolume(context.getLevel(), context.getClickedPos(), state, context) ? state : null;
    }

    /**
     * Treats origin as the lowest corner and tests each column, then each cell in it, returning
     * false on the first failure. Support, world bounds, loaded chunks, fluids, replaceability,
     * player permissions and entity overlap are all required for every cell. The clicked face and
     * held item are reused for each permission check.
     */
    public boolean canPlaceVolume(Level level, BlockPos origin, BlockState state, BlockPlaceContext context) {
        for (int dx = 0; dx < length(state); dx++) {
            for (int dz = 0; dz < width(state); dz++) {
                // Only the layer under the bottom row needs a sturdy top face.
                if (!level.getBlockState(origin.offset(dx, -1, dz)).isFaceSturdy(level, origin.offset(dx, -1, dz), Direction.UP)) {
                    return false;
                }
                for (int dy = 0; dy < size.height(); dy++) {
                    var pos = origin.offset(dx, dy, dz);
                    if (level.isOutsideBuildHeight(pos) || !level.getWorldBorder().isWithinBounds(pos) || !level.hasChunkAt(pos)) {
                        return false;
                    }
                    if (!level.getFluidState(pos).isEmpty() || !level.getBlockState(pos).canBeReplaced(context)) {
                        return false;
                    }
                    Player player = context.getPlayer();
                    if (player != null && (!level.mayInteract(player, pos)
                            || !player.mayUseItemAt(pos, context.getClickedFace(), context.getItemInHand()))) {
                        return false;
                    }
                    // Compares the part's collision shape against entities at that cell; without a
                    // player an empty collision context is used.
                    if (!level.isUnobstructed(state, pos, player == null
                            ? CollisionContext.empty() : CollisionContext.of(player))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean placeStructure(Level level, BlockPos origin, BlockState state, BlockPlaceContext context) {
        // Rechecks the volume, so callers that skip getStateForPlacement still get the same rules.
        if (!canPlaceVolume(level, origin, state, context)) {
            return false;
        }
        for (int dx = 0; dx < length(state); dx++) {
            for (int dy = 0; dy < size.height(); dy++) {
                for (int dz = 0; dz < width(state); dz++) {
                    // Each part keeps the placement facing and stores its own offset. The origin
                    // is written first, so its entity exists before any later part can fail.
                    BlockState part = state.setValue(X, dx).setValue(Y, dy).setValue(Z, dz);
                    if (!level.setBlock(origin.offset(dx, dy, dz), part, Block.UPDATE_ALL)) {
                        // Marking the entity destroyed first makes the rollback removals below
                        // skip their drop and cascade logic in onRemove.
                        if (level.getBlockEntity(origin) instanceof AquariumEntity aquarium) {
                            aquarium.destroyed = true;
                        }
                        for (int rx = 0; rx < length(state); rx++) {
                            for (int ry = 0; ry < size.height(); ry++) {
                                for (int rz = 0; rz < width(state); rz++) {
                                    var pos = origin.offset(rx, ry, rz);
                                    var current = level.getBlockState(pos);
                                    // Removes only parts of this block type whose computed origin
                                    // matches, leaving unrelated blocks and other aquariums alone.
                                    if (current.is(this) && origin(pos, current).equals(origin)) {
                                        level.removeBlock(pos, false);
                                    }
                                }
                            }
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Nullable
    private AquariumEntity aquarium(Level level, BlockPos pos, BlockState state) {
        // Any part resolves to the origin's entity. Null is returned once the structure is being
        // torn down, so use and removal logic ignore it.
        return level.getBlockEntity(origin(pos, state)) instanceof AquariumEntity aquarium && !aquarium.destroyed
                ? aquarium : null;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // A held fish is handled only on the server, but success is returned on both sides so the
        // hand swings and no other interaction runs. Any other item passes through to
        // useWithoutItem.
        if (Aquariums.isFish(held)) {
            if (!level.isClientSide) {
                AquariumEntity aquarium = aquarium(level, pos, state);
                if (aquarium != null) {
                    if (aquarium.insertFish(held)) {
                        // The held stack shrinks only after a successful insert; insertFish stores
                        // its own one-item copy.
                        held.shrink(1);
                    } else {
                        player.displayClientMessage(Component.translatable("message.better_fishing.aquarium_full"), true);
                    }
                }
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // All work happens on the server; the client only reports success.
        if (player instanceof ServerPlayer serverPlayer) {
            AquariumEntity aquarium = aquarium(level, pos, state);
            if (aquarium != null) {
                // Sneaking with both hands empty cycles the decor and wraps around: with 4 decors,
                // ordinal 3 becomes (3 + 1) % 4 = 0, which is SAND. Any other use opens the fish
                // menu.
                if (player.isSecondaryUseActive() && player.getMainHandItem().isEmpty()
                        && player.getOffhandItem().isEmpty()) {
                    aquarium.setDecor((aquarium.decor().ordinal() + 1) % AquariumEntity.Decor.values().length);
                    player.displayClientMessage(Component.translatable("message.better_fishing.aquarium_decor",
                            aquarium.decor().label()), true);
                } else {
                    serverPlayer.openMenu(aquarium);
                }
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        AquariumEntity aquarium = aquarium(level, pos, state);
        if (aquarium != null) {
            // Runs before removal, so onRemove can see whether to drop the aquarium item; creative
            // breaks drop none.
            aquarium.dropAquarium = !player.isCreative();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Skips state changes that keep the same block, and skips the client.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            AquariumEntity aquarium = aquarium(level, pos, state);
            if (aquarium != null) {
                aquarium.destroyed = true;
                BlockPos origin = aquarium.getBlockPos();
                // The five slots match the size of the entity's fish container.
                for (int slot = 0; slot < 5; slot++) {
                    ItemStack stored = aquarium.fish.removeItemNoUpdate(slot);
                    if (!stored.isEmpty()) {
                        // Contents drop at the origin, whichever part was broken.
                        popResource(level, origin, stored);
                    }
                }
                if (aquarium.dropAquarium) {
                    popResource(level, origin, new ItemStack(this));
                }
                for (int dx = 0; dx < length(state); dx++) {
                    for (int dy = 0; dy < size.height(); dy++) {
                        for (int dz = 0; dz < width(state); dz++) {
                            var part = origin.offset(dx, dy, dz);
                            var partState = level.getBlockState(part);
                            // The broken part itself is skipped because it is already being
                            // replaced; the others are removed if they belong to the same origin.
                            if (!part.equals(pos) && partState.is(this) && origin(part, partState).equals(origin)) {
                                level.removeBlock(part, false);
                            }
                        }
                    }
                }
            }
        }
        // The default removal handling runs only after the contents have been dropped.
        super.onRemove(state, level, pos, newState, moved);
    }
}
