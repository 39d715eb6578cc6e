/*
 * Item form of the cooler: using it in the air opens the cooler's menu directly on the held stack,
 * while a sneaking use on a block places it and initializes the new CoolerEntity from that stack.
 * Without sneaking, useOn passes, so the click reaches use() and opens the menu instead of
 * placing.
 */
package fr.bellania.betterfishing.storage;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class CoolerItem extends BlockItem {
    public CoolerItem(CoolerBlock block, Item.Properties properties) { super(block, properties); }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The inventory slot holding this cooler: the selected hotbar slot, or 40 for the off hand
        int slot = hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : 40;
        if (player instanceof ServerPlayer serverPlayer) {
            // The provider is built here so the menu works on the held stack itself; the slot also
            // goes into the extra data that opens the client's side of the menu.
            serverPlayer.openMenu(new MenuProvider() {
                // The stack's hover name is used, so a renamed cooler shows that name as the menu
                // title.
                @Override public Component getDisplayName() { return stack.getHoverName(); }
                @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player opener) { return new CoolerMenu(id, inventory, slot, stack); }
            }, buf -> buf.writeVarInt(slot));
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    // Only a sneaking use places the cooler; otherwise use opens it
    @Override public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // PASS, also returned when there is no player, lets the right click go on to use();
        // place() returns the outcome of placing.
        return player != null && player.isSecondaryUseActive() ? place(new BlockPlaceContext(context)) : InteractionResult.PASS;
    }

    @Override protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        if (!super.placeBlock(context, state)) return false;
        // At this point context.getItemInHand() is still the whole cooler, since BlockItem.place
        // shrinks the stack only after placeBlock returns.
        if (context.getLevel().getBlockEntity(context.getClickedPos()) instanceof CoolerEntity entity) entity.initialize(context.getItemInHand());
        return true;
    }
}
