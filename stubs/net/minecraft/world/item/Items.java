// Stand-in for Minecraft's Items: only the vanilla items Better Fishing names, registered as minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.level.block.*;

public final class Items {
    public static final Item AIR = plain("air");
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    /**
     * Planks, glass, chest and lily pad are plain items here, so using them on a block places
     * nothing, unlike Minecraft's block items.
     */
    public static final Item OAK_PLANKS = plain("oak_planks");
    public static final Item GLASS = plain("glass");
    public static final Item CHEST = plain("chest");
    public static final Item IRON_INGOT = plain("iron_ingot");
    public static final Item SNOWBALL = register("snowball", new Item(new Item.Properties().stacksTo(16)));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item FISHING_ROD = register("fishing_rod", new FishingRodItem(new Item.Properties().durability(64)));
    public static final Item COD = plain("cod");
    public static final Item SALMON = plain("salmon");
    public static final Item TROPICAL_FISH = plain("tropical_fish");
    public static final Item PUFFERFISH = plain("pufferfish");
    public static final Item COOKED_COD = plain("cooked_cod");

    public static final Item LILY_PAD = plain("lily_pad"), LEATHER = plain("leather"), BONE = plain("bone"), STRING = plain("string");
    public static final Item BOWL = plain("bowl"), STICK = plain("stick"), INK_SAC = plain("ink_sac"), TRIPWIRE_HOOK = plain("tripwire_hook");
    public static final Item ROTTEN_FLESH = plain("rotten_flesh"), NAME_TAG = plain("name_tag"), BOOK = plain("book"), NAUTILUS_SHELL = plain("nautilus_shell");
    public static final Item LEATHER_BOOTS = register("leather_boots", new Item(new Item.Properties().durability(65)));
    public static final Item SADDLE = register("saddle", new Item(new Item.Properties().stacksTo(1)));
    public static final Item BOW = register("bow", new Item(new Item.Properties().durability(384)));

    static {
        // Minecraft's fishes tag also holds cooked salmon, which is neither registered nor tagged
        // here.
        for (Item fish : new Item[] {COD, COOKED_COD, SALMON, TROPICAL_FISH, PUFFERFISH}) fish.tags.add(ItemTags.FISHES);
    }

    private static Item plain(String name) { return register(name, new Item(new Item.Properties())); }
    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }

    private Items() {}
}
