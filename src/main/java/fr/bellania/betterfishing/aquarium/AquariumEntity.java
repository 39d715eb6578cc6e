/*
 * Block entity of an aquarium's origin part, holding a five-slot fish container and a decor index.
 * Server-side changes to either go through changed(), which marks the entity dirty and sends a
 * block update; clients receive the full saved data through getUpdateTag and getUpdatePacket.
 * AquariumBlock sets destroyed and dropAquarium during teardown, which stops further edits,
 * updates and menu use. Decor starts unset and is picked at random on the server's first load.
 * Loading reduces stored items to single fish.
 */
package fr.bellania.betterfishing.aquarium;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Authoritative content for a placed aquarium structure. */
public final class AquariumEntity extends BlockEntity implements MenuProvider {
    /**
     * Saved and cycled by ordinal, so reordering or inserting constants changes the decor of
     * existing aquariums.
     */
    public enum Decor {
        SAND,
        REEF,
        OCEAN_RUINS,
        SHIPWRECK;

        public Component label() {
            // For example, OCEAN_RUINS gives the key decor.better_fishing.ocean_ruins.
            return Component.translatable("decor.better_fishing." + name().toLowerCase(Locale.ROOT));
        }
    }

    /**
     * -1 means no decor has been chosen yet; it is saved as-is.
     */
    private int decor = -1;

    public Decor decor() {
        // An unset decor reads as SAND.
        return Decor.values()[Math.max(0, decor)];
    }

    public void setDecor(int value) {
        // Out-of-range values and calls on the client or after teardown are ignored.
        if (value < 0 || value >= Decor.values().length || destroyed || level == null || level.isClientSide) {
            return;
        }
        decor = value;
        changed();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // A random decor is assigned only when none was loaded, so a saved choice survives
        // reloads.
        if (level != null && !level.isClientSide && decor < 0) {
            setDecor(level.random.nextInt(Decor.values().length));
        }
    }

    public boolean destroyed;
    public boolean dropAquarium = true;
    /**
     * Holds one fish per slot and accepts only fish through canPlaceItem. It stays usable while
     * this entity is still at its position and the player is within 8 blocks (64 squared). Every
     * edit runs changed(), so clients see container changes.
     */
    public final SimpleContainer fish = new SimpleContainer(5) {
        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public boolean canPlaceItem(int slot, ItemStack stack) {
            return Aquariums.isFish(stack);
        }

        @Override
        public boolean stillValid(Player player) {
            return !destroyed && level != null && level.getBlockEntity(worldPosition) == AquariumEntity.this
                    && player.distanceToSqr(
                    worldPosition.getX() + .5, worldPosition.getY() + .5, worldPosition.getZ() + .5) <= 64;
        }

        @Override
        public void setChanged() {
            super.setChanged();
            changed();
        }
    };

    public AquariumEntity(BlockPos pos, BlockState state) {
        super(Aquariums.ENTITY.get(), pos, state);
    }

    public boolean insertFish(ItemStack stack) {
        if (destroyed || !Aquariums.isFish(stack)) {
            return false;
        }
        // Fills the first empty slot, and the same fish may be stored repeatedly. Returns false
        // when all five slots are full.
        for (int slot = 0; slot < 5; slot++) {
            if (fish.getItem(slot).isEmpty()) {
                fish.setItem(slot, stack.copyWithCount(1));
                return true;
            }
        }
        return false;
    }

    private void changed() {
        setChanged();
        // Updates are not sent once teardown has started.
        if (level != null && !level.isClientSide && !destroyed) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, fish.getItems(), registries);
        tag.putInt("Decor", decor);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clearing the list resets every slot to empty, so slots absent from the tag don't keep
        // old items.
        fish.getItems().clear();
        int stored = tag.contains("Decor") ? tag.getInt("Decor") : -1;
        // A missing or out-of-range decor becomes -1, so onLoad picks a fresh random one.
        decor = stored >= 0 && stored < Decor.values().length ? stored : -1;
        ContainerHelper.loadAllItems(tag, fish.getItems(), registries);
        for (int slot = 0; slot < 5; slot++) {
            ItemStack stack = fish.getItem(slot);
            // Oversized fish stacks are cut to one item, and non-fish items are discarded.
            if (!stack.isEmpty() && (!Aquariums.isFish(stack) || stack.getCount() != 1)) {
                fish.getItems().set(slot, Aquariums.isFish(stack) ? stack.copyWithCount(1) : ItemStack.EMPTY);
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries the full data, including fish and decor.
        return saveWithoutMetadata(registries);
    }

    @Nullable
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        // The menu works directly on this entity's live container.
        return new AquariumMenu(id, inventory, fish);
    }
}
