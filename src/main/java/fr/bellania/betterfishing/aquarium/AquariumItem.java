/*
 * Block item for an aquarium: placement goes through AquariumBlock.placeStructure instead of
 * setting a single block, and the tooltip adds lines for size, use and decor.
 */
package fr.bellania.betterfishing.aquarium;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

public final class AquariumItem extends BlockItem {
    public AquariumItem(AquariumBlock block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        // The clicked position becomes the origin, so the tank extends from it toward positive X
        // and Z. Returning false makes BlockItem treat the placement as failed, so the item is not
        // used up.
        return ((AquariumBlock) getBlock()).placeStructure(context.getLevel(), context.getClickedPos(), state, context);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The size suffix is passed as the argument to the translated line.
        tooltip.add(Component.translatable("tooltip.better_fishing.aquarium",
                ((AquariumBlock) getBlock()).size.suffix()).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.better_fishing.aquarium_use").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.better_fishing.aquarium_decor").withStyle(ChatFormatting.GRAY));
    }
}
