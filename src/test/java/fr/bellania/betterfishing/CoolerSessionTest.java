/*
 * Plays the cooler as a player would, in a scripted game session: first as a portable cooler
 * opened from the hotbar, then as a block that is placed, opened, picked back up and broken. The
 * run helper sends each line of a script to the session and joins what the commands print, and the
 * aquarium session test reuses it. Each test starts its own session and checks menu slots,
 * inventory, block state and dropped items after each script.
 */
package fr.bellania.betterfishing;

import static org.junit.jupiter.api.Assertions.*;

import fr.bellania.betterfishing.client.CoolerScreen;
import fr.bellania.betterfishing.storage.CoolerBlock;
import fr.bellania.betterfishing.storage.CoolerEntity;
import fr.bellania.betterfishing.storage.CoolerStorage;
import fr.bellania.betterfishing.storage.FishingStorage;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import java.util.List;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class CoolerSessionTest {
    /** Runs the commands as the session does, one per line, and returns what they printed. */
    static String run(Main session, String commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands.split("\n")) out.append(session.run(command));
        return out.toString();
    }

    @Test
    void portableCoolerShiftTransfersPersistAndItsOwnSlotStaysLocked() {
        Main session = Main.start();
        // The rod sits in hotbar slot 0, so the cooler lands in slot 1 and the cod in slot 2;
        // using slot 1 opens the portable cooler screen.
        run(session, "give better_fishing:cooler\ngive minecraft:cod 5\nselect 1\nuse\ntick");
        assertInstanceOf(CoolerScreen.class, session.minecraft.screen);
        // Menu slots: 0-26 the cooler, 27-53 the inventory, 54-62 the hotbar (cooler in 55, cod in 56).
        run(session, "click 56 0 quick\nclick 55 0 quick\nclick 55 0 pickup\ntick");
        assertTrue(session.player.containerMenu.getCarried().isEmpty());
        assertEquals(5, session.player.containerMenu.slots.get(0).getItem().getCount());
        // Swapping slot 55 with hotbar key 0, swapping slot 54 with key 1 (which would move the
        // cooler) and throwing it must all be refused. The rod stays in slot 0, the cooler in slot
        // 1, and slot 2 stays empty.
        run(session, "click 55 0 swap\nclick 54 1 swap\nclick 55 0 throw\ntick\nclose\ntick");
        assertNull(session.minecraft.screen);
        assertEquals(5, CoolerStorage.fishCount(session.player.getInventory().getItem(1)));
        assertSame(Items.FISHING_ROD, session.player.getInventory().getItem(0).getItem());
        assertTrue(session.player.getInventory().getItem(2).isEmpty());
        // Reopening shows the same 5 cod, so the contents persisted in the item after the screen
        // closed.
        run(session, "use\ntick");
        assertEquals(5, session.player.containerMenu.slots.get(0).getItem().getCount());
    }

    @Test
    void placedCoolerKeepsContentsAndNameThroughPlaceOpenPickupAndBreak() {
        Main session = Main.start();
        // Fills a portable cooler with 3 cod and closes it, then renames the server-side stack so
        // the name must survive every later step.
        run(session, "give better_fishing:cooler\ngive minecraft:cod 3\nselect 1\nuse\ntick\nclick 56 0 quick\ntick\nclose\ntick");
        session.serverPlayer.getInventory().getItem(1).set(DataComponents.CUSTOM_NAME, Component.literal("Catch"));
        BlockPos pos = new BlockPos(0, 64, 1);
        // A sneaking use places the cooler as a block at pos instead of opening it, emptying slot
        // 1.
        run(session, "tick\nlook 180 60\nsneak on\nuse\ntick\nsneak off");
        assertInstanceOf(CoolerEntity.class, session.minecraft.level.getBlockEntity(pos));
        assertTrue(session.player.getInventory().getItem(1).isEmpty());

        // A plain use on the block opens it: the title carries the custom name, the 3 cod are in
        // slot 0, and the OPEN state stays true until the screen closes.
        run(session, "select 2\nuse\ntick 3");
        assertEquals("Catch", session.minecraft.screen.getTitle().getString());
        assertEquals(3, session.player.containerMenu.slots.get(0).getItem().getCount());
        assertTrue(session.minecraft.level.getBlockState(pos).getValue(CoolerBlock.OPEN));
        run(session, "close\ntick 3");
        assertFalse(session.minecraft.level.getBlockState(pos).getValue(CoolerBlock.OPEN));

        // Sneak-using with the rod selected picks the block back up. Where the item lands is not
        // fixed, so the inventory is searched for it.
        run(session, "select 0\nsneak on\nuse\ntick\nsneak off");
        assertTrue(session.minecraft.level.getBlockState(pos).isAir());
        ItemStack picked = session.player.getInventory().items.stream().filter(CoolerStorage::isCooler).findFirst().orElseThrow();
        assertEquals("Catch", picked.getHoverName().getString());
        assertEquals(3, CoolerStorage.fishCount(picked));

        // Places it again from whatever slot it landed in, then attacks it. The break leaves no
        // cooler in the inventory and exactly one drop, the named cooler still holding 3 fish.
        run(session, "select " + session.player.getInventory().items.indexOf(picked) + "\nsneak on\nuse\ntick\nsneak off\nattack\ntick");
        assertTrue(session.minecraft.level.getBlockState(pos).isAir());
        assertTrue(session.player.getInventory().items.stream().noneMatch(CoolerStorage::isCooler));
        List<ItemStack> drops = session.serverLevel.getEntitiesOfClass(ItemEntity.class, null).stream().map(ItemEntity::getItem).toList();
        assertEquals(1, drops.size());
        ItemStack broken = drops.getFirst();
        assertEquals("Catch", broken.getHoverName().getString());
        assertEquals(3, CoolerStorage.fishCount(broken));
        assertSame(FishingStorage.COOLER.get(), broken.getItem());
    }
}
