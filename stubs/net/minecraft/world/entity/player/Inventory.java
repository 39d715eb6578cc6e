// Stand-in for Minecraft's player Inventory: only what Better Fishing calls.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;

/** Slots 0-8 hotbar, 9-35 main, 36-39 armor, 40 offhand. */
public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    public int getFreeSlot() {
        for (int slot = 0; slot < items.size(); slot++) if (items.get(slot).isEmpty()) return slot;
        return -1;
    }

    /** Merges into matching stacks (selected, offhand, then main), then fills free slots; shrinks the given stack. */
    public boolean add(ItemStack stack) {
        // The creative case is left out here: when a stack does not fit, Minecraft empties it for
        // a player with infinite materials and returns true.
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        if (stack.isStackable()) {
            merge(items, selected, stack);
            merge(offhand, 0, stack);
            for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) merge(items, slot, stack);
        }
        for (int slot = getFreeSlot(); slot >= 0 && !stack.isEmpty(); slot = getFreeSlot()) {
            items.set(slot, stack.split(getMaxStackSize(stack)));
            setChanged();
        }
        return stack.getCount() < before;
    }
    private void merge(NonNullList<ItemStack> list, int slot, ItemStack stack) {
        if (slot < 0 || slot >= list.size()) return;
        ItemStack current = list.get(slot);
        if (stack.isEmpty() || current.isEmpty() || !ItemStack.isSameItemSameComponents(current, stack)) return;
        int moved = Math.min(stack.getCount(), getMaxStackSize(current) - current.getCount());
        if (moved > 0) { current.grow(moved); stack.shrink(moved); setChanged(); }
    }

    private NonNullList<ItemStack> compartment(int slot) { return slot < 36 ? items : slot < 40 ? armor : offhand; }
    private int offset(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    @Override public int getContainerSize() { return 41; }
    @Override public boolean isEmpty() { return compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::isEmpty)); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < 41 ? compartment(slot).get(offset(slot)) : ItemStack.EMPTY; }
    @Override public void setItem(int slot, ItemStack stack) { compartment(slot).set(offset(slot), stack); setChanged(); }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack current = getItem(slot);
        if (current.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = current.split(amount);
        if (current.isEmpty()) compartment(slot).set(offset(slot), ItemStack.EMPTY);
        setChanged();
        return taken;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack current = getItem(slot);
        compartment(slot).set(offset(slot), ItemStack.EMPTY);
        return current;
    }
    /**
     * This does nothing in this stub, while Minecraft's Inventory counts each change.
     */
    @Override public void setChanged() {}
    /**
     * Only aliveness counts here, while Minecraft also gives false for a removed player or one
     * more than eight blocks away.
     */
    @Override public boolean stillValid(Player player) { return player.isAlive(); }
    @Override public void clearContent() { compartments.forEach(List::clear); setChanged(); }
    public int countItem(Item item) {
        int count = 0;
        for (NonNullList<ItemStack> list : compartments) for (ItemStack stack : list) if (stack.is(item)) count += stack.getCount();
        return count;
    }
}
