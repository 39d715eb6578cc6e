/*
 * Game tests for the multi-block aquarium: placement in every size and rotation, breaking any
 * part, the five-slot fish store and its menu, decor cycling and serialization, and the crafting
 * recipes. Every test works around one anchor cell from root, lays a stone pad under it with
 * floor, and places through context using a fresh one-item stack. It then inspects the level, the
 * block entity or the item entities gathered by drops. Tests that make a player get it from
 * RewardsGameTests.survivalPlayer and remove it from the server's player list before succeeding.
 * The recipe test relies on the order of Aquariums.ALL, because it looks up smaller aquariums by
 * index.
 */
package fr.bellania.betterfishing.server;

import fr.bellania.betterfishing.aquarium.AquariumBlock;
import fr.bellania.betterfishing.aquarium.AquariumEntity;
import fr.bellania.betterfishing.aquarium.AquariumItem;
import fr.bellania.betterfishing.aquarium.AquariumMenu;
import fr.bellania.betterfishing.aquarium.Aquariums;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * With prefixing turned off, the template name "empty" is used as written instead of being
 * prefixed with the class name.
 */
@GameTestHolder("better_fishing")
@PrefixGameTestTemplate(false)
public final class AquariumGameTests {

    /**
     * Recomputed on every call from the relative cell (2, 1, 2), so y = 0 stays free for the
     * support pad placed by floor.
     */
    private static BlockPos root(GameTestHelper helper) {
        return helper.absolutePos(new BlockPos(2, 1, 2));
    }

    /**
     * Lays stone at relative x and z offsets 0 to 2 one level below root, a 3×3 pad that supports
     * the footprint; the blocked-placement test later removes one of these stones to check that
     * support is required.
     */
    private static void floor(GameTestHelper helper) {
        for (int x = 0; x < 3; x++) for (int z = 0; z < 3; z++) {
            helper.getLevel().setBlockAndUpdate(
                    root(helper).offset(x, -1, z), Blocks.STONE.defaultBlockState());
        }
    }

