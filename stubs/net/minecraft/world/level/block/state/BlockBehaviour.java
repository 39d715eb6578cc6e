// Stand-in for Minecraft's BlockBehaviour: a block's properties and its overridable behaviour.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }
    protected abstract MapCodec<? extends Block> codec();
    /** Blocks are encoded by their properties, which encode as defaults. */
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) { return MapCodec.unit(() -> factory.apply(Properties.of())); }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) { return state.getCollisionShape(level, pos).equals(Shapes.block()) ? 0.2F : 1.0F; }
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return properties.isAir ? Shapes.empty() : Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? state.getShape(level, pos, context) : Shapes.empty();
    }
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return properties.replaceable && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(state.getBlock().asItem()));
    }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    public static class Properties {
        public float destroyTime;
        public boolean hasCollision = true, canOcclude = true, noLootTable, isAir, replaceable;
        public SoundType soundType = SoundType.STONE;
        public PushReaction pushReaction = PushReaction.NORMAL;
        public MapColor mapColor = MapColor.NONE;

        public static Properties of() { return new Properties(); }
        /**
         * Sets only the destroy time; Minecraft's strength also sets the explosion resistance.
         */
        public Properties strength(float strength) { destroyTime = strength; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties noLootTable() { noLootTable = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }
        public Properties pushReaction(PushReaction pushReaction) { this.pushReaction = pushReaction; return this; }
        public Properties mapColor(MapColor mapColor) { this.mapColor = mapColor; return this; }
    }
}
