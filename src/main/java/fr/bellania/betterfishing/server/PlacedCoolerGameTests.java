/*
 * Game tests for the cooler as a placed block. A filled cooler item is sneak-placed through
 * CoolerItem.useOn, and its CoolerEntity is then serialized, opened through a CoolerMenu, picked
 * up through a posted RightClickBlock event, or broken. Shared helpers fix the layout: root is
 * relative (2, 1, 2), the player stands two blocks north of it, and stone under root gives
 * placement a surface. Each test copies the filled cooler before placing it, because placement
 * empties the hand, and compares later items against that copy. Repeated breaks and stale menu
 * calls check that no second cooler and no loose fish appear.
 */
package fr.bellania.betterfishing.server;

import fr.bellania.betterfishing.storage.CoolerBlock;
import fr.bellania.betterfishing.storage.CoolerEntity;
import fr.bellania.betterfishing.storage.CoolerItem;
import fr.bellania.betterfishing.storage.CoolerMenu;
import fr.bellania.betterfishing.storage.CoolerStorage;
import fr.bellania.betterfishing.storage.FishingStorage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Real block serialization, menu parity and physical pickup/drop lifecycle. */
@GameTestHolder("better_fishing")
@PrefixGameTestTemplate(false)
public final class PlacedCoolerGameTests {
	/**
	 * One stack of 3 salmon carrying weight and record data, plus a custom name, so that
	 * comparisons cover both nested components and the item's own components.
	 */
	private static ItemStack filledCooler() {
		ItemStack cooler = new ItemStack(FishingStorage.COOLER.get());
		ItemStack fish = new ItemStack(Items.SALMON, 3);
		CompoundTag fishData = new CompoundTag();
		fishData.putDouble("weight", 1.45);
		fishData.putBoolean("record", true);
		fish.set(DataComponents.CUSTOM_DATA, CustomData.of(fishData));
		cooler.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(fish)));
		cooler.set(DataComponents.CUSTOM_NAME, Component.literal("Mes prises"));
		return cooler;
	}

	private static BlockPos root(GameTestHelper helper) {
		return helper.absolutePos(new BlockPos(2, 1, 2));
	}

	private static ServerPlayer player(GameTestHelper helper) {
		ServerPlayer player = RewardsGameTests.survivalPlayer(helper);
		// offset(0, 0, -2) stands the player at a block centre two blocks north of root, clear of
		// the spot where the cooler goes.
		player.setPos(Vec3.atCenterOf(root(helper).offset(0, 0, -2)));
		// This stone is the block whose top face place clicks.
		helper.getLevel().setBlockAndUpdate(root(helper).below(), Blocks.STONE.defaultBlockState());
		return player;
	}

	/** Sneak-uses the cooler on top of the block below the root to place it. */
	private static void place(GameTestHelper helper, ServerPlayer player, ItemStack cooler) {
		player.setItemInHand(InteractionHand.MAIN_HAND, cooler);
		player.setShiftKeyDown(true);
		// The hit lies at the centre of the top face of the block below root, so the cooler lands
		// at root.
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(root(helper).below()).add(0, 0.5, 0),
				Direction.UP, root(helper).below(), false);
		InteractionResult result = ((CoolerItem) FishingStorage.COOLER.get())
				.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
		helper.assertTrue(result.consumesAction(), "Sneak use must place the cooler");
		helper.assertTrue(player.getMainHandItem().isEmpty(),
				"Placement must transfer the item out of the player's hand");
		// Sneak is reset so that later interactions in the test act as normal use.
		player.setShiftKeyDown(false);
	}

	/** Posts the right-click block event a sneaking player fires at the placed cooler. */
	private static void pickup(GameTestHelper helper, ServerPlayer player) {
		player.setShiftKeyDown(true);
		// The hit is on root's north face, the side that faces the player.
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(root(helper)), Direction.NORTH, root(helper), false);
		PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(
				player, InteractionHand.MAIN_HAND, root(helper), hit);
		// The event goes straight onto the NeoForge bus rather than through the interaction path;
		// the assertion expects a listener to cancel it with an action-consuming result.
		NeoForge.EVENT_BUS.post(event);
		helper.assertTrue(event.isCanceled() && event.getCancellationResult().consumesAction(),
				"Sneak pickup must also work with an occupied hand");
		player.setShiftKeyDown(false);
	}

	@GameTest(template = "empty", timeoutTicks = 40)
	public static void placedCoolerKeepsFullItemAndSupportsSharedMenu(GameTestHelper helper) {
		ServerPlayer player = player(helper);
		ItemStack cooler = filledCooler();
		// This copy is the reference for every later comparison, since place empties the player's
		// hand.
		ItemStack expected = cooler.copy();
		place(helper, player, cooler);

		CoolerEntity storage = (CoolerEntity) helper.getLevel().getBlockEntity(root(helper));
		// Saves the live entity and loads it into a detached CoolerEntity at the same position and
		// state; calling take() on that copy leaves the live entity alone.
		CompoundTag saved = storage.saveWithFullMetadata(helper.getLevel().registryAccess());
		CoolerEntity reloaded = new CoolerEntity(root(helper), storage.getBlockState());
		reloaded.loadWithComponents(saved, helper.getLevel().registryAccess());
		helper.assertTrue(ItemStack.isSameItemSameComponents(reloaded.take(), expected),
				"Placed storage must preserve the full item and fish components through serialization");

		// This constructor takes the entity's contents instead of a held item; the OPEN check
		// right after it expects the lid to open once the menu exists.
		CoolerMenu menu = new CoolerMenu(6, player.getInventory(), storage.contents);
		player.containerMenu = menu;
		helper.assertTrue(menu.slots.size() == 63
						&& storage.getBlockState().getValue(CoolerBlock.OPEN),
				"Placed cooler exposes 27 slots and opens its physical lid");

		// Shift-moving storage slot 0 must empty the contents and put exactly 3 salmon in the
		// player inventory.
		menu.quickMoveStack(player, 0);
		helper.assertTrue(storage.contents.isEmpty() && player.getInventory().countItem(Items.SALMON) == 3,
				"Placed menu must withdraw the fish exactly once");
		int salmonSlot = -1;
		// Scans the player slots from CAPACITY (27) to 62 and keeps the last one holding salmon,
		// which is then shift-moved back so the pickup has fish to preserve.
		for (int slot = CoolerStorage.CAPACITY; slot < menu.slots.size(); slot++) {
			if (menu.slots.get(slot).getItem().is(Items.SALMON)) {
				salmonSlot = slot;
			}
		}
		menu.quickMoveStack(player, salmonSlot);
		// removed is what closing the screen triggers, and the lid must read as closed afterwards.
		menu.removed(player);
		helper.assertTrue(!storage.getBlockState().getValue(CoolerBlock.OPEN),
				"Closing the menu must close its lid");

		// Pick up with a non-empty hand.
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE));
		pickup(helper, player);
		// stillValid turning false ties the open menu to the block still being there.
		helper.assertTrue(helper.getLevel().getBlockState(root(helper)).isAir() && !menu.stillValid(player),
				"Pickup must remove the block and invalidate open menus");
		// Only the main item list is searched for the returned cooler, which must match the copy
		// and still hold 3 fish.
		ItemStack restored = player.getInventory().items.stream()
				.filter(CoolerStorage::isCooler).findFirst().orElseThrow();
		helper.assertTrue(ItemStack.isSameItemSameComponents(restored, expected)
						&& CoolerStorage.fishCount(restored) == 3,
				"Pickup must preserve the exact cooler, name and fish");

		// A stale menu click and a second break after pickup must not create another cooler.
		menu.quickMoveStack(player, 0);
		// After the pickup, root is air, so this break must yield nothing. Together with the stale
		// quick move above, it must leave exactly one cooler, and the original entity's take()
		// must come back empty.
		helper.getLevel().destroyBlock(root(helper), true, player);
		helper.assertTrue(player.getInventory().countItem(FishingStorage.COOLER.get()) == 1
						&& storage.take().isEmpty(),
				"Stale menu and duplicate pickup may not create another cooler");

		helper.getLevel().getServer().getPlayerList().remove(player);
		helper.succeed();
	}

	@GameTest(template = "empty", timeoutTicks = 40)
	public static void fullInventoryPickupDropsOneCompleteCooler(GameTestHelper helper) {
		ServerPlayer player = player(helper);
		ItemStack cooler = filledCooler();
		ItemStack expected = cooler.copy();
		place(helper, player, cooler);
		// The inventory is filled only after placement, since placement needs the cooler in the
		// main hand.
		for (int slot = 0; slot < 36; slot++) {
			player.getInventory().setItem(slot, new ItemStack(Items.STONE, 64));
		}

		pickup(helper, player);
		// A box reaching 4 blocks around root covers where the pickup drops the cooler, and only
		// cooler items are counted.
		List<ItemEntity> drops = helper.getLevel().getEntitiesOfClass(
				ItemEntity.class, new AABB(root(helper)).inflate(4.0),
				entity -> CoolerStorage.isCooler(entity.getItem()));
		helper.assertTrue(drops.size() == 1
						&& ItemStack.isSameItemSameComponents(drops.getFirst().getItem(), expected),
				"Full inventory must drop exactly one complete cooler");
		// No salmon entity may appear: the fish must stay inside the dropped cooler's components.
		helper.assertTrue(helper.getLevel().getEntitiesOfClass(
								ItemEntity.class, new AABB(root(helper)).inflate(4.0),
								entity -> entity.getItem().is(Items.SALMON)).isEmpty(),
				"Fish stay inside the returned item");

		drops.forEach(Entity::discard);
		helper.getLevel().getServer().getPlayerList().remove(player);
		helper.succeed();
	}

	@GameTest(template = "empty", timeoutTicks = 40)
	public static void breakingDropsOneCompleteCoolerAndObstructionPreservesItem(GameTestHelper helper) {
		ServerPlayer player = player(helper);
		ItemStack cooler = filledCooler();
		ItemStack expected = cooler.copy();
		place(helper, player, cooler);
		helper.getLevel().destroyBlock(root(helper), true, player);
		// This second break hits air at root and must not drop another cooler.
		helper.getLevel().destroyBlock(root(helper), true, player);
		List<ItemEntity> drops = helper.getLevel().getEntitiesOfClass(
				ItemEntity.class, new AABB(root(helper)).inflate(4.0),
				entity -> CoolerStorage.isCooler(entity.getItem()));
		helper.assertTrue(drops.size() == 1
						&& ItemStack.isSameItemSameComponents(drops.getFirst().getItem(), expected),
				"Breaking drops a single cooler containing its fish");
		drops.forEach(Entity::discard);

		// A diamond block now fills root, the spot above the clicked stone where placement would
		// go.
		helper.getLevel().setBlockAndUpdate(root(helper), Blocks.DIAMOND_BLOCK.defaultBlockState());
		// The copy itself goes into the hand; useOn must not consume the action, and the hand must
		// still hold the same item with the same components.
		player.setItemInHand(InteractionHand.MAIN_HAND, expected);
		player.setShiftKeyDown(true);
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(root(helper).below()).add(0, 0.5, 0),
				Direction.UP, root(helper).below(), false);
		InteractionResult result = ((CoolerItem) FishingStorage.COOLER.get())
				.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
		helper.assertTrue(!result.consumesAction()
						&& ItemStack.isSameItemSameComponents(player.getMainHandItem(), expected),
				"Blocked placement must not consume the cooler");
		player.setShiftKeyDown(false);
		helper.getLevel().getServer().getPlayerList().remove(player);
		helper.succeed();
	}
}
