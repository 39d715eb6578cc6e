// Stand-in for Minecraft's Cod: a fish entity (used as a model).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class Cod extends LivingEntity {
    public Cod(EntityType<? extends Cod> type, Level level) { super(type, level); }
}
