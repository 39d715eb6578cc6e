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

	private static BlockPos root(GameTestHelper t) {
		return t.absolutePos(new BlockPos(2, 1, 2));
	}

	private static ServerPlayer player(GameTestHelper t) {
		ServerPlayer player = RewardsGameTests.survivalPlayer(t);
		player.setPos(Vec3.atCenterOf(root(t).offset(0, 0, -2)));
		t.getLevel().setBlockAndUpdate(root(t).below(), Blocks.STONE.defaultBlockState());
		return player;
	}

	/** Sneak-uses the cooler on top of the block below the root to place it. */
	private static void place(GameTestHelper t, ServerPlayer player, ItemStack cooler) {
		player.setItemInHand(InteractionHand.MAIN_HAND, cooler);
		player.setShiftKeyDown(true);
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(root(t).below()).add(0, 0.5, 0),
				Direction.UP, root(t).below(), false);
		InteractionResult result = ((CoolerItem) FishingStorage.COOLER.get())
				.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
		t.assertTrue(result.consumesAction(), "Sneak use must place the cooler");
		t.assertTrue(player.getMainHandItem().isEmpty(),
				"Placement must transfer the item out of the player's hand");
		player.setShiftKeyDown(false);
	}

	/** Posts the right-click block event a sneaking player fires at the placed cooler. */
	private static void pickup(GameTestHelper t, ServerPlayer player) {
		player.setShiftKeyDown(true);
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(root(t)), Direction.NORTH, root(t), false);
		PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(
				player, InteractionHand.MAIN_HAND, root(t), hit);
		NeoForge.EVENT_BUS.post(event);
		t.assertTrue(event.isCanceled() && event.getCancellationResult().consumesAction(),
				"Sneak pickup must also work with an occupied hand");
		player.setShiftKeyDown(false);
	}

	@GameTest(template = "empty", timeoutTicks = 40)
	public static void placedCoolerKeepsFullItemAndSupportsSharedMenu(GameTestHelper t) {
		ServerPlayer player = player(t);
		ItemStack cooler = filledCooler();
		ItemStack expected = cooler.copy();
		place(t, player, cooler);

		CoolerEntity storage = (CoolerEntity) t.getLevel().getBlockEntity(root(t));
		CompoundTag saved = storage.saveWithFullMetadata(t.getLevel().registryAccess());
		CoolerEntity reloaded = new CoolerEntity(root(t), storage.getBlockState());
		reloaded.loadWithComponents(saved, t.getLevel().registryAccess());
		t.assertTrue(ItemStack.isSameItemSameComponents(reloaded.take(), expected),
				"Placed storage must preserve the full item and fish components through serialization");

		CoolerMenu menu = new CoolerMenu(6, player.getInventory(), storage.contents);
		player.containerMenu = menu;
		t.assertTrue(menu.slots.size() == 63
						&& storage.getBlockState().getValue(CoolerBlock.OPEN),
				"Placed cooler exposes 27 slots and opens its physical lid");

		menu.quickMoveStack(player, 0);
		t.assertTrue(storage.contents.isEmpty() && player.getInventory().countItem(Items.SALMON) == 3,
				"Placed menu must withdraw the fish exactly once");
		int salmonSlot = -1;
		for (int slot = CoolerStorage.CAPACITY; slot < menu.slots.size(); slot++) {
			if (menu.slots.get(slot).getItem().is(Items.SALMON)) {
				salmonSlot = slot;
			}
		}
		menu.quickMoveStack(player, salmonSlot);
		menu.removed(player);
		t.assertTrue(!storage.getBlockState().getValue(CoolerBlock.OPEN),
				"Closing the menu must close its lid");

		// Pick up with a non-empty hand.
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE));
		pickup(t, player);
		t.assertTrue(t.getLevel().getBlockState(root(t)).isAir() && !menu.stillValid(player),
				"Pickup must remove the block and invalidate open menus");
		ItemStack restored = player.getInventory().items.stream()
				.filter(CoolerStorage::isCooler).findFirst().orElseThrow();
		t.assertTrue(ItemStack.isSameItemSameComponents(restored, expected)
						&& CoolerStorage.fishCount(restored) == 3,
				"Pickup must preserve the exact cooler, name and fish");

		// A stale menu click and a second break after pickup must not create another cooler.
		menu.quickMoveStack(player, 0);
		t.getLevel().destroyBlock(root(t), true, player);
		t.assertTrue(player.getInventory().countItem(FishingStorage.COOLER.get()) == 1
						&& storage.take().isEmpty(),
				"Stale menu and duplicate pickup may not create another cooler");

		t.getLevel().getServer().getPlayerList().remove(player);
		t.succeed();
	}

	@GameTest(template = "empty", timeoutTicks = 40)
	public static void fullInventoryPickupDropsOneCompleteCooler(GameTestHelper t) {
		ServerPlayer player = player(t);
		ItemStack cooler = filledCooler();
		ItemStack expected = cooler.copy();
		place(t, player, cooler);
		for (int slot = 0; slot < 36; slot++) {
			player.getInventory().setItem(slot, new ItemStack(Items.STONE, 64));
		}

		pickup(t, player);
		List<ItemEntity> drops = t.getLevel().getEntitiesOfClass(
				ItemEntity.class, new AABB(root(t)).inflate(4.0),
				entity -> CoolerStorage.isCooler(entity.getItem()));
		t.assertTrue(drops.size() == 1
						&& ItemStack.isSameItemSameComponents(drops.getFirst().getItem(), expected),
				"Full inventory must drop exactly one complete cooler");
		t.assertTrue(t.getLevel().getEntitiesOfClass(
								ItemEntity.class, new AABB(root(t)).inflate(4.0),
								entity -> entity.getItem().is(Items.SALMON)).isEmpty(),
				"Fish stay inside the returned item");

		drops.forEach(Entity::discard);
		t.getLevel().getServer().getPlayerList().remove(player);
		t.succeed();
	}

	@GameTest(template = "empty", timeoutTicks = 40)
	public static void breakingDropsOneCompleteCoolerAndObstructionPreservesItem(GameTestHelper t) {
		ServerPlayer player = player(t);
		ItemStack cooler = filledCooler();
		ItemStack expected = cooler.copy();
		place(t, player, cooler);
		t.getLevel().destroyBlock(root(t), true, player);
		t.getLevel().destroyBlock(root(t), true, player);
		List<ItemEntity> drops = t.getLevel().getEntitiesOfClass(
				ItemEntity.class, new AABB(root(t)).inflate(4.0),
				entity -> CoolerStorage.isCooler(entity.getItem()));
		t.assertTrue(drops.size() == 1
						&& ItemStack.isSameItemSameComponents(drops.getFirst().getItem(), expected),
				"Breaking drops a single cooler containing its fish");
		drops.forEach(Entity::discard);

		t.getLevel().setBlockAndUpdate(root(t), Blocks.DIAMOND_BLOCK.defaultBlockState());
		player.setItemInHand(InteractionHand.MAIN_HAND, expected);
		player.setShiftKeyDown(true);
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(root(t).below()).add(0, 0.5, 0),
				Direction.UP, root(t).below(), false);
		InteractionResult result = ((CoolerItem) FishingStorage.COOLER.get())
				.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
		t.assertTrue(!result.consumesAction()
						&& ItemStack.isSameItemSameComponents(player.getMainHandItem(), expected),
				"Blocked placement must not consume the cooler");
		player.setShiftKeyDown(false);
		t.getLevel().getServer().getPlayerList().remove(player);
		t.succeed();
	}
}
