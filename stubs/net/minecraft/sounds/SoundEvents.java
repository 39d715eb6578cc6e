// Stand-in for Minecraft's SoundEvents: the sounds Better Fishing plays.
package net.minecraft.sounds;

import net.minecraft.core.*;
import net.minecraft.resources.*;

public final class SoundEvents {
    public static final SoundEvent FISHING_BOBBER_SPLASH = of("entity.fishing_bobber.splash"), FISHING_BOBBER_RETRIEVE = of("entity.fishing_bobber.retrieve"),
        ITEM_BREAK = of("entity.item.break"), EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup"), CHEST_OPEN = of("block.chest.open"), CHEST_CLOSE = of("block.chest.close");
    /**
     * In this stub these holders are direct, not references into the sound registry as in
     * Minecraft.
     */
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING = Holder.direct(of("block.note_block.pling")), CROSSBOW_LOADING_MIDDLE = Holder.direct(of("item.crossbow.loading_middle"));
    private static SoundEvent of(String id) { return new SoundEvent(ResourceLocation.withDefaultNamespace(id)); }
    private SoundEvents() {}
}
