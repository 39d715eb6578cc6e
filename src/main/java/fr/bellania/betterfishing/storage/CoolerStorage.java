/*
 * Static helpers for cooler items whose contents live in the container data component. usedSlots
 * and fishCount read that component, storeCatch pushes a caught fish through each cooler in the
 * main inventory and offhand, and Contents is a 27-slot container that writes back to its cooler
 * stack on each change while that stack still sits in the owner's slot.
 */
package fr.bellania.betterfishing.storage;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

public final class CoolerStorage {
    public static final int CAPACITY = 27;

    public static int usedSlots(ItemStack cooler) {
        // Counts non-empty stacks, not items: three stacks of any size give 3.
        return (int) cooler.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).nonEmptyStream().count();
    }

    public static int fishCount(ItemStack cooler) {
        // Sums only fish-tag stacks, so stacks of 16 and 5 give 21.
        return cooler.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).nonEmptyStream()
            .filter(stack -> stack.is(ItemTags.FISHES))
            .mapToInt(ItemStack::getCount)
            .sum();
    }

    public static boolean isCooler(ItemStack stack) {
        return stack.is(FishingStorage.COOLER.get());
    }

    public static void storeCatch(ServerPlayer player, ItemStack loot) {
        if (!loot.is(ItemTags.FISHES)) return;
        // Main inventory slots 0-35 and the offhand slot 40
        for (int slot = 0; slot <= 40 && !loot.isEmpty(); slot++) {
            // Skips 36-39, the armor slots.
            if (slot >= 36 && slot != 40) continue;
            ItemStack cooler = player.getInventory().getItem(slot);
            if (!isCooler(cooler)) continue;
            // If this very cooler is open, the fish goes into the menu's container so the open
            // view and the item stay in step; otherwise a temporary Contents writes it back.
            if (player.containerMenu instanceof CoolerMenu menu && menu.owns(cooler) && menu.stillValid(player)) {
                insert(menu.storage(), loot);
            } else {
                insert(new Contents(cooler, player, slot), loot);
            }
        }
    }

    public static void insert(SimpleContainer contents, ItemStack loot) {
        if (loot.isEmpty() || !loot.is(ItemTags.FISHES)) return;
        // addItem returns what did not fit, and loot is shrunk in place: 10 fish with room for 6
        // leaves 4.
        loot.setCount(contents.addItem(loot).getCount());
    }

    public static final class Contents extends SimpleContainer {
        private final ItemStack cooler;
        private final Player owner;
        private final int slot;

        public Contents(ItemStack cooler, Player owner, int slot) {
            super(CAPACITY);
            this.cooler = cooler;
            this.owner = owner;
            this.slot = slot;
            cooler.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(getItems());
        }

        @Override public boolean canPlaceItem(int index, ItemStack stack) { return stack.is(ItemTags.FISHES); }
        @Override public boolean stillValid(Player player) {
            // The exact stack must still be in the owner's slot.
            return player == owner && player.isAlive() && owner.getInventory().getItem(slot) == cooler && isCooler(cooler);
        }
        @Override public void setChanged() {
            // Writes back only on the server while still valid; otherwise changes stay in this
            // container.
            if (!owner.level().isClientSide && stillValid(owner)) {
                cooler.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(getItems()));
                owner.getInventory().setChanged();
            }
            super.setChanged();
        }
    }

    private CoolerStorage() {}
}
