/*
 * Server game tests that drive the cooler through real game paths: Rewards.deliver with a
 * hand-built fishing session, the item codec, a CoolerMenu opened on a test player, and the
 * crafting recipe manager. Each test gets a survival player from RewardsGameTests.survivalPlayer,
 * sets up the inventory and the cooler's contents, acts, and checks the result with the helper. It
 * then removes the player from the server list before succeeding. Sessions are built directly
 * around a FishingHook that is never spawned, and deliver is called twice on purpose so that its
 * rewarded guard is exercised.
 */
package fr.bellania.betterfishing.server;

import fr.bellania.betterfishing.storage.CoolerMenu;
import fr.bellania.betterfishing.storage.CoolerStorage;
import fr.bellania.betterfishing.storage.FishingStorage;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Live round trips through the real registries, item codec and player menu. */
@GameTestHolder("better_fishing")
@PrefixGameTestTemplate(false)
public final class CoolerGameTests {
	@GameTest(template = "empty", timeoutTicks = 40)
	public static void automaticStorageIsUniqueAndSurvivesSerialization(GameTestHelper helper) {
		ServerPlayer player = RewardsGameTests.survivalPlayer(helper);
		ItemStack cooler = new ItemStack(FishingStorage.COOLER.get());
		// The same cooler stack object is kept in a local so that its CONTAINER component can be
		// read after delivery.
		player.getInventory().setItem(1, cooler);
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FISHING_ROD));

		// The hook is never added to the level; it only fills the session and the advancement
		// trigger, and it is discarded during cleanup.
		FishingHook hook = new FishingHook(player, helper.getLevel(), 0, 0);
		Sessions.Session session = new Sessions.Session(player, hook, InteractionHand.MAIN_HAND);
		session.loot = List.of(new ItemStack(Items.COD));

		// The second call must hit deliver's rewarded flag and return at once. A count of 1 with
		// no cod in the inventory shows the cooler, which deliver tries before the inventory, took
		// the catch exactly once.
		Rewards.deliver(session);
		Rewards.deliver(session);
		helper.assertTrue(CoolerStorage.fishCount(cooler) == 1
						&& player.getInventory().countItem(Items.COD) == 0,
				"Catch must go into the cooler exactly once");
		// deliver sets session.display to a copy of the first loot stack after annotate has
		// written its custom data, so matching it against the stored stack shows those components
		// travel with the fish.
		helper.assertTrue(ItemStack.isSameItemSameComponents(
						cooler.get(DataComponents.CONTAINER).nonEmptyStream().findFirst().orElseThrow(),
						session.display),
				"Weight, length and record must remain attached to the stored fish");

		// Round-trips the cooler through save and parse with the level's registry access; equal
		// components afterwards show the nested contents survive encoding.
		ItemStack reloaded = ItemStack.parse(helper.getLevel().registryAccess(),
				cooler.save(helper.getLevel().registryAccess())).orElseThrow();
		helper.assertTrue(CoolerStorage.fishCount(reloaded) == 1
						&& ItemStack.isSameItemSameComponents(cooler, reloaded),
				"Cooler and nested fish must survive the real item codec");
		// deliver applies wear through wear() once per session, so a damage of 1 means storing the
		// catch added nothing beyond that.
		helper.assertTrue(session.rod.getDamageValue() == 1,
				"Automatic storage must not add rod wear");

		hook.discard();
		// Removing the test player from the server list keeps it from outliving the test.
		helper.getLevel().getServer().getPlayerList().remove(player);
		helper.succeed();
	}

	@GameTest(template = "empty", timeoutTicks = 40)
	public static void fullCoolerAndInventoryDropExactlyOneFish(GameTestHelper helper) {
		ServerPlayer player = RewardsGameTests.survivalPlayer(helper);
		player.setPos(helper.absoluteVec(new Vec3(2.0, 1.0, 2.0)));
		// Indices 0 to 35 are the main inventory, so every slot holds a full stack of stone and
		// add() can place nothing.
		for (int slot = 0; slot < 36; slot++) {
			player.getInventory().setItem(slot, new ItemStack(Items.STONE, 64));
		}
		ItemStack cooler = new ItemStack(FishingStorage.COOLER.get());
		// CAPACITY stacks of 64 cod leave the cooler no free room; its expected fish count is
		// CAPACITY times 64.
		NonNullList<ItemStack> contents = NonNullList.withSize(CoolerStorage.CAPACITY, ItemStack.EMPTY);
		for (int slot = 0; slot < contents.size(); slot++) {
			contents.set(slot, new ItemStack(Items.COD, 64));
		}
		cooler.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents));
		player.getInventory().setItem(1, cooler);
		player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.FISHING_ROD));

		FishingHook hook = new FishingHook(player, helper.getLevel(), 0, 0);
		Sessions.Session session = new Sessions.Session(player, hook, InteractionHand.OFF_HAND);
		session.loot = List.of(new ItemStack(Items.SALMON));
		// With the cooler and the inventory both full, deliver falls back to dropping the copied
		// salmon; the repeat call must not add a second drop.
		Rewards.deliver(session);
		Rewards.deliver(session);

		helper.assertTrue(CoolerStorage.usedSlots(cooler) == CoolerStorage.CAPACITY
						&& CoolerStorage.fishCount(cooler) == CoolerStorage.CAPACITY * 64,
				"A full cooler must preserve every stored fish");
		// Only item entities holding salmon within 2 blocks of the player, placed at relative (2,
		// 1, 2), are counted.
		List<ItemEntity> drops = helper.getLevel().getEntitiesOfClass(ItemEntity.class,
				player.getBoundingBox().inflate(2.0), entity -> entity.getItem().is(Items.SALMON));
		helper.assertTrue(drops.size() == 1 && drops.getFirst().getItem().getCount() == 1,
				"One overflow fish must be dropped, without duplication");

		drops.forEach(Entity::discard);
		hook.discard();
		helper.getLevel().getServer().getPlayerList().remove(player);
		helper.succeed();
	}

	@GameTest(template = "empty", timeoutTicks = 40)
	public static void menuTransfersPersistAndCannotMoveItsOwnCooler(GameTestHelper helper) {
		ServerPlayer player = RewardsGameTests.survivalPlayer(helper);
		ItemStack cooler = new ItemStack(FishingStorage.COOLER.get());
		player.getInventory().setItem(0, cooler);
		player.getInventory().setItem(1, new ItemStack(Items.SALMON, 3));
		CoolerMenu menu = new CoolerMenu(7, player.getInventory(), 0, cooler);
		player.containerMenu = menu;
		// The 63 slots are 27 storage slots (0 to 26), 27 main inventory slots (27 to 53) and 9
		// hotbar slots (54 to 62), so hotbar index n maps to menu slot 54 + n.
		helper.assertTrue(menu.slots.size() == 63,
				"Cooler must expose 27 storage and 36 player slots");
		helper.assertTrue(!menu.slots.get(0).mayPlace(new ItemStack(Items.STONE))
						&& !menu.slots.get(0).mayPlace(cooler),
				"Only fish may enter, never another cooler");

		// Slot 54 is the first hotbar slot, which holds the open cooler itself.
		menu.clicked(54, 0, ClickType.PICKUP, player);
		// SWAP with button 0 targets hotbar index 0, trying to swap the open cooler into its own
		// storage slot 0.
		menu.clicked(0, 0, ClickType.SWAP, player);
		// THROW with button 1 asks to drop the whole stack in slot 54.
		menu.clicked(54, 1, ClickType.THROW, player);
		// Reference equality checks that the exact stack object stayed in slot 0, not merely an
		// equal copy.
		helper.assertTrue(player.getInventory().getItem(0) == cooler && menu.getCarried().isEmpty(),
				"The open cooler must remain locked against pickup, swap and throw");

		// Menu slot 55 is hotbar index 1, which holds the 3 salmon.
		menu.quickMoveStack(player, 55);
		helper.assertTrue(CoolerStorage.fishCount(cooler) == 3
						&& player.getInventory().getItem(1).isEmpty(),
				"Shift insertion must persist immediately");
		menu.quickMoveStack(player, 0);
		helper.assertTrue(CoolerStorage.fishCount(cooler) == 0
						&& player.getInventory().countItem(Items.SALMON) == 3,
				"Shift withdrawal must preserve the exact amount");

		// Store the fish again, move the cooler to another slot, then click with the stale menu.
		menu.quickMoveStack(player, 62);
		// After this move the cooler is no longer in hotbar slot 0, where it sat when the menu was
		// built.
		player.getInventory().setItem(2, cooler);
		player.getInventory().setItem(0, ItemStack.EMPTY);
		// A pickup from storage slot 0 must leave nothing on the cursor, while all 3 salmon still
		// count inside the moved cooler.
		menu.clicked(0, 0, ClickType.PICKUP, player);
		helper.assertTrue(menu.getCarried().isEmpty() && CoolerStorage.fishCount(cooler) == 3,
				"Late clicks after the cooler moves must not extract a duplicate");

		helper.getLevel().getServer().getPlayerList().remove(player);
		helper.succeed();
	}

	@GameTest(template = "empty", timeoutTicks = 40)
	public static void recipeCreatesAnEmptyNonStackableCooler(GameTestHelper helper) {
		// Row-major 3 by 3 grid: three iron ingots on top, then snowball, chest, snowball, then
		// three snowballs.
		CraftingInput input = CraftingInput.of(3, 3, List.of(
				new ItemStack(Items.IRON_INGOT), new ItemStack(Items.IRON_INGOT),
				new ItemStack(Items.IRON_INGOT), new ItemStack(Items.SNOWBALL),
				new ItemStack(Items.CHEST), new ItemStack(Items.SNOWBALL),
				new ItemStack(Items.SNOWBALL), new ItemStack(Items.SNOWBALL),
				new ItemStack(Items.SNOWBALL)));
		RecipeHolder<CraftingRecipe> recipe = helper.getLevel().getRecipeManager()
				.getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel()).orElseThrow();
		// The assembled stack must be a cooler with a max stack size of 1 and no used slots.
		ItemStack result = recipe.value().assemble(input, helper.getLevel().registryAccess());
		helper.assertTrue(CoolerStorage.isCooler(result)
						&& result.getMaxStackSize() == 1 && CoolerStorage.usedSlots(result) == 0,
				"Recipe must create exactly one empty cooler");
		helper.succeed();
	}
}
