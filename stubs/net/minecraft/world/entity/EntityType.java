// Stand-in for Minecraft's EntityType: an id and the entity's size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.entity.projectile.*;

/**
 * Because this is a record, two types with the same id and sizes compare equal here. The game's
 * entity types do not override equals, so they compare only by identity.
 */
public record EntityType<T extends Entity>(String id, float width, float height, float eyeHeight) {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", 0.6F, 1.8F, 1.62F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", 0.25F, 0.25F, 0.2125F);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = new EntityType<>("experience_orb", 0.5F, 0.5F, 0.425F);
    public static final EntityType<FishingHook> FISHING_BOBBER = new EntityType<>("fishing_bobber", 0.25F, 0.25F, 0.2125F);
    public static final EntityType<Cod> COD = new EntityType<>("cod", 0.5F, 0.3F, 0.195F);
    public static final EntityType<Salmon> SALMON = new EntityType<>("salmon", 0.7F, 0.4F, 0.26F);
    public static final EntityType<Pufferfish> PUFFERFISH = new EntityType<>("pufferfish", 0.7F, 0.7F, 0.455F);
    public static final EntityType<TropicalFish> TROPICAL_FISH = new EntityType<>("tropical_fish", 0.5F, 0.4F, 0.26F);
    @Override public String toString() { return "minecraft:" + id; }
}
