// Stand-in for Minecraft's ItemContainerContents: only what Better Fishing calls.
package net.minecraft.world.item.component;

import java.util.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.world.item.*;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) { this.items = items; }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        int last = items.size() - 1;
        while (last >= 0 && items.get(last).isEmpty()) last--;
        return last < 0 ? EMPTY : new ItemContainerContents(items.subList(0, last + 1).stream().map(ItemStack::copy).toList());
    }
    public void copyInto(NonNullList<ItemStack> target) {
        for (int slot = 0; slot < target.size(); slot++) target.set(slot, slot < items.size() ? items.get(slot).copy() : ItemStack.EMPTY);
    }
    public List<ItemStack> items() { return items; }
    public Stream<ItemStack> stream() { return items.stream().map(ItemStack::copy); }
    public Stream<ItemStack> nonEmptyStream() { return items.stream().filter(stack -> !stack.isEmpty()).map(ItemStack::copy); }

    @Override public boolean equals(Object other) {
        if (!(other instanceof ItemContainerContents contents) || contents.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) if (!ItemStack.matches(items.get(i), contents.items.get(i))) return false;
        return true;
    }
    /**
     * Hashing only the size makes any two contents of equal size collide, unlike Minecraft, which
     * hashes each stack.
     */
    @Override public int hashCode() { return items.size(); }
    @Override public String toString() { return items.toString(); }
}
