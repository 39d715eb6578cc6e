// Stand-in for Minecraft's Item: only what Better Fishing calls.
package net.minecraft.world.item;

import java.util.*;
import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.neoforged.neoforge.common.*;
import net.minecraft.world.*;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    final int maxStackSize;
    final int maxDamage;
    @Nullable final Item craftingRemainingItem;
    final Map<DataComponentType<?>, Object> components;
    /**
     * Tags come only from this set, which is filled in code, rather than from tag data files as in
     * Minecraft.
     */
    final Set<TagKey<Item>> tags = new HashSet<>();

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.components = properties.components;
    }

    @Override public Item asItem() { return this; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public boolean canPerformAction(ItemStack stack, ItemAbility ability) { return false; }
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem == null ? ItemStack.EMPTY : new ItemStack(craftingRemainingItem);
    }

    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;
        @Nullable HolderLookup.Provider registries();
        static TooltipContext of(@Nullable Level level) { return level == null ? EMPTY : level::registryAccess; }
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        @Nullable Item craftingRemainingItem;
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public Properties durability(int damage) { maxDamage = damage; maxStackSize = 1; return this; }
        public Properties craftRemainder(Item item) { craftingRemainingItem = item; return this; }
        /**
         * Components given here are copied onto new stacks but are never read as settings, so a
         * max stack size or max damage set this way changes nothing, unlike Minecraft.
         */
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }
}
