// Stand-in for Minecraft's ItemStack: only what Better Fishing calls.
package net.minecraft.world.item;

import java.util.*;
import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.context.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;
import net.minecraft.nbt.*;
import net.minecraft.world.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.level.*;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /** The item id, count and components, as the bytes of the saved tag. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
        (buf, stack) -> buf.writeNbt(stack.isEmpty() ? null : stack.save(null)),
        buf -> { CompoundTag tag = buf.readNbt(); return tag == null ? EMPTY : parse(null, tag).orElse(EMPTY); });

    private final Item item;
    private int count, damage;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new HashMap<>() : new HashMap<>(this.item.components);
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void limitSize(int max) { if (!isEmpty() && count > max) setCount(max); }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    public void consume(int amount, @Nullable LivingEntity entity) { if (!(entity instanceof Player player) || !player.isCreative()) shrink(amount); }
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }
    public ItemStack copy() { return copyWithCount(getCount()); }
    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        copy.damage = damage;
        return copy;
    }

    public boolean is(Item item) { return getItem() == item; }
    public boolean is(TagKey<Item> tag) { return getItem().tags.contains(tag); }

    @SuppressWarnings("unchecked") @Nullable public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T value = get(type); return value == null ? fallback : value; }
    @SuppressWarnings("unchecked") @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getName(this);
    }
    /**
     * Lines here are only the name, the item's hover text and the event's additions. Minecraft
     * also adds enchantment and attribute lines, and with advanced tooltips the id and durability.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        getItem().appendHoverText(this, context, lines, flag);
        EventHooks.onItemTooltip(this, player, lines, flag, context);
        return lines;
    }

    public int getMaxStackSize() { return getItem().maxStackSize; }
    public boolean isStackable() { return getMaxStackSize() > 1 && damage == 0; }
    public int getMaxDamage() { return getItem().maxDamage; }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int damage) { this.damage = Math.max(0, Math.min(damage, getMaxDamage())); }
    /**
     * Unbreaking is not applied and no break callback or sound fires, unlike Minecraft. The stack
     * simply loses one item when damage reaches the maximum.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (getMaxDamage() <= 0 || entity.level().isClientSide || amount <= 0 || entity instanceof Player player && player.isCreative()) return;
        setDamageValue(damage + amount);
        if (damage >= getMaxDamage()) { shrink(1); damage = 0; }
    }
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }
    public boolean canPerformAction(ItemAbility ability) { return getItem().canPerformAction(this, ability); }
    public ItemStack getCraftingRemainingItem() { return getItem().getCraftingRemainingItem(this); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() || a.damage == b.damage && a.components.equals(b.components));
    }
    public static boolean matches(ItemStack a, ItemStack b) { return a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

    /** {id, count, components: {damage, custom_data, custom_name, container: [{slot, item}]}} */
    public Tag save(@Nullable HolderLookup.Provider registries) {
        // Only damage, custom data, the custom name (as flat text, so formatting is dropped) and
        // container contents are saved, and other components are lost. An empty stack is saved as
        // an air id with count 0, where Minecraft throws. The stream codec also sends this tag,
        // whereas Minecraft's writes the count, item and component patch directly.
        CompoundTag tag = new CompoundTag(), parts = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        if (damage > 0) parts.putInt("damage", damage);
        if (get(DataComponents.CUSTOM_DATA) instanceof CustomData data) parts.put("custom_data", data.copyTag());
        if (get(DataComponents.CUSTOM_NAME) instanceof Component name) parts.putString("custom_name", name.getString());
        if (get(DataComponents.CONTAINER) instanceof ItemContainerContents contents) {
            ListTag list = new ListTag();
            for (int slot = 0; slot < contents.items().size(); slot++) {
                if (contents.items().get(slot).isEmpty()) continue;
                CompoundTag entry = new CompoundTag();
                entry.putInt("slot", slot);
                entry.put("item", contents.items().get(slot).save(registries));
                list.add(entry);
            }
            parts.put("container", list);
        }
        tag.put("components", parts);
        return tag;
    }
    public static Optional<ItemStack> parse(@Nullable HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag compound) || !compound.contains("id")) return Optional.empty();
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(compound.getString("id")));
        if (item == null || item == Items.AIR) return Optional.empty();
        // A missing count reads as 0, which gives an empty stack inside a present Optional, where
        // Minecraft defaults the count to 1.
        ItemStack stack = new ItemStack(item, compound.getInt("count"));
        CompoundTag parts = compound.getCompound("components");
        stack.damage = parts.getInt("damage");
        if (parts.contains("custom_data")) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(parts.getCompound("custom_data")));
        if (parts.contains("custom_name")) stack.set(DataComponents.CUSTOM_NAME, Component.literal(parts.getString("custom_name")));
        if (parts.contains("container")) {
            ListTag list = parts.getList("container", Tag.TAG_COMPOUND);
            List<ItemStack> items = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                int slot = list.getCompound(i).getInt("slot");
                while (items.size() <= slot) items.add(EMPTY);
                items.set(slot, parse(registries, list.getCompound(i).getCompound("item")).orElse(EMPTY));
            }
            stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
        }
        return Optional.of(stack);
    }
}
