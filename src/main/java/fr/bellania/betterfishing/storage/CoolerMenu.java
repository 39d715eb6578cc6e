/*
 * A menu with 27 fish-only slots above the player's inventory, backed by one of three containers:
 * a detached blank one, a Contents bound to a cooler item in a given inventory slot, or a placed
 * cooler's container. Slots 0-26 are the cooler, 27-53 the main inventory and 54-62 the hotbar.
 * The bound inventory slot is locked against pickup, placement, number-key swaps and clicks so the
 * open cooler cannot move. The constructor calls startOpen and removed calls stopOpen, pairing the
 * viewer count.
 */
package fr.bellania.betterfishing.storage;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class CoolerMenu extends AbstractContainerMenu {
    private final SimpleContainer contents;
    private final Inventory inventory;
    /**
     * Inventory index of the held cooler; -1 for placed coolers, so no slot matches.
     */
    private final int boundSlot;
    private final ItemStack boundStack;

    public CoolerMenu(int id, Inventory inventory, int boundSlot) {
        // The blank container writes back to nothing.
        this(id, inventory, boundSlot, ItemStack.EMPTY, new SimpleContainer(CoolerStorage.CAPACITY));
    }

    public CoolerMenu(int id, Inventory inventory, int boundSlot, ItemStack boundStack) {
        this(id, inventory, boundSlot, boundStack, new CoolerStorage.Contents(boundStack, inventory.player, boundSlot));
    }

    public CoolerMenu(int id, Inventory inventory, SimpleContainer placedContents) {
        this(id, inventory, -1, ItemStack.EMPTY, placedContents);
    }

    private CoolerMenu(int id, Inventory inventory, int boundSlot, ItemStack boundStack, SimpleContainer contents) {
        super(FishingStorage.COOLER_MENU.get(), id);
        this.inventory = inventory;
        this.boundSlot = boundSlot;
        this.boundStack = boundStack;
        this.contents = contents;
        contents.startOpen(inventory.player);
        // 18-pixel grid; row 2, column 8 is slot 26 at x 152, y 54.
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) addSlot(new Slot(contents, row * 9 + column, 8 + column * 18, 18 + row * 18) {
            @Override public boolean mayPlace(ItemStack stack) { return stack.is(ItemTags.FISHES); }
        });
        // Inventory indices 9-35 form the main rows and 0-8 the hotbar row below.
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) playerSlot(row * 9 + column + 9, 8 + column * 18, 85 + row * 18);
        for (int column = 0; column < 9; column++) playerSlot(column, 8 + column * 18, 143);
    }

    private void playerSlot(int index, int x, int y) {
        // The inventory slot holding the open cooler can be neither emptied nor replaced
        addSlot(new Slot(inventory, index, x, y) {
            @Override public boolean mayPickup(Player player) { return getContainerSlot() != boundSlot; }
            @Override public boolean mayPlace(ItemStack stack) { return getContainerSlot() != boundSlot; }
        });
    }

    public SimpleContainer storage() { return contents; }
    /**
     * Identity, not content: only this exact stack counts.
     */
    public boolean owns(ItemStack stack) { return boundStack == stack; }
    @Override public void removed(Player player) { super.removed(player); contents.stopOpen(player); }
    /**
     * The client always stays valid; the server also needs the same player and a valid container.
     */
    @Override public boolean stillValid(Player player) { return player.level().isClientSide || (player == inventory.player && contents.stillValid(player)); }
    @Override public void clicked(int slotId, int button, ClickType type, Player player) {
        if (!stillValid(player)) { player.closeContainer(); return; }
        // Blocks a number-key or offhand swap aimed at the cooler's own slot.
        if (type == ClickType.SWAP && button == boundSlot) return;
        if (slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            // Any click on the bound slot itself is ignored.
            if (slot.container == inventory && slot.getContainerSlot() == boundSlot) return;
        }
        super.clicked(slotId, button, type, player);
    }
    @Override public ItemStack quickMoveStack(Player player, int index) {
        if (!stillValid(player) || index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem() || !slot.mayPickup(player)) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Cooler slots move into the player slots filling from the end; player slots move only
        // fish into the cooler, and returning EMPTY ends the shift-click.
        if (index < CoolerStorage.CAPACITY) {
            if (!moveItemStackTo(stack, CoolerStorage.CAPACITY, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!stack.is(ItemTags.FISHES) || !moveItemStackTo(stack, 0, CoolerStorage.CAPACITY, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        slot.onTake(player, stack);
        // The copy tells the caller what was moved.
        return copy;
    }
}
