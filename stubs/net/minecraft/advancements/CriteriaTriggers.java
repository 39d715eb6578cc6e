// Stand-in for Minecraft's CriteriaTriggers: the fishing trigger, which records each call.
package net.minecraft.advancements;

import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.item.*;

public final class CriteriaTriggers {
    public static final FishingRodHooked FISHING_ROD_HOOKED = new FishingRodHooked();
    public static final class FishingRodHooked {
        public record Call(ServerPlayer player, ItemStack rod, FishingHook hook, List<ItemStack> loot) {}
        public final List<Call> calls = new ArrayList<>();
        /**
         * Records each call with copies of the stacks; the game's trigger instead checks the
         * player's advancement criteria.
         */
        public void trigger(ServerPlayer player, ItemStack rod, FishingHook hook, Collection<ItemStack> loot) {
            calls.add(new Call(player, rod.copy(), hook, loot.stream().map(ItemStack::copy).toList()));
        }
    }
    private CriteriaTriggers() {}
}
