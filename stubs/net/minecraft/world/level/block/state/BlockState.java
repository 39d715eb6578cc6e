// Stand-in for Minecraft's BlockState: one block with one value per property.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.stream.*;
import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> table;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> table) { this.owner = owner; this.values = values; this.table = table; }
    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) values.get(property);
    }
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values); next.put(property, value);
        return table.get(next);
    }

    public boolean isAir() { return owner.properties.isAir; }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public RenderShape getRenderShape() { return owner.getRenderShape(this); }
    public float getShadeBrightness(BlockGetter level, BlockPos pos) { return owner.getShadeBrightness(this, level, pos); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getShape(this, level, pos, context); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getCollisionShape(this, level, pos, context); }
    public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(this, context); }
    /** Whether the collision shape covers the whole given face. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // Each box is tested on its own, so a face that only several boxes cover together counts
        // as not sturdy here; Minecraft tests the whole face of the support shape.
        for (AABB b : getCollisionShape(level, pos).toAabbs()) {
            boolean x = b.minX <= 0 && b.maxX >= 1, y = b.minY <= 0 && b.maxY >= 1, z = b.minZ <= 0 && b.maxZ >= 1;
            boolean touches = switch (face) {
                case UP -> b.maxY >= 1; case DOWN -> b.minY <= 0; case EAST -> b.maxX >= 1; case WEST -> b.minX <= 0; case SOUTH -> b.maxZ >= 1; case NORTH -> b.minZ <= 0;
            };
            if (touches && switch (face.getAxis()) { case X -> y && z; case Y -> x && z; case Z -> x && y; }) return true;
        }
        return false;
    }
    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) { return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit); }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { owner.onRemove(this, level, pos, newState, moved); }
    @Nullable public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) { return owner instanceof EntityBlock block ? block.getTicker(level, this, type) : null; }
    @Override public String toString() {
        // Property pairs are sorted by text here, not printed in the property order Minecraft
        // uses.
        return owner + (values.isEmpty() ? "" : values.entrySet().stream().map(e -> e.getKey().getName() + "=" + e.getValue()).sorted().collect(Collectors.joining(",", "[", "]")));
    }
}
