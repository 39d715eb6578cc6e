// Stand-in for NeoForge's LivingDamageEvent: only what Better Fishing calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public abstract class LivingDamageEvent extends Event {
    private final LivingEntity entity;

    protected LivingDamageEvent(LivingEntity entity) { this.entity = entity; }

    public LivingEntity getEntity() { return entity; }

    public static class Post extends LivingDamageEvent {
        private final float originalDamage;

        public Post(LivingEntity entity, float originalDamage) {
            super(entity);
            this.originalDamage = originalDamage;
        }

        public float getOriginalDamage() { return originalDamage; }
    }
}
