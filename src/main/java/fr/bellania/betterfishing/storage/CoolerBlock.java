/*
 * A placeable cooler: a block that turns its front toward the player who places it and carries an
 * open flag. It is backed by a CoolerEntity that ticks on the client only. A plain right click on
 * the server opens that entity as a menu. Replacing the block with a different block, or a
 * sneaking right click handled by sneakInteract, turns the entity into one item stack through
 * take(). onRemove drops that stack in the world, while sneakInteract calls take() before removing
 * the block so the player receives it.
 */
package fr.bellania.betterfishing.storage;

import com.mojang.serialization.MapCodec;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class CoolerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty OPEN = BooleanProperty.create("open");

    public CoolerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Until placement picks a facing, the block faces north with OPEN false;
        // getStateForPlacement starts from this state, so a placed cooler is always closed.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false));
    }

    /**
     * simpleCodec rebuilds the block from its Properties through this constructor, which is how
     * BaseEntityBlock serializes block types.
     */
    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return simpleCodec(CoolerBlock::new); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, OPEN); }
    /**
     * BaseEntityBlock defaults to an invisible render shape, so MODEL is needed for the block
     * model to be drawn at all.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The cooler faces back toward the player: someone looking east places it with FACING
        // west.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new CoolerEntity(pos, state); }
    @Nullable @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only in client levels, and only for the cooler's own entity type; the server gets
        // null and never ticks coolers.
        return level.isClientSide ? createTickerHelper(type, FishingStorage.COOLER_ENTITY.get(), CoolerEntity::clientTick) : null;
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu opens only on the server, and only for a cooler entity whose removedOnce flag
        // is unset; on the client this does nothing.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof CoolerEntity entity && !entity.removedOnce) {
            // The extra data is -1 where CoolerItem writes the held cooler's inventory slot, so a
            // menu opened from a placed block carries no slot.
            serverPlayer.openMenu(entity, buf -> buf.writeVarInt(-1));
        }
        // Success is returned on both sides whether or not the menu opened, so the click is
        // consumed and the held item is not used.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    // The block has no loot table: the cooler, with its contents and name, leaves the world only through take()
    @Override protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Skipped when the new state is the same block, since a FACING or OPEN change must not
        // empty the cooler; the client never drops anything.
        if (!state.is(newState.getBlock()) && !level.isClientSide && level.getBlockEntity(pos) instanceof CoolerEntity entity) {
            ItemStack cooler = entity.take();
            if (!cooler.isEmpty()) popResource(level, pos, cooler);
        }
        // super.onRemove runs last because it removes the block entity, which take() above still
        // needs.
        super.onRemove(state, level, pos, newState, moved);
    }

    /** A sneaking right click on a placed cooler picks it up, whatever the hands hold. */
    static void sneakInteract(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = player.level();
        BlockPos pos = event.getPos();
        // A click without sneaking, or on any other block, returns untouched and the normal
        // interaction runs.
        if (!player.isSecondaryUseActive() || !level.getBlockState(pos).is(FishingStorage.COOLER_BLOCK.get())) return;
        // Only the server moves the cooler; the client still reaches the cancel below, so neither
        // side goes on to use the held item.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof CoolerEntity entity) {
            ItemStack cooler = entity.take();
            // removeBlock runs onRemove, which calls take() again; the stack taken just before is
            // already set aside for the player.
            level.removeBlock(pos, false);
            // With a full inventory the cooler is dropped at the player rather than lost.
            if (!cooler.isEmpty() && !player.getInventory().add(cooler)) player.drop(cooler, false, true);
        }
        event.setCanceled(true);
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
    }
}
