// Stand-in for Minecraft's LivingEntity: health, damage and the items in its hands.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = getMaxHealth();
    public int hurtTime;
    public float yBodyRot, yBodyRotO;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }
    /**
     * This is fixed at 20 here, while Minecraft reads the max health attribute.
     */
    public float getMaxHealth() { return 20; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }
    public boolean isSleeping() { return false; }
    public boolean isFallFlying() { return false; }
    public boolean isInvulnerableTo(DamageSource source) { return false; }

    /** Takes the damage and posts LivingDamageEvent.Post, as the game does after applying it. */
    public boolean hurt(DamageSource source, float amount) {
        // There is no armour, absorption, invulnerability time, knockback or death handling here,
        // so the full amount comes off health at once.
        if (level().isClientSide || !isAlive() || isInvulnerableTo(source)) return false;
        setHealth(health - amount);
        hurtTime = 10;
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, amount));
        return true;
    }

    @Override public void tick() { if (hurtTime > 0) hurtTime--; }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(getSlotForHand(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(getSlotForHand(hand), stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    public boolean hasInfiniteMaterials() { return false; }
}
