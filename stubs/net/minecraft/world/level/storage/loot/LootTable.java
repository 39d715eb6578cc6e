// Stand-in for Minecraft's LootTable: one roll over weighted entries, each weight shifted by luck times its quality.
package net.minecraft.world.level.storage.loot;

import java.util.*;
import java.util.function.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    /** An entry: a weight, a quality (luck * quality is added to the weight) and what it yields. */
    record Entry(int weight, int quality, Function<LootParams, List<ItemStack>> result) {
        static Entry item(int weight, Supplier<ItemStack> stack) { return new Entry(weight, 0, params -> List.of(stack.get())); }
        static Entry table(int weight, int quality, LootTable table) { return new Entry(weight, quality, table::getRandomItems); }
        int weight(float luck) { return Math.max((int) Math.floor(weight + quality * luck), 0); }
    }
    private final List<Entry> entries;
    LootTable(List<Entry> entries) { this.entries = entries; }

    public List<ItemStack> getRandomItems(LootParams params) {
        int total = 0;
        for (Entry e : entries) total += e.weight(params.getLuck());
        if (total > 0) {
            int pick = params.getLevel().random.nextInt(total);
            for (Entry e : entries) if ((pick -= e.weight(params.getLuck())) < 0) return new ArrayList<>(e.result().apply(params));
        }
        return new ArrayList<>();
    }

    // The vanilla fishing tables (enchantments, item damage, the water bottle and the open-water and jungle conditions are left out).
    static final LootTable FISH = new LootTable(List.of(
        Entry.item(60, () -> new ItemStack(Items.COD)), Entry.item(25, () -> new ItemStack(Items.SALMON)),
        Entry.item(2, () -> new ItemStack(Items.TROPICAL_FISH)), Entry.item(13, () -> new ItemStack(Items.PUFFERFISH))));
    static final LootTable JUNK = new LootTable(List.of(
        Entry.item(17, () -> new ItemStack(Items.LILY_PAD)), Entry.item(10, () -> new ItemStack(Items.LEATHER_BOOTS)),
        Entry.item(10, () -> new ItemStack(Items.LEATHER)), Entry.item(10, () -> new ItemStack(Items.BONE)),
        Entry.item(5, () -> new ItemStack(Items.STRING)), Entry.item(2, () -> new ItemStack(Items.FISHING_ROD)),
        Entry.item(10, () -> new ItemStack(Items.BOWL)), Entry.item(5, () -> new ItemStack(Items.STICK)),
        Entry.item(1, () -> new ItemStack(Items.INK_SAC, 10)), Entry.item(10, () -> new ItemStack(Items.TRIPWIRE_HOOK)),
        Entry.item(10, () -> new ItemStack(Items.ROTTEN_FLESH))));
    static final LootTable TREASURE = new LootTable(List.of(
        Entry.item(1, () -> new ItemStack(Items.NAME_TAG)), Entry.item(1, () -> new ItemStack(Items.SADDLE)),
        Entry.item(1, () -> new ItemStack(Items.BOW)), Entry.item(1, () -> new ItemStack(Items.FISHING_ROD)),
        Entry.item(1, () -> new ItemStack(Items.BOOK)), Entry.item(1, () -> new ItemStack(Items.NAUTILUS_SHELL))));
    static final LootTable FISHING = new LootTable(List.of(Entry.table(10, -2, JUNK), Entry.table(5, 2, TREASURE), Entry.table(85, -1, FISH)));
    /** The built-in tables by key, as the server loads them. */
    public static Map<ResourceKey<LootTable>, LootTable> builtIn() {
        return Map.of(BuiltInLootTables.FISHING, FISHING);
    }
}
