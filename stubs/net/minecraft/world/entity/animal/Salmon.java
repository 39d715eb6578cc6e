// Stand-in for Minecraft's Salmon: a fish entity (used as a model).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class Salmon extends LivingEntity {
    public Salmon(EntityType<? extends Salmon> type, Level level) { super(type, level); }
}
