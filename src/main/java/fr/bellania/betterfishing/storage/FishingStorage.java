/*
 * Declares the cooler's block, block entity type, item and menu type in deferred registers under
 * the "better_fishing" namespace. The block entity and item suppliers call COOLER_BLOCK.get(), so
 * they can only run once the block has been registered. register must be called with the mod event
 * bus so the four registers fill in. It also hooks the block's sneak interaction on the game bus
 * and lists the item in a creative tab.
 */
package fr.bellania.betterfishing.storage;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class FishingStorage {
	private static final DeferredRegister<Item> ITEMS = DeferredRegister
		.create(Registries.ITEM, "better_fishing");
	private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister
		.create(Registries.MENU, "better_fishing");
	private static final DeferredRegister<Block> BLOCKS = DeferredRegister
		.create(Registries.BLOCK, "better_fishing");
	private static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister
		.create(
			Registries.BLOCK_ENTITY_TYPE,
			"better_fishing"
		);

	/**
	 * noLootTable means breaking the block yields nothing from loot, and PushReaction.BLOCK stops
	 * pistons from moving it.
	 */
	public static final DeferredHolder<Block, CoolerBlock> COOLER_BLOCK = BLOCKS
		.register(
			"cooler",
			() -> new CoolerBlock(
				BlockBehaviour.Properties.of()
					.strength(1.5f)
					.noOcclusion()
					.noLootTable()
					.sound(SoundType.WOOD)
					.pushReaction(PushReaction.BLOCK)
			)
		);

	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CoolerEntity>> COOLER_ENTITY = ENTITIES
		.register(
			"cooler",
			() -> BlockEntityType.Builder.of(
				CoolerEntity::new,
				COOLER_BLOCK.get()
			).build(null)
		);

	/**
	 * Each item stacks to one and starts with an empty container component, so every cooler item
	 * carries its own contents.
	 */
	public static final DeferredHolder<Item, CoolerItem> COOLER = ITEMS
		.register(
			"cooler",
			() -> new CoolerItem(
				COOLER_BLOCK.get(),
				new Item.Properties().stacksTo(1)
					.component(
						DataComponents.CONTAINER,
						ItemContainerContents.EMPTY
					)
			)
		);

	public static final DeferredHolder<MenuType<?>, MenuType<CoolerMenu>> COOLER_MENU = MENUS
		.register(
			"cooler",
			() -> IMenuTypeExtension.create(
				(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) -> new CoolerMenu(
					containerId,
					inventory,
					buf.readVarInt()
				)
			)
		);

	public static void register(IEventBus bus) {
		BLOCKS.register(bus);
		ENTITIES.register(bus);
		ITEMS.register(bus);
		MENUS.register(bus);

		// sneakInteract listens on the game event bus, not the mod bus passed in.
		NeoForge.EVENT_BUS
			.addListener(CoolerBlock::sneakInteract);

		// Only the tools and utilities tab receives the cooler item; other tabs are left
		// unchanged.
		bus.addListener((BuildCreativeModeTabContentsEvent event) -> {
			if (event.getTabKey().equals(CreativeModeTabs.TOOLS_AND_UTILITIES)) {
				event.accept(COOLER.get());
			}
		});
	}

	private FishingStorage() {}
}
