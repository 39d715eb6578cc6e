/*
 * Registers the aquarium content under the better_fishing namespace: nine aquarium blocks with an
 * item of the same name for each, one block entity type shared by all of them, and one menu type.
 * The static block fills ALL before ENTITY is created, because the block entity supplier turns
 * every holder in ALL into its block. register must be called with the mod event bus so the
 * deferred registers and the creative-tab listener take effect. isFish is the single test the menu
 * uses to decide what fits in a fish slot.
 */
package fr.bellania.betterfishing.aquarium;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class Aquariums {
    public record Size(int length, int width, int height) {
        public String suffix() {
            // Gives the registry name suffix, e.g. Size(2, 1, 3) becomes "2x1x3", so the block is
            // "aquarium_2x1x3".
            return length + "x" + width + "x" + height;
        }
    }

    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, "better_fishing");
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "better_fishing");
    private static final DeferredRegister<BlockEntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "better_fishing");
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "better_fishing");

    /**
     * Holds the blocks in registration order: footprint 1x1, then 2x1, then 2x2, each with heights
     * 1 to 3.
     */
    public static final List<DeferredHolder<Block, AquariumBlock>> ALL = new ArrayList<>();
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AquariumEntity>> ENTITY;
    public static final DeferredHolder<MenuType<?>, MenuType<AquariumMenu>> MENU;

    static {
        // Each pair is length and width; three footprints times three heights give nine sizes.
        int[][] horizontal = {{1, 1}, {2, 1}, {2, 2}};
        for (int[] footprint : horizontal) {
            for (int height = 1; height <= 3; height++) {
                Size size = new Size(footprint[0], footprint[1], height);
                // Every block gets the same glass-like properties and differs only by its Size.
                DeferredHolder<Block, AquariumBlock> block = BLOCKS.register(
                        "aquarium_" + size.suffix(),
                        () -> new AquariumBlock(size, BlockBehaviour.Properties.of()
                                .mapColor(MapColor.COLOR_LIGHT_BLUE)
                                .strength(1.5F)
                                .sound(SoundType.GLASS)
                                .noOcclusion()
                                .noLootTable()
                                .pushReaction(PushReaction.BLOCK))
                );
                ALL.add(block);
                // The item supplier calls block.get() only when the item is built, so it depends
                // on the block having been registered first.
                ITEMS.register("aquarium_" + size.suffix(), () -> new AquariumItem(block.get(), new Item.Properties()));
            }
        }

        ENTITY = ENTITIES.register("aquarium", () -> BlockEntityType.Builder
                .of(AquariumEntity::new, ALL.stream().map(DeferredHolder::get).toArray(Block[]::new))
                .build(null));
        MENU = MENUS.register("aquarium", () -> IMenuTypeExtension.create(
                (id, inventory, data) -> new AquariumMenu(id, inventory)));
    }

    public static boolean isFish(ItemStack stack) {
        // Only cod, salmon, tropical fish and pufferfish count; any other stack, including an
        // empty one, is refused.
        return stack.is(Items.COD) || stack.is(Items.SALMON)
                || stack.is(Items.TROPICAL_FISH) || stack.is(Items.PUFFERFISH);
    }

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        modEventBus.addListener(Aquariums::addCreative);
    }

    private static void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().equals(CreativeModeTabs.FUNCTIONAL_BLOCKS)) {
            // Aquariums are added only to the functional blocks tab, in the order of ALL.
            ALL.forEach(holder -> event.accept(holder.get()));
        }
    }

    private Aquariums() {
    }
}
