/*
 * Runs one game session through an aquarium's whole life, checking block state, inventory, block
 * entity and dropped items after each scripted step. The aquarium is placed from the hotbar,
 * filled with cod until it is full, and opened. A sneaking use then changes its decor, and finally
 * it is broken. Scripts go through CoolerSessionTest.run, which plays each line of a multi-line
 * string as one command.
 */
package fr.bellania.betterfishing;

import static fr.bellania.betterfishing.CoolerSessionTest.run;
import static org.junit.jupiter.api.Assertions.*;

import fr.bellania.betterfishing.aquarium.AquariumEntity;
import fr.bellania.betterfishing.client.AquariumScreen;
import java.util.List;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import org.junit.jupiter.api.Test;

class AquariumSessionTest {
    @Test
    void aquariumIsPlacedFilledDecoratedAndBrokenWithItsDrops() {
        Main session = Main.start();
        BlockPos origin = new BlockPos(0, 64, -7);
        // The aquarium is given into hotbar slot 1 and the cod into slot 2, so selecting 1 and
        // using places the block at origin, facing north, and empties slot 1.
        run(session, "tp 0.5 64 -8\nlook 0 45\ngive better_fishing:aquarium_2x2x3\ngive minecraft:cod 7\nselect 1\nuse\ntick");
        var state = session.minecraft.level.getBlockState(origin);
        assertEquals("better_fishing:aquarium_2x2x3", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        assertEquals(Direction.NORTH, state.getValue(HorizontalDirectionalBlock.FACING));
        assertTrue(session.player.getInventory().getItem(1).isEmpty());

        // Six uses with 7 cod in hand: five each insert one cod silently, and the sixth only
        // prints the full message, leaving 7 - 5 = 2 in the slot.
        String inserted = run(session, "select 2\nuse\ntick\nuse\ntick\nuse\ntick\nuse\ntick\nuse\ntick\nuse\ntick");
        assertEquals("action bar: This aquarium is full\n", inserted);
        assertEquals(2, session.player.getInventory().getItem(2).getCount());
        AquariumEntity aquarium = (AquariumEntity) session.minecraft.level.getBlockEntity(origin);
        assertEquals(5, aquarium.fish.getItems().stream().filter(s -> s.is(Items.COD)).count());

        // With another slot selected, use opens the screen instead of inserting: 5 aquarium slots
        // plus the 36 player slots.
        run(session, "select 5\nuse\ntick");
        assertInstanceOf(AquariumScreen.class, session.minecraft.screen);
        assertEquals(5 + 36, session.player.containerMenu.slots.size());
        run(session, "close\ntick");
        // The decor is read before the sneaking use so that the value after it can be compared.
        var decor = aquarium.decor();
        String cycled = run(session, "sneak on\nuse\ntick\nsneak off");
        assertTrue(cycled.startsWith("action bar: Decor: "), cycled);
        assertNotEquals(decor, ((AquariumEntity) session.minecraft.level.getBlockEntity(origin)).decor());

        run(session, "attack\ntick");
        assertTrue(session.minecraft.level.getBlockState(origin).isAir());
        // The break must drop exactly one aquarium item and the five cod it held.
        List<ItemStack> drops = session.serverLevel.getEntitiesOfClass(ItemEntity.class, null).stream().map(ItemEntity::getItem).toList();
        assertEquals(1, drops.stream().filter(s -> s.getItem() == state.getBlock().asItem()).mapToInt(ItemStack::getCount).sum());
        assertEquals(5, drops.stream().filter(s -> s.is(Items.COD)).mapToInt(ItemStack::getCount).sum());
    }
}
