// Stand-in for Minecraft's MultiPlayerGameMode: item use, block use and menu clicks, done on the client and, as their packets would be, on the server.
package net.minecraft.client.multiplayer;

import java.util.function.*;
import net.minecraft.client.*;
import net.minecraft.client.player.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.minecraft.world.*;
import net.minecraft.world.level.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.*;

/**
 * Unlike the game's class, which sends each action to the server as a packet, this stub runs the
 * action again on the integrated server's copy of the player, so it needs a singleplayer server.
 */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Runs {@code action} on the server's copy of {@code player} in the server's next tick. */
    public static void onServer(Player player, Consumer<ServerPlayer> action) {
        var server = Minecraft.getInstance().getSingleplayerServer();
        server.execute(() -> { ServerPlayer p = server.getPlayerList().getPlayer(player.getUUID()); if (p != null) action.accept(p); });
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        onServer(player, p -> use(p, p.level(), hand));
        return use(player, minecraft.level, hand);
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        onServer(player, p -> useOn(p, p.level(), hand, hit));
        return useOn(player, minecraft.level, hand, hit);
    }

    public boolean destroyBlock(BlockPos pos) {
        onServer(minecraft.player, p -> destroy(p, p.level(), pos));
        return destroy(minecraft.player, minecraft.level, pos);
    }

    /** The game's breaking by a player: playerWillDestroy, removal, then the drops unless creative. */
    public static boolean destroy(Player player, Level level, BlockPos pos) {
        if (player.gameMode().isBlockPlacingRestricted() || !level.mayInteract(player, pos)) return false;
        BlockState state = level.getBlockState(pos);
        BlockState destroyed = state.getBlock().playerWillDestroy(level, pos, state, player);
        boolean removed = level.setBlock(pos, level.getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
        // Unlike the game, the tool takes no wear, and drops are made without the tool or block
        // entity, so enchantments such as silk touch do not change them.
        if (removed && !level.isClientSide && !player.isCreative()) Block.dropResources(destroyed, level, pos);
        return removed;
    }

    public void handleInventoryMouseClick(int containerId, int slot, int button, ClickType type, Player player) {
        if (player.containerMenu.containerId != containerId) return;
        player.containerMenu.clicked(slot, button, type, player);
        onServer(player, p -> { if (p.containerMenu.containerId == containerId) p.containerMenu.clicked(slot, button, type, p); });
    }

    /** The game's use of the held item, alike on both sides. */
    public static InteractionResult use(Player player, Level level, InteractionHand hand) {
        // No item cooldown is checked here, unlike the game's server-side item use.
        if (player.gameMode() == GameType.SPECTATOR) return InteractionResult.PASS;
        ItemStack stack = player.getItemInHand(hand);
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    /** The game's use of the held item on a block: the block first unless sneaking with an item, then the item. */
    public static InteractionResult useOn(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit));
        if (event.isCanceled()) return event.getCancellationResult();
        if (player.gameMode() == GameType.SPECTATOR) return InteractionResult.PASS;
        ItemStack stack = player.getItemInHand(hand);
        if (!player.isSecondaryUseActive() || player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty()) {
            BlockState state = level.getBlockState(hit.getBlockPos());
            ItemInteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result.result();
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult used = state.useWithoutItem(level, player, hit);
                if (used.consumesAction()) return used;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.useOn(new UseOnContext(player, hand, hit));
        if (player.hasInfiniteMaterials()) stack.setCount(count);
        return result;
    }
}
