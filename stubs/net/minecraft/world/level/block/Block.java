// Stand-in for Minecraft's Block: a block kind, its states, drops and item.
package net.minecraft.world.level.block;

import com.mojang.serialization.*;
import java.util.*;
import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_CLIENTS = 2, UPDATE_MOVE_BY_PISTON = 64, UPDATE_ALL = 3;
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        Map<Map<Property<?>, Comparable<?>>, BlockState> table = new HashMap<>();
        stateDefinition = builder.create((owner, values) -> { BlockState state = new BlockState(owner, values, table); table.put(values, state); return state; });
        registerDefaultState(stateDefinition.any());
    }
    @Override protected MapCodec<? extends Block> codec() { return simpleCodec(Block::new); }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    @Nullable public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

    @Override public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }
    public MutableComponent getName() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath().replace('/', '.'));
    }

    /** The plain block loot table: the block's own item, unless the block has no loot table. */
    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        Item item = state.getBlock().asItem();
        if (!state.getBlock().properties.noLootTable && item != Items.AIR) popResource(level, pos, new ItemStack(item));
    }
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Unlike Minecraft, no block-drops game rule is checked, so every server-side call drops
        // the stack.
        if (level.isClientSide || stack.isEmpty()) return;
        ItemEntity entity = new ItemEntity(level, pos.getX() + 0.25 + level.random.nextDouble() * 0.5, pos.getY() + 0.125 + level.random.nextDouble() * 0.5,
            pos.getZ() + 0.25 + level.random.nextDouble() * 0.5, stack);
        entity.setDefaultPickUpDelay();
        level.addFreshEntity(entity);
    }
    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