    /**
     * Puts a fresh one-item stack in the main hand, so an empty hand afterwards proves the
     * placement used exactly one item. The hit aims at the top face of the block below root (its
     * centre plus 0.5 up, face UP), so the placement position resolves to root itself.
     */
    private static BlockPlaceContext context(GameTestHelper helper, AquariumBlock block,
            ServerPlayer player) {
        ItemStack stack = new ItemStack(block);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return new BlockPlaceContext(helper.getLevel(), player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.atCenterOf(root(helper).below()).add(0, 0.5D, 0),
                        Direction.UP, root(helper).below(), false));
    }

    /**
     * The box is the root cell grown by 4 in every direction, large enough to catch drops from any
     * part of the volume.
     */
    private static List<ItemEntity> drops(GameTestHelper helper) {
        return helper.getLevel().getEntitiesOfClass(ItemEntity.class,
                new AABB(root(helper)).inflate(4.0D));
    }

    @GameTest(template = "empty", timeoutTicks = 60)
    public static void allNineVolumesRotateAndBreakExactlyOnce(GameTestHelper helper) {
        // Each of the nine aquarium kinds is placed four times, once per horizontal direction, on
        // the same spot. That only works because each pass clears the volume and discards its
        // drops.
        var player = RewardsGameTests.survivalPlayer(helper);
        player.setPos(Vec3.atCenterOf(root(helper).offset(-1, 0, -1)));
        floor(helper);

        for (DeferredHolder<?, ?> holder : Aquariums.ALL) {
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                var block = (AquariumBlock) holder.get();
                // Turning the yaw 180 degrees from the direction makes the player look the
                // opposite way, and the assertion below expects FACING to equal the direction
                // itself.
                player.setYRot(direction.toYRot() + 180.0F);
                var placement = context(helper, block, player);
                helper.assertTrue(((AquariumItem) block.asItem()).place(placement).consumesAction(),
                        "Every size and rotation must be placeable");
                BlockState first = helper.getLevel().getBlockState(root(helper));
                helper.assertTrue(player.getMainHandItem().isEmpty(),
                        "A whole aquarium must consume exactly one item");
                helper.assertTrue(first.getValue(AquariumBlock.FACING) == direction,
                        "Placement must follow the player's orientation");

                // Length and width are read from the placed state, so the x/z extents follow its
                // rotation; the loop counts cells that carry a block entity and expects only the
                // controller.
                int controllers = 0;
                for (int x = 0; x < block.length(first); x++) {
                    for (int y = 0; y < block.size.height(); y++) {
                        for (int z = 0; z < block.width(first); z++) {
                            BlockPos position = root(helper).offset(x, y, z);
                            BlockState state = helper.getLevel().getBlockState(position);
                            // Every cell must hold this block and resolve back to root as its
                            // origin, so no cell can point at a different anchor.
                            helper.assertTrue(state.is(block)
                                    && AquariumBlock.origin(position, state).equals(root(helper)),
                                    "Every occupied cell must belong to this aquarium");
                            if (helper.getLevel().getBlockEntity(position) != null) controllers++;
                        }
                    }
                }
                helper.assertTrue(controllers == 1, "Each aquarium must have exactly one controller");

                var aquarium = (AquariumEntity) helper.getLevel().getBlockEntity(root(helper));
                // One salmon is stored so the drop count below can show the contents come out
                // once, not once per part.
                aquarium.insertFish(new ItemStack(Items.SALMON));
                // The corner diagonally opposite root; for a 1×1×1 aquarium this is root itself.
                BlockPos farPart = root(helper).offset(
                        block.length(first) - 1, block.size.height() - 1, block.width(first) - 1);
                BlockState farState = helper.getLevel().getBlockState(farPart);
                // Break the far corner the way a player would, then check the whole volume went with it.
                farState.getBlock().playerWillDestroy(helper.getLevel(), farPart, farState, player);
                helper.getLevel().destroyBlock(farPart, true, player);
                for (int x = 0; x < block.length(first); x++) {
                    for (int y = 0; y < block.size.height(); y++) {
                        for (int z = 0; z < block.width(first); z++) {
                            helper.assertTrue(helper.getLevel()
                                            .getBlockState(root(helper).offset(x, y, z)).isAir(),
                                    "Breaking any part must clear the complete volume");
                        }
                    }
                }
                // Root is already air here, as asserted above, so this second break must add
                // nothing to the drop totals counted next.
                helper.getLevel().destroyBlock(root(helper), true, player);

                var allDrops = drops(helper);
                int totalAquariums = allDrops.stream()
                        .filter(item -> item.getItem().is(block.asItem()))
                        .mapToInt(item -> item.getItem().getCount()).sum();
                helper.assertTrue(totalAquariums == 1, "One aquarium item, never one per part");
                int totalFish = allDrops.stream()
                        .filter(item -> item.getItem().is(Items.SALMON))
                        .mapToInt(item -> item.getItem().getCount()).sum();
                helper.assertTrue(totalFish == 1, "The fish must be returned exactly once");
                // Discarding the drops keeps them out of the next iteration's counts, since every
                // pass shares the same search box.
                allDrops.forEach(Entity::discard);
            }
        }
        // The generated player is removed so it does not stay on the server after the test.
        helper.getLevel().getServer().getPlayerList().remove(player);
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 40)
    public static void blockedPlacementDoesNotConsumeOrOverwrite(GameTestHelper helper) {
        var player = RewardsGameTests.survivalPlayer(helper);
        player.setPos(Vec3.atCenterOf(root(helper).offset(-1, 0, -1)));
        floor(helper);
        // The last entry of Aquariums.ALL is used, and the obstacle at (1, 2, 1) from root is
        // expected to sit inside its volume.
        AquariumBlock block = Aquariums.ALL.getLast().get();
        BlockPos obstacle = root(helper).offset(1, 2, 1);
        helper.getLevel().setBlockAndUpdate(obstacle, Blocks.DIAMOND_BLOCK.defaultBlockState());
        BlockPlaceContext placement = context(helper, block, player);
        helper.assertTrue(!((AquariumItem) block.asItem()).place(placement).consumesAction(),
                "Blocked volume must reject placement");
        // A rejected placement must leave the single item in hand, root still air and the obstacle
        // untouched.
        helper.assertTrue(player.getMainHandItem().getCount() == 1
                        && helper.getLevel().getBlockState(root(helper)).isAir()
                        && helper.getLevel().getBlockState(obstacle).is(Blocks.DIAMOND_BLOCK),
                "No item consumed, partial structure or overwritten obstacle");

        // With the obstacle gone, removing the stone under cell (1, 0, 1) leaves one footprint
        // cell unsupported. The same context is reused; its stack still has count 1 because
        // nothing was consumed.
        helper.getLevel().removeBlock(obstacle, false);
        helper.getLevel().removeBlock(root(helper).offset(1, -1, 1), false);
        helper.assertTrue(!((AquariumItem) block.asItem()).place(placement).consumesAction(),
                "Every footprint cell needs support");
        helper.getLevel().getServer().getPlayerList().remove(player);
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 40)
    public static void fiveFishLimitTransfersPersistenceAndStaleMenu(GameTestHelper helper) {
        var player = RewardsGameTests.survivalPlayer(helper);
        player.setPos(Vec3.atCenterOf(root(helper).offset(-1, 0, -1)));
        floor(helper);
        var block = Aquariums.ALL.getLast().get();
        helper.assertTrue(((AquariumItem) block.asItem()).place(context(helper, block, player)).consumesAction(),
                "Placement failed");
        var aquarium = (AquariumEntity) helper.getLevel().getBlockEntity(root(helper));

        // Custom data attributes make the stacks distinct, so the save/load and withdrawal checks
        // can tell whether components survive.
        CompoundTag attributes = new CompoundTag();
        attributes.putDouble("weight", 2.75D);
        attributes.putDouble("length", 45.2D);
        attributes.putBoolean("record", true);
        ItemStack fish = new ItemStack(Items.COD, 64);
        fish.set(DataComponents.CUSTOM_DATA, CustomData.of(attributes));
        // Inventory slot 1 is hotbar slot 1. With five aquarium slots first and the 27
        // main-inventory slots next, it appears as menu slot 5 + 27 + 1 = 33.
        player.getInventory().setItem(1, fish);

        AquariumMenu menu = new AquariumMenu(8, player.getInventory(), aquarium.fish);
        player.containerMenu = menu;
        // The first aquarium slot refuses non-fish items.
        helper.assertTrue(menu.slots.size() == 41
                        && !menu.slots.getFirst().mayPlace(new ItemStack(Items.COOKED_COD)),
                "Five fish-only slots plus the player inventory");

        // A shift-click of the 64-cod stack must spread one fish into each of the five slots: 64 −
        // 5 = 59 left in the inventory.
        menu.quickMoveStack(player, 33);
        helper.assertTrue(aquarium.fish.getItems().stream()
                        .mapToInt(ItemStack::getCount).sum() == 5
                        && player.getInventory().getItem(1).getCount() == 59,
                "Shift click must insert exactly five individual fish");
        // insertFish returns false when all five slots are full.
        helper.assertTrue(!aquarium.insertFish(new ItemStack(Items.SALMON)),
                "A sixth fish must be refused");

        // A full save and load into a new entity at the same position. isSameItemSameComponents
        // ignores count, so count 1 is checked separately for each slot.
        CompoundTag saved = aquarium.saveWithFullMetadata(helper.getLevel().registryAccess());
        var loaded = new AquariumEntity(root(helper), aquarium.getBlockState());
        loaded.loadWithComponents(saved, helper.getLevel().registryAccess());
        for (int i = 0; i < 5; i++) {
            helper.assertTrue(ItemStack.isSameItemSameComponents(loaded.fish.getItem(i), fish)
                            && loaded.fish.getItem(i).getCount() == 1,
                    "All five fish and their attributes must survive real block-entity serialization");
        }

        // Shift-clicking aquarium slot 0 back must merge with the matching stack in slot 1, so its
        // count goes from 59 to 60.
        menu.quickMoveStack(player, 0);
        helper.assertTrue(aquarium.fish.getItem(0).isEmpty()
                        && player.getInventory().getItem(1).getCount() == 60,
                "Withdrawn fish must preserve its components and quantity");

        // The aquarium is broken while the menu is still held; the shift-click on slot 1
        // afterwards must move nothing because the store is already empty.
        helper.getLevel().destroyBlock(root(helper), true, player);
        menu.quickMoveStack(player, 1);
        helper.assertTrue(!menu.stillValid(player) && aquarium.fish.isEmpty(),
                "Removed aquarium menus must never give a second reward");
        // Five stored minus one withdrawn leaves four cod, which must come out as drops exactly
        // once.
        int leftoverFish = drops(helper).stream()
                .filter(item -> item.getItem().is(Items.COD))
                .mapToInt(item -> item.getItem().getCount()).sum();
        helper.assertTrue(leftoverFish == 4, "Remaining four fish must drop exactly once");
        drops(helper).forEach(Entity::discard);
        helper.getLevel().getServer().getPlayerList().remove(player);
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 40)
    public static void decorSelectionPersistenceAndInvalidData(GameTestHelper helper) {
        var player = RewardsGameTests.survivalPlayer(helper);
        player.setPos(Vec3.atCenterOf(root(helper).offset(-1, 0, -1)));
        floor(helper);
        var block = Aquariums.ALL.getFirst().get();
        helper.assertTrue(((AquariumItem) block.asItem()).place(context(helper, block, player)).consumesAction(),
                "Placement failed");
        var aquarium = (AquariumEntity) helper.getLevel().getBlockEntity(root(helper));
        // onLoad is called directly before the stored "Decor" index is read from the saved tag.
        aquarium.onLoad();
        int initial = aquarium.saveWithFullMetadata(helper.getLevel().registryAccess())
                .getInt("Decor");
        helper.assertTrue(initial >= 0 && initial < AquariumEntity.Decor.values().length,
                "Server placement must select a valid random decor");
        // An empty main hand together with sneaking is the condition for cycling decor on use.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setShiftKeyDown(true);
        BlockState state = aquarium.getBlockState();
        // The loop runs once per Decor value, so the decor wraps back to its start. With n values
        // and initial n − 1, the first step expects (n − 1 + 0 + 1) % n = 0.
        for (int step = 0; step < AquariumEntity.Decor.values().length; step++) {
            state.useWithoutItem(helper.getLevel(), player,
                    new BlockHitResult(Vec3.atCenterOf(root(helper)), Direction.NORTH, root(helper), false));
            helper.assertTrue(aquarium.decor().ordinal()
                            == (initial + step + 1) % AquariumEntity.Decor.values().length,
                    "Sneak use with empty hands must cycle through all four decors");
            // Two paths are checked each step: the full save tag, and the update tag a client
            // would load.
            CompoundTag saved = aquarium.saveWithFullMetadata(helper.getLevel().registryAccess());
            var loaded = new AquariumEntity(root(helper), state);
            loaded.loadWithComponents(saved, helper.getLevel().registryAccess());
            helper.assertTrue(loaded.decor() == aquarium.decor(),
                    "Decor must survive serialization and the client update tag");
            var clientCopy = new AquariumEntity(root(helper), state);
            clientCopy.loadWithComponents(
                    aquarium.getUpdateTag(helper.getLevel().registryAccess()),
                    helper.getLevel().registryAccess());
            helper.assertTrue(clientCopy.decor() == aquarium.decor(),
                    "All clients must see the server's selection");
        }

        // 999 is outside the Decor range and must load as SAND.
        CompoundTag invalid = aquarium.saveWithFullMetadata(helper.getLevel().registryAccess());
        invalid.putInt("Decor", 999);
        var invalidLoad = new AquariumEntity(root(helper), state);
        invalidLoad.loadWithComponents(invalid, helper.getLevel().registryAccess());
        helper.assertTrue(invalidLoad.decor() == AquariumEntity.Decor.SAND,
                "Invalid data must use a safe visual fallback");
        // Cycling must not have touched the fish store or spawned item entities.
        helper.assertTrue(aquarium.fish.isEmpty() && drops(helper).isEmpty(),
                "Changing scenery must never create fish or loot");
        helper.getLevel().getServer().getPlayerList().remove(player);
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 40)
    public static void allNineRecipesAreUnambiguous(GameTestHelper helper) {
        for (DeferredHolder<?, ?> holder : Aquariums.ALL) {
            var block = (AquariumBlock) holder.get();
            int width;
            int height;
            List<ItemStack> ingredients;
            // The 1×1×1 aquarium is the base recipe, a 3×3 grid read row by row: glass, iron,
            // glass; glass, water bucket, glass; three planks.
            if (block.size.length() == 1 && block.size.width() == 1 && block.size.height() == 1) {
                width = 3;
                height = 3;
                ingredients = List.of(new ItemStack(Items.GLASS), new ItemStack(Items.IRON_INGOT),
                        new ItemStack(Items.GLASS), new ItemStack(Items.GLASS),
                        new ItemStack(Items.WATER_BUCKET), new ItemStack(Items.GLASS),
                        new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.OAK_PLANKS),
                        new ItemStack(Items.OAK_PLANKS));
            } else if (block.size.length() == 1) {
                // Length 1 but taller: a 1-wide, 3-tall column of glass, the aquarium at index
                // height − 2 and planks. Height 2 therefore uses index 0, the base aquarium.
                width = 1;
                height = 3;
                ingredients = List.of(new ItemStack(Items.GLASS),
                        new ItemStack(Aquariums.ALL.get(block.size.height() - 2).get()),
                        new ItemStack(Items.OAK_PLANKS));
            } else if (block.size.width() == 1) {
                // Width 1: two copies of the aquarium at index height − 1 placed side by side in a
                // 2×1 grid.
                width = 2;
                height = 1;
                ItemStack part = new ItemStack(Aquariums.ALL.get(block.size.height() - 1).get());
                ingredients = List.of(part, part.copy());
            } else {
                // Otherwise two copies of the aquarium at index 3 + height − 1 are stacked in a
                // 1×2 grid; height 1 uses index 3.
                width = 1;
                height = 2;
                ItemStack part = new ItemStack(Aquariums.ALL.get(3 + block.size.height() - 1).get());
                ingredients = List.of(part, part.copy());
            }
            // CraftingInput.of fills the grid row by row from the list.
            var input = CraftingInput.of(width, height, ingredients);
            RecipeHolder<CraftingRecipe> recipe = helper.getLevel().getRecipeManager()
                    .getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel()).orElseThrow();
            // The matched recipe must produce this block's item; a grid that resolved to another
            // aquarium's recipe fails here.
            helper.assertTrue(recipe.value().assemble(input, helper.getLevel().registryAccess())
                    .is(block.asItem()), "The recipe must produce the requested dimensions: " + block.size.suffix());
            if (block.size.length() == 1 && block.size.height() == 1) {
                // Index 4 is the centre of the 3×3 grid, where the water bucket sits, so its
                // remainder must be an empty bucket.
                helper.assertTrue(recipe.value().getRemainingItems(input).get(4).is(Items.BUCKET),
                        "Water bucket must return its empty bucket");
            }
        }
        helper.succeed();
    }
}
