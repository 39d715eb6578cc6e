/*
 * Checks that a started session has the mod loaded. Each aquarium size and the cooler are blocks
 * whose registered items place them, the cooler block entity and both menus exist, and the cancel
 * key is registered and bound to X. A cast then starts a session, and a forced bite must make
 * retrieve return 0 while the hook stays alive.
 */
package fr.bellania.betterfishing;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import fr.bellania.betterfishing.client.FishingClient;
import fr.bellania.betterfishing.server.Sessions;
import java.util.List;
import net.minecraft.client.main.Main;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.BlockItem;
import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * Fails with the entry's name as message when the lookup yields null, so a missing entry is
     * named in the report.
     */
    private static <T> T get(Registry<T> registry, String name) {
        T value = registry.get(ResourceLocation.fromNamespaceAndPath("better_fishing", name));
        assertNotNull(value, name);
        return value;
    }

    @Test
    void theProgramsLoadTheModWithItsRegistriesKeyAndMixins() throws Exception {
        Main session = Main.start();
        // The nine sizes cover widths 1 and 2, depths 1 and 2, and heights 1 to 3, in the same
        // aquarium_WxDxH form for block and item.
        for (String size : List.of("1x1x1", "1x1x2", "1x1x3", "2x1x1", "2x1x2", "2x1x3", "2x2x1", "2x2x2", "2x2x3"))
            assertSame(get(BuiltInRegistries.BLOCK, "aquarium_" + size), ((BlockItem) get(BuiltInRegistries.ITEM, "aquarium_" + size)).getBlock());
        assertSame(get(BuiltInRegistries.BLOCK, "cooler"), ((BlockItem) get(BuiltInRegistries.ITEM, "cooler")).getBlock());
        get(BuiltInRegistries.BLOCK_ENTITY_TYPE, "cooler");
        get(BuiltInRegistries.MENU, "cooler");
        get(BuiltInRegistries.MENU, "aquarium");
        assertTrue(List.of(session.minecraft.options.keyMappings).contains(FishingClient.CANCEL));
        assertEquals(InputConstants.getKey("key.keyboard.x"), FishingClient.CANCEL.getKey());

        // The cast starts a session; a biting hook would give loot, but FishingHookMixin makes retrieve give nothing.
        session.run("use");
        session.run("tick 15");
        FishingHook hook = session.serverPlayer.fishing;
        assertTrue(Sessions.active(session.serverPlayer));
        // nibble is private, so reflection sets it to fake a bite without waiting for one.
        var nibble = FishingHook.class.getDeclaredField("nibble");
        nibble.setAccessible(true);
        nibble.setInt(hook, 20);
        assertEquals(0, hook.retrieve(session.serverPlayer.getMainHandItem()));
        assertFalse(hook.isRemoved());
    }
}
