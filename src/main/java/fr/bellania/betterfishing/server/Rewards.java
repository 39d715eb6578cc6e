package fr.bellania.betterfishing.server;

import fr.bellania.betterfishing.Settings;
import fr.bellania.betterfishing.storage.CoolerStorage;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.event.EventHooks;

/** Delivers a finished fishing session's catch, stats, experience and rod wear. */
final class Rewards {
	private Rewards() {
	}

	/**
	 * Delivers the session's loot exactly once; later calls for the same session do
	 * nothing, so no second stack or duplicated XP can be handed out.
	 */
	static void deliver(Sessions.Session session) {
		if (session.rewarded) {
			return;
		}
		session.rewarded = true;
		ServerPlayer player = session.player;

		// Fired once with the whole loot list, before any fish is annotated.
		CriteriaTriggers.FISHING_ROD_HOOKED.trigger(
				player, session.rod, session.hook, session.loot);
		for (ItemStack stack : session.loot) {
			if (stack.isEmpty()) {
				continue;
			}
			// Only items in the fishes tag count toward the stat (by stack count) and get
			// annotated.
			if (stack.is(ItemTags.FISHES)) {
				player.awardStat(Stats.FISH_CAUGHT, stack.getCount());
				if (Settings.ATTRIBUTES.get()) {
					annotate(player, stack, session);
				}
			}
			// Cooler first, then the inventory; whatever is left is dropped.
			ItemStack transferred = stack.copy();
			CoolerStorage.storeCatch(player, transferred);
			player.getInventory().add(transferred);
			if (!transferred.isEmpty()) {
				player.drop(transferred, false, true);
			}
			// Each non-empty loot stack gives 1 to 6 experience (nextInt(6) is 0 to 5).
			ExperienceOrb.award(player.serverLevel(), player.position().add(0, 0.5, 0),
					player.getRandom().nextInt(6) + 1);
		}
		// Display is the first loot entry, fish or not, copied after annotation.
		session.display = session.loot.isEmpty() ? ItemStack.EMPTY : session.loot.getFirst().copy();
		wear(session, session.rodDamage);
	}

	/**
	 * Applies the rod wear once per session, and only while the session's rod is
	 * still held in the session's hand.
	 */
	static void wear(Sessions.Session session, int damage) {
		// The rod is compared by identity: a swapped or already broken rod gets no wear. With zero
		// damage the worn flag stays false, so a later call can still apply wear.
		if (session.worn || damage == 0
				|| session.player.getItemInHand(session.hand) != session.rod) {
			return;
		}
		session.worn = true;
		// Copied first because a breaking rod becomes empty, and the destroy event needs the stack
		// as it was.
		ItemStack original = session.rod.copy();
		session.rod.hurtAndBreak(damage, session.player,
				LivingEntity.getSlotForHand(session.hand));
		if (session.rod.isEmpty()) {
			EventHooks.onPlayerDestroyItem(session.player, original, session.hand);
		}
	}

	/** Attaches weight, length, angler and record flag to a caught fish. */
	private static void annotate(ServerPlayer player, ItemStack loot, Sessions.Session session) {
		// Any fish not listed below, such as cod, uses 1.5 kg.
		double baseKg = 1.5;
		switch (BuiltInRegistries.ITEM.getKey(loot.getItem()).getPath()) {
			case "salmon" -> baseKg = 2.5;
			case "pufferfish" -> baseKg = 0.7;
			case "tropical_fish" -> baseKg = 0.35;
			default -> {
			}
		}
		// Rounded to two decimals, e.g. salmon 2.5 kg with size factor 1.3 gives 3.25 kg. Length
		// at factor 1.0 is 2.5 × 12 + 20 = 50 cm; at factor 8 it is 100 cm.
		double weightKg = Math.round(baseKg * session.sizeFactor * 100.0) / 100.0;
		// Length grows with the cube root of the size factor.
		int lengthCm = (int) Math.round((baseKg * 12.0 + 20.0) * Math.cbrt(session.sizeFactor));
		// Weight-based personal record, stored in the player's persisted data.
		CompoundTag root = player.getPersistentData();
		// getCompound returns a new empty tag when the key is missing, so both tags are written
		// back below.
		CompoundTag persisted = root.getCompound(Player.PERSISTED_NBT_TAG);
		CompoundTag records = persisted.getCompound("better_fishing_records");
		// Records are keyed by the full item id, one per species.
		String key = BuiltInRegistries.ITEM.getKey(loot.getItem()).toString();
		// A missing record reads as 0.0, so the first weighed catch of a species is always a
		// record.
		boolean isRecord = weightKg > records.getDouble(key);
		if (isRecord) {
			records.putDouble(key, weightKg);
			session.record = true;
		}
		persisted.put("better_fishing_records", records);
		root.put(Player.PERSISTED_NBT_TAG, persisted);
		// The existing custom data is copied so other keys on the fish are kept.
		CompoundTag fish = loot.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		CompoundTag betterFishing = new CompoundTag();
		betterFishing.putDouble("weight_kg", weightKg);
		betterFishing.putInt("length_cm", lengthCm);
		betterFishing.putUUID("angler", player.getUUID());
		betterFishing.putBoolean("record_at_capture", isRecord);
		fish.put("better_fishing", betterFishing);
		loot.set(DataComponents.CUSTOM_DATA, CustomData.of(fish));
	}

}
