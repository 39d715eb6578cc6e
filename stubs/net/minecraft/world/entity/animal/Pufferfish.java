// Stand-in for Minecraft's Pufferfish: a fish entity with a puff state (used as a model).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class Pufferfish extends LivingEntity {
    private int puffState;
    public Pufferfish(EntityType<? extends Pufferfish> type, Level level) { super(type, level); }
    /**
     * Only stores the state; Minecraft syncs it to clients and resizes the fish.
     */
    public void setPuffState(int puffState) { this.puffState = puffState; }
}
