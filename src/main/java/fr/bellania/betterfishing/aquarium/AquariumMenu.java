/*
 * Builds the screen for an aquarium: five one-fish slots on top of the player's 27 main-inventory
 * slots and 9 hotbar slots. Slot indices follow the order the slots are added: 0–4 are fish, 5–31
 * the main inventory, 32–40 the hotbar. Shift-clicks go through quickMoveStack, which sends fish
 * out to the player slots and spreads incoming fish one per empty fish slot.
 */
package fr.bellania.betterfishing.aquarium;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class AquariumMenu extends AbstractContainerMenu {
    private final Container fish;

    /**
     * The menu type factory in Aquariums uses this form, giving the menu its own empty five-slot
     * container rather than one supplied by a caller.
     */
    public AquariumMenu(int id, Inventory playerInventory) {
        this(id, playerInventory, new SimpleContainer(5));
    }

    public AquariumMenu(int id, Inventory playerInventory, Container fish) {
        super(Aquariums.MENU.get(), id);
        this.fish = fish;

        // Fish slots sit side by side 18 pixels apart, so slot 4 is at x = 44 + 72 = 116.
        for (int slot = 0; slot < 5; slot++) {
            addSlot(new Slot(fish, slot, 44 + 18 * slot, 20) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return Aquariums.isFish(stack);
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Player inventory index 9 + row * 9 + column skips the hotbar's indices 0–8; rows
                // are drawn at y 51, 69 and 87.
                addSlot(new Slot(playerInventory, 9 + row * 9 + column, 8 + 18 * column, 51 + 18 * row));
            }
        }

        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(playerInventory, column, 8 + 18 * column, 109));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return fish.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Rejects out-of-range indices before slots.get so a bad click index returns EMPTY instead
        // of throwing.
        if (!stillValid(player) || index < 0 || index >= slots.size()) {
            return ItemStack.EMPTY;
        }

        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack previous = stack.copy();
        if (index < 5) {
            // The reverse flag fills from the last slot down, so fish taken out go to the hotbar's
            // end first.
            if (!moveItemStackTo(stack, 5, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else {
            if (!Aquariums.isFish(stack)) {
                return ItemStack.EMPTY;
            }

            // Fish slots hold one fish each, so the stack is spread over the empty ones.
            boolean moved = false;
            // Example: three cod with fish slots 1 and 3 empty put one cod in each, leave one in
            // the source stack, and the source slot is marked changed.
            for (int fishSlot = 0; fishSlot < 5 && !stack.isEmpty(); fishSlot++) {
                if (!slots.get(fishSlot).hasItem()) {
                    slots.get(fishSlot).setByPlayer(stack.split(1));
                    moved = true;
                }
            }

            if (!moved) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning the copy taken before the move tells the caller what was moved; EMPTY means
        // nothing moved.
        return previous;
    }
}
