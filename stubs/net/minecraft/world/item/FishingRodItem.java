// Stand-in for Minecraft's FishingRodItem: only what Better Fishing calls.
package net.minecraft.world.item;

import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) { super(properties); }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player.fishing != null) {
            if (!level.isClientSide) {
                int damage = player.fishing.retrieve(stack);
                ItemStack original = stack.copy();
                stack.hurtAndBreak(damage, player, LivingEntity.getSlotForHand(hand));
                if (stack.isEmpty()) EventHooks.onPlayerDestroyItem(player, original, hand);
            }
        } else if (!level.isClientSide) {
            // Lure and luck are fixed at zero here, whereas Minecraft reads them from the rod's
            // enchantments and also plays the cast and retrieve sounds.
            level.addFreshEntity(new FishingHook(player, level, 0, 0));
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override public boolean canPerformAction(ItemStack stack, ItemAbility ability) { return ability == ItemAbilities.FISHING_ROD_CAST; }
}
