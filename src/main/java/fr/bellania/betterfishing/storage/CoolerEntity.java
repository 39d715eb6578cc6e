/*
 * A placed cooler keeps its fish in a live container and mirrors that container into a single
 * cooler item, the shell, whose container component is the only thing saved and loaded. Every
 * change to the container calls persistContents, which rewrites the shell's component, marks the
 * entity dirty and sends a block update. Server players opening and closing the container adjust a
 * viewer count that flips the block's OPEN property, and the client tick turns that property into
 * lid animation. take() hands out the shell once and then sets removedOnce, after which the
 * container is no longer valid and viewer counting stops.
 */
package fr.bellania.betterfishing.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestLidController;
import net.minecraft.world.level.block.state.BlockState;

public final class CoolerEntity extends BlockEntity implements MenuProvider {
    /**
     * Item form of this cooler; its container component is kept equal to contents and is what
     * saveAdditional writes.
     */
    private ItemStack shell = ItemStack.EMPTY;
    /**
     * Number of server players with the container open; it lives only in memory, which is why
     * onLoad closes a block that was saved open.
     */
    private int viewers;
    private final ChestLidController lid = new ChestLidController();
    /**
     * Set by the first take() and never cleared.
     */
    public boolean removedOnce;

    public float lidOpenness(float partialTick) { return lid.getOpenness(partialTick); }

    public static void clientTick(Level level, BlockPos pos, BlockState state, CoolerEntity entity) {
        // The block state is the source of truth; the lid controller interpolates toward it each
        // client tick.
        entity.lid.shouldBeOpen(state.getValue(CoolerBlock.OPEN));
        entity.lid.tickLid();
    }
    public final SimpleContainer contents = new SimpleContainer(CoolerStorage.CAPACITY) {
        @Override public boolean canPlaceItem(int slot, ItemStack stack) { return stack.is(ItemTags.FISHES); }
        @Override public boolean stillValid(Player player) {
            // The container closes once the cooler is taken or removed, or another block entity
            // now sits here, or the player is more than 8 blocks from the block centre (64 is 8
            // squared): an offset of 6, 0, 6 gives 72 and fails.
            return !removedOnce && !CoolerEntity.this.isRemoved() && player.isAlive() && level != null
                && level.getBlockEntity(worldPosition) == CoolerEntity.this
                && player.distanceToSqr(worldPosition.getX() + .5, worldPosition.getY() + .5, worldPosition.getZ() + .5) <= 64;
        }
        // Routes every slot change into the shell so the item form never lags behind.
        @Override public void setChanged() { super.setChanged(); persistContents(); }
        @Override public void startOpen(Player player) {
            // Client-side opens do not touch the count.
            if (player instanceof ServerPlayer && !removedOnce) { viewers++; open(true); }
        }
        @Override public void stopOpen(Player player) {
            // Clamped at zero so an unmatched close cannot go negative; with two viewers one
            // leaving gives 1 and the lid stays open.
            if (player instanceof ServerPlayer && !removedOnce) { viewers = Math.max(0, viewers - 1); open(viewers > 0); }
        }
    };

    public CoolerEntity(BlockPos pos, BlockState state) {
        super(FishingStorage.COOLER_ENTITY.get(), pos, state);
    }

    @Override public void onLoad() {
        super.onLoad();
        // A block saved with OPEN true has no viewers after loading, so it is closed here.
        if (level != null && !level.isClientSide && viewers == 0 && getBlockState().getValue(CoolerBlock.OPEN)) open(false);
    }
    /**
     * Loads a single copy of the placed item and its stored contents into this entity, then
     * persists.
     */
    public void initialize(ItemStack stack) {
        shell = stack.copyWithCount(1);
        shell.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(contents.getItems());
        persistContents();
    }
    private void persistContents() {
        // Only the server writes the shell.
        if (level != null && level.isClientSide()) return;
        // Gives the component a home when no item was ever supplied.
        if (shell.isEmpty()) shell = new ItemStack(FishingStorage.COOLER.get());
        shell.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents.getItems()));
        setChanged();
        // After take() the block is being removed, so no update is sent.
        if (level != null && !removedOnce) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    private void open(boolean open) {
        // Acting only when the state actually differs keeps repeated opens from replaying the
        // sound.
        if (level != null && !level.isClientSide && !isRemoved() && level.getBlockEntity(worldPosition) == this &&
            getBlockState().getValue(CoolerBlock.OPEN) != open) {
            level.setBlock(worldPosition, getBlockState().setValue(CoolerBlock.OPEN, open), Block.UPDATE_ALL);
            level.playSound(null, worldPosition, open ? SoundEvents.CHEST_OPEN : SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, .25f, 1.1f);
        }
    }

    public ItemStack take() {
        // A second call returns nothing, so the cooler item is handed out once.
        if (removedOnce) return ItemStack.EMPTY;
        // Persists first so the returned item carries the latest contents.
        persistContents();
        removedOnce = true;
        ItemStack result = shell.copy();
        shell = ItemStack.EMPTY;
        contents.getItems().clear();
        return result;
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (!shell.isEmpty()) tag.put("Cooler", shell.save(registries));
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing or unparsable data becomes EMPTY.
        shell = tag.contains("Cooler")
            ? ItemStack.parse(registries, tag.getCompound("Cooler")).orElse(ItemStack.EMPTY)
            : ItemStack.EMPTY;
        // Anything that is not a cooler, including EMPTY, becomes a fresh cooler, and the count is
        // forced to 1.
        if (!CoolerStorage.isCooler(shell)) shell = new ItemStack(FishingStorage.COOLER.get());
        shell.setCount(1);
        shell.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(contents.getItems());
    }

    /**
     * The full save data, shell included, goes to clients.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
    @Override public Component getDisplayName() {
        // A renamed cooler shows its custom name.
        return shell.isEmpty() ? Component.translatable("item.better_fishing.cooler") : shell.getHoverName();
    }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        // The menu gets the live container, so edits in it reach this entity directly.
        return new CoolerMenu(id, inventory, contents);
    }
}
