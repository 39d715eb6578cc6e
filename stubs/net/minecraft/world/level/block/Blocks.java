// Stand-in for Minecraft's Blocks: the vanilla blocks Better Fishing and the stand-in world name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.*;

/**
 * Slabs, stairs, the fence, the chest and the corals are plain full-cube blocks here, without the
 * shapes, properties or block entity that their Minecraft classes give them.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().replaceable().noLootTable())),
        WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().strength(100))),
        STONE = solid("stone", 1.5F), GRASS_BLOCK = solid("grass_block", 0.6F), DIRT = solid("dirt", 0.5F), SMOOTH_STONE = solid("smooth_stone", 2),
        DIAMOND_BLOCK = solid("diamond_block", 5), OAK_PLANKS = wood("oak_planks"), CHEST = wood("chest"),
        GLASS = register("glass", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion().noLootTable())),
        MOSSY_COBBLESTONE = solid("mossy_cobblestone", 2), COBBLESTONE_SLAB = solid("cobblestone_slab", 2), STONE_BRICK_SLAB = solid("stone_brick_slab", 2),
        MOSSY_STONE_BRICKS = solid("mossy_stone_bricks", 1.5F), CRACKED_STONE_BRICKS = solid("cracked_stone_bricks", 1.5F),
        CHISELED_STONE_BRICKS = solid("chiseled_stone_bricks", 1.5F), MOSSY_STONE_BRICK_SLAB = solid("mossy_stone_brick_slab", 1.5F),
        BRAIN_CORAL_BLOCK = solid("brain_coral_block", 1.5F), FIRE_CORAL_BLOCK = solid("fire_coral_block", 1.5F), TUBE_CORAL_BLOCK = solid("tube_coral_block", 1.5F),
        BRAIN_CORAL = plant("brain_coral"), HORN_CORAL = plant("horn_coral"), FIRE_CORAL_FAN = plant("fire_coral_fan"),
        SPRUCE_PLANKS = wood("spruce_planks"), SPRUCE_SLAB = wood("spruce_slab"), SPRUCE_FENCE = wood("spruce_fence"),
        STRIPPED_SPRUCE_LOG = wood("stripped_spruce_log"), DARK_OAK_STAIRS = wood("dark_oak_stairs");

    private static Block solid(String name, float strength) { return register(name, new Block(Properties.of().strength(strength))); }
    private static Block wood(String name) { return register(name, new Block(Properties.of().strength(2).sound(SoundType.WOOD))); }
    private static Block plant(String name) { return register(name, new Block(Properties.of().noCollission())); }
    private static Block register(String name, Block block) { return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block); }
    private Blocks() {}
}
