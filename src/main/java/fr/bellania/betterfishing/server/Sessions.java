/*
 * Runs a server-side fishing minigame with at most one session per player, kept in a static map
 * keyed by player UUID. begin registers a session when a hook is cast. bite rolls the fishing loot
 * and either starts a Fight for fish items or jumps straight to a short reel-in for other loot.
 * intent stores filtered client input, and tick advances the stage on each player tick, moves the
 * hook and sends snapshots. end is the common exit used by timeouts, failures and the damage,
 * logout and dimension listeners: it removes the map entry, discards the hook and sends a final
 * IDLE snapshot.
 */
package fr.bellania.betterfishing.server;

import com.mojang.logging.LogUtils;

import fr.bellania.betterfishing.Settings;
import fr.bellania.betterfishing.game.Fight;
import fr.bellania.betterfishing.game.IntentGate;
import fr.bellania.betterfishing.network.FishingNetwork;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class Sessions {
    /**
     * Holds one entry per player UUID; entries are removed only by end (which checks the exact
     * session) or cleared wholesale by stop.
     */
    private static final Map<UUID, Session> ACTIVE = new HashMap<>();

    /**
     * Mutable state for one fishing attempt; the final fields are fixed when the hook is cast.
     */
    static final class Session {
        final UUID id = UUID.randomUUID();
        /**
         * The gate is built from this session's random id; intent passes each message's session
         * value, sequence and pull to it before using the message.
         */
        final IntentGate gate = new IntentGate(id);
        final ServerPlayer player;
        final FishingHook hook;
        /**
         * Kept as a reference: tick compares the held item with != so any different stack instance
         * in that hand interrupts the session before reward.
         */
        final ItemStack rod;
        final InteractionHand hand;
        final float yaw;
        final Vec3 forward;
        /**
         * Perpendicular to forward in the horizontal plane, e.g. forward (0,0,1) gives right
         * (-1,0,0); moveFish and particles offset the fish and its wake along these two axes.
         */
        final Vec3 right;

        /**
         * Previous tick's player position; a jump of more than 8 blocks in one tick interrupts the
         * session.
         */
        Vec3 lastPlayer;
        /**
         * Set in bite to the hook's x/z just below the water surface; stays null while CASTING or
         * WAITING.
         */
        Vec3 anchor;
        Vec3 fish;

        Fight.Stage stage = Fight.Stage.CASTING;
        /**
         * Ticks since the last change call; totalAge never resets and caps the whole session at
         * 3600 ticks; inputAge counts ticks since the last accepted intent.
         */
        int age;
        int totalAge;
        int inputAge;
        /**
         * Defaults to 1 and is replaced by the ItemFishedEvent value in bite.
         */
        int rodDamage = 1;
        /**
         * Consecutive ticks out of water, shared by WAITING (limit 30) and moveFish (limit 20).
         */
        int dryTicks;
        /**
         * Reel ticks accumulated for non-fish loot; 18 of them trigger capture.
         */
        int retrievalTicks;
        /**
         * Becomes true on the first intent whose reel flag is false, so a reel held since the cast
         * is not counted as reeling.
         */
        boolean released;
        /**
         * Once true, capture returns early and tick stops checking the hook, rod, hand and hook
         * distance.
         */
        boolean rewarded;
        boolean worn;
        boolean record;

        Fight.Input input = Fight.Input.NONE;
        Fight fight;
        /**
         * Drawn in bite from 0.8 up to (not including) 1.2.
         */
        double sizeFactor = 1.0D;
        List<ItemStack> loot = List.of();
        ItemStack display = ItemStack.EMPTY;

        Session(ServerPlayer player, FishingHook hook, InteractionHand hand) {
            this.player = player;
            this.hook = hook;
            this.hand = hand;
            this.rod = player.getItemInHand(hand);
            this.yaw = player.getYRot();
            this.forward = Vec3.directionFromRotation(0.0F, this.yaw);
            this.right = new Vec3(-this.forward.z, 0.0D, this.forward.x);
            this.lastPlayer = player.position();
            this.fish = hook.position();
        }
    }

    public static boolean active(ServerPlayer player) {
        return ACTIVE.containsKey(player.getUUID());
    }

    /**
     * Ignored if the player already has a session or the hook is missing or removed; otherwise
     * sends an initial CASTING snapshot.
     */
    public static void begin(ServerPlayer player, FishingHook hook, InteractionHand hand) {
        if (active(player) || hook == null || hook.isRemoved()) {
            return;
        }
        var session = new Session(player, hook, hand);
        ACTIVE.put(player.getUUID(), session);
        sync(session);
    }

    /**
     * True only for the session's own hook and only for stages declared at or after STRUGGLING in
     * Fight.Stage, since the test compares enum ordinals.
     */
    public static boolean freeze(FishingHook hook) {
        if (!(hook.getPlayerOwner() instanceof ServerPlayer player)) {
            return false;
        }
        var session = ACTIVE.get(player.getUUID());
        return session != null && session.hook == hook && session.stage.ordinal() >= Fight.Stage.STRUGGLING.ordinal();
    }

    /**
     * Acts only while the session is CASTING or WAITING and only for the hook it was created with.
     */
    public static void bite(FishingHook hook, int luck) {
        if (!(hook.getPlayerOwner() instanceof ServerPlayer player)) {
            return;
        }
        var session = ACTIVE.get(player.getUUID());
        if (session == null || session.hook != hook
            || session.stage != Fight.Stage.WAITING && session.stage != Fight.Stage.CASTING) {
            return;
        }

        var params = new LootParams.Builder(player.serverLevel())
            .withParameter(LootContextParams.ORIGIN, hook.position())
            .withParameter(LootContextParams.TOOL, session.rod)
            .withParameter(LootContextParams.THIS_ENTITY, hook)
            .withParameter(LootContextParams.ATTACKING_ENTITY, player)
            .withLuck(luck + player.getLuck())
            .create(LootContextParamSets.FISHING);
        var loot = player.getServer().reloadableRegistries()
            .getLootTable(BuiltInLootTables.FISHING)
            .getRandomItems(params);
        // Initial rod damage is 2 when the hook is on the ground, otherwise 1; listeners may
        // change it or cancel the event.
        var event = new ItemFishedEvent(loot, hook.onGround() ? 2 : 1, hook);
        NeoForge.EVENT_BUS.post(event);
        session.rodDamage = event.getRodDamage();
        // A cancelled event or empty drops still wears the rod by the event's damage, then ends
        // with "cancelled", which shows no message.
        if (event.isCanceled() || event.getDrops().isEmpty()) {
            Rewards.wear(session, session.rodDamage);
            end(session, "cancelled");
            return;
        }

        session.loot = event.getDrops().stream().map(ItemStack::copy).toList();
        // Drops were checked non-empty above, so getFirst has an element; the first drop decides
        // the fight profile and the displayed item.
        session.display = session.loot.getFirst().copy();
        var base = hook.blockPosition();
        var safeguard = 0;
        // Climbs at most 3 blocks while the block above is still water, to reach the top water
        // block; surface is that block's y plus its fluid height, e.g. y 62 with height h gives
        // anchor y 62 + h - 0.18.
        while (safeguard++ < 3 && player.serverLevel().getFluidState(base.above()).is(FluidTags.WATER)) {
            base = base.above();
        }
        var surface = base.getY() + player.serverLevel().getFluidState(base).getHeight(player.serverLevel(), base);
        session.anchor = new Vec3(hook.getX(), surface - 0.18D, hook.getZ());
        session.fish = session.anchor;

        // Items outside the fishes tag get no Fight: the session goes to EXHAUSTED with fight null
        // and is retrieved by tick's reel counter.
        if (!session.display.is(ItemTags.FISHES)) {
            change(session, Fight.Stage.EXHAUSTED);
            sync(session);
            return;
        }

        session.sizeFactor = 0.8D + player.getRandom().nextDouble() * 0.4D;
        // Salmon uses the heavy settings; tropical fish and pufferfish use quick stamina and
        // direction with fixed resistance 0.85 and reel 1.12; other fish use balanced settings
        // with 1.0 for both.
        var profile = session.display.is(Items.SALMON)
            ? new Fight.Profile(Settings.HEAVY_STAMINA.get(), Settings.HEAVY_DIRECTION.get(), Settings.HEAVY_RESISTANCE.get(), Settings.HEAVY_REEL.get())
            : session.display.is(Items.TROPICAL_FISH) || session.display.is(Items.PUFFERFISH)
                ? new Fight.Profile(Settings.QUICK_STAMINA.get(), Settings.QUICK_DIRECTION.get(), 0.85D, 1.12D)
                : new Fight.Profile(Settings.BALANCED_STAMINA.get(), Settings.BALANCED_DIRECTION.get(), 1.0D, 1.0D);
        // Scales stamina by 0.9 + size × 0.1, so size 0.8 gives ×0.98 and size 1.2 gives ×1.02.
        profile = new Fight.Profile(profile.stamina() * (0.9D + session.sizeFactor * 0.1D), profile.directionTicks(),
            profile.resistance(), profile.reelMultiplier());
        // The fight starts from the horizontal player-to-anchor distance and is seeded with the
        // session id's low 64 bits.
        session.fight = new Fight(profile, Settings.tuning(), horizontal(player.position(), session.anchor),
            session.id.getLeastSignificantBits());
        change(session, Fight.Stage.STRUGGLING);
        sync(session);
    }

    public static void intent(ServerPlayer player, FishingNetwork.Intent message) {
        var session = ACTIVE.get(player.getUUID());
        if (session == null || !session.gate.accept(message.session(), message.sequence(), message.pull())) {
            return;
        }
        // Cancel ends silently, even before any reel or pull is recorded.
        if (message.cancel()) {
            end(session, "cancelled");
            return;
        }
        if (!message.reel()) {
            session.released = true;
        }
        // The pull byte indexes Fight.Pull.values(); reel counts only after the player has
        // released once.
        session.input = new Fight.Input(Fight.Pull.values()[message.pull()], session.released && message.reel());
        session.inputAge = 0;
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        var session = ACTIVE.get(player.getUUID());
        if (session == null) {
            return;
        }
        // Player-state checks always apply; hook, fishing link and rod checks apply only until the
        // reward is delivered.
        if (!player.isAlive() || player.isRemoved() || player.isSpectator() || player.isPassenger()
            || player.isSleeping() || player.isFallFlying() || player.level() != session.hook.level()
            || player.position().distanceTo(session.lastPlayer) > 8.0D
            || !session.rewarded && (session.hook.isRemoved() || player.fishing != session.hook
            || player.getItemInHand(session.hand) != session.rod
            || !session.rod.canPerformAction(ItemAbilities.FISHING_ROD_CAST))) {
            end(session, "interrupted");
            return;
        }

        // Updated after the jump check so the 8-block limit applies per tick.
        session.lastPlayer = player.position();
        session.age++;
        session.totalAge++;
        session.inputAge++;
        // Input expires after 8 ticks without a fresh intent, so a stalled client stops pulling
        // and reeling.
        if (session.inputAge > 8) {
            session.input = Fight.Input.NONE;
        }

        // 1024 is 32 squared, so the hook must stay within 32 blocks until rewarded.
        if (session.totalAge > 3600
            || !session.rewarded && session.hook.distanceToSqr(player) > 1024.0D) {
            end(session, "interrupted");
            return;
        }

        switch (session.stage) {
            case CASTING -> {
                // The hook has 100 ticks to reach water; hitting an entity or the ground ends the
                // session.
                if (session.hook.isInWater()) {
                    change(session, Fight.Stage.WAITING);
                } else if (session.age > 100 || session.hook.getHookedIn() != null || session.hook.onGround()) {
                    end(session, "interrupted");
                    return;
                }
                session.fish = session.hook.position();
            }
            case WAITING -> {
                session.fish = session.hook.position();
                session.dryTicks = session.hook.isInWater() ? 0 : session.dryTicks + 1;
                if (session.dryTicks > 30 || session.hook.getHookedIn() != null) {
                    end(session, "interrupted");
                    return;
                }
            }
            case STRUGGLING, EXHAUSTED -> {
                if (session.fight == null) {
                    // Short-circuit means the counter rises only on reeling ticks; it is never
                    // reset, so reeling need not be continuous.
                    if (session.input.reel() && ++session.retrievalTicks >= 18) {
                        capture(session);
                    }
                } else {
                    // Direction is sampled before the fight tick so a change can trigger a
                    // particle burst.
                    var direction = session.fight.direction();
                    var oldStage = session.stage;
                    session.fight.tick(session.input);
                    if (direction != session.fight.direction()) {
                        particles(session);
                    }
                    if (session.fight.broken()) {
                        Rewards.wear(session, Settings.FAILURE_DAMAGE.get());
                        end(session, "broken");
                        return;
                    }
                    moveFish(session);
                    // moveFish may already have ended the session after too many dry ticks, so
                    // nothing more is done with it.
                    if (!ACTIVE.containsKey(player.getUUID())) {
                        return;
                    }
                    if (session.fight.stage() == Fight.Stage.CAPTURING) {
                        // Capture needs the player within 3.5 blocks horizontally and 4.5
                        // vertically of the fish; otherwise the fight ends as out of reach.
                        if (horizontal(player.position(), session.fish) > 3.5D
                            || Math.abs(player.getY() - session.fish.y) > 4.5D) {
                            end(session, "out_of_reach");
                            return;
                        }
                        capture(session);
                    } else if (oldStage != session.fight.stage()) {
                        change(session, session.fight.stage());
                    }
                }
                // Ambient particles every 8 ticks until the reward is delivered.
                if (session.totalAge % 8 == 0 && !session.rewarded) {
                    particles(session);
                }
            }
            case CAPTURING -> {
                // CAPTURING lasts 8 ticks, then SHOWCASE lasts Settings.SHOWCASE ticks and ends
                // with an empty reason, which shows no message.
                if (session.age >= 8) {
                    change(session, Fight.Stage.SHOWCASE);
                }
            }
            case SHOWCASE -> {
                if (session.age >= Settings.SHOWCASE.get()) {
                    end(session, "");
                    return;
                }
            }
            // Covers any other stage, such as IDLE.
            default -> {
                end(session, "interrupted");
                return;
            }
        }
        // Regular snapshots go out every second tick; stage transitions also call sync directly.
        if (session.totalAge % 2 == 0) {
            sync(session);
        }
    }

    /**
     * The rewarded check stops a second delivery; the stage is set to CAPTURING before
     * Rewards.deliver runs.
     */
    private static void capture(Session session) {
        if (session.rewarded) {
            return;
        }
        change(session, Fight.Stage.CAPTURING);
        Rewards.deliver(session);
        particles(session);
        session.player.serverLevel().playSound(null, session.player.blockPosition(),
            SoundEvents.FISHING_BOBBER_RETRIEVE, SoundSource.PLAYERS, 0.6F, 1.2F);
        sync(session);
    }

    private static void moveFish(Session session) {
        // remaining is the fraction of the fight distance left, capped at 1; the target point
        // slides from the anchor (1.0) toward the player at anchor height (0.0), e.g. 6 of 12
        // blocks puts it halfway.
        var remaining = Math.min(1.0D, session.fight.distance() / session.fight.initialDistance());
        var player = new Vec3(session.player.getX(), session.anchor.y, session.player.getZ());
        player = player.lerp(session.anchor, remaining);
        var exhausted = session.fight.stage() == Fight.Stage.EXHAUSTED
            || session.fight.stage() == Fight.Stage.CAPTURING;
        var vigor = session.fight.staminaFraction();
        // Exhausted fish swim at 0.06; otherwise swim spans 0.0875 (no stamina, no direction
        // strength) to 0.7 (both full).
        var swim = exhausted ? 0.06D : (0.25D + vigor * 0.45D) * (0.35D + session.fight.directionStrength() * 0.65D);
        // Sways with a period of about 180 ticks (2π / 0.035).
        var sway = Math.sin(session.age * 0.035D) * swim;
        var push = switch (session.fight.direction()) {
            case LEFT -> session.right.scale(-swim + sway * 0.25D);
            case RIGHT -> session.right.scale(swim + sway * 0.25D);
            case AWAY -> session.forward.scale(swim * 0.6D + sway * 0.15D);
        };
        var desired = player.add(push).subtract(session.fish);
        // Pulling against the fish's direction without reeling cuts its step by 20%.
        var opposed = session.input.pull() == session.fight.direction().opposite() && !session.input.reel();
        // Step cap ranges from 0.065 (no stamina) to 0.12 (full stamina), and is 0.10 once
        // exhausted or capturing.
        var maxStep = exhausted ? 0.10D : (0.065D + vigor * 0.055D) * (opposed ? 0.8D : 1.0D);
        if (desired.length() > maxStep) {
            desired = desired.normalize().scale(maxStep);
        }

        var next = session.fish.add(desired);
        // If the desired step leaves water, fall back to a straight step toward the target point,
        // capped by maxStep and the remaining gap.
        if (!water(session, next)) {
            var toPlayer = player.subtract(session.fish).normalize();
            next = session.fish.add(toPlayer.scale(Math.min(maxStep, player.distanceTo(session.fish))));
        }
        // The fish moves only into water with no colliding block between; otherwise it stays put
        // this tick.
        if (water(session, next) && session.player.serverLevel().clip(
            new ClipContext(session.fish, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, session.hook))
            .getType() == HitResult.Type.MISS) {
            session.fish = next;
        }
        // The hook's velocity is zeroed and it is placed on the fish each tick, so the hook
        // follows the fight position.
        session.hook.setDeltaMovement(Vec3.ZERO);
        session.hook.setPos(session.fish);
        session.dryTicks = water(session, session.fish) ? 0 : session.dryTicks + 1;
        if (session.dryTicks > 20) {
            end(session, "interrupted");
        }
    }

    /**
     * Water here means a loaded chunk, a water fluid state and an empty collision shape, so
     * waterlogged blocks that have a collision shape do not count.
     */
    private static boolean water(Session session, Vec3 position) {
        var block = BlockPos.containing(position);
        return session.player.serverLevel().hasChunkAt(block)
            && session.player.serverLevel().getFluidState(block).is(FluidTags.WATER)
            && session.player.serverLevel().getBlockState(block).getCollisionShape(session.player.serverLevel(), block)
                .isEmpty();
    }

    private static double horizontal(Vec3 a, Vec3 b) {
        return Math.hypot(a.x - b.x, a.z - b.z);
    }

    private static void particles(Session session) {
        var pulling = session.stage == Fight.Stage.STRUGGLING;
        var reeling = session.stage == Fight.Stage.CAPTURING;
        // Struggling fish get 1 + ceil(stamina × 3) splashes, e.g. full stamina gives 4 and half
        // gives 3; capturing gives 7 splashes; other stages give 1 bubble.
        var count = pulling && session.fight != null ? 1 + (int) Math.ceil(session.fight.staminaFraction() * 3.0D) : 1;
        session.player.serverLevel().sendParticles(pulling || reeling ? ParticleTypes.SPLASH : ParticleTypes.BUBBLE,
            session.fish.x, session.fish.y + 0.2D, session.fish.z, reeling ? 7 : count, 0.16D, 0.05D, 0.16D, 0.01D);
        if (pulling) {
            // The wake sits 0.25 along right for LEFT, against right for RIGHT, and on the fish
            // for AWAY.
            var wake = session.fish.subtract(session.right.scale(session.fight.direction() == Fight.Direction.LEFT
                ? -0.25D : session.fight.direction() == Fight.Direction.RIGHT ? 0.25D : 0.0D));
            session.player.serverLevel().sendParticles(ParticleTypes.FISHING, wake.x, wake.y + 0.25D, wake.z, 2, 0.12D,
                0.0D, 0.12D, 0.01D);
        }
    }

    private static void change(Session session, Fight.Stage stage) {
        session.stage = stage;
        session.age = 0;
    }

    private static FishingNetwork.Snapshot snapshot(Session session) {
        var fight = session.fight;
        // Without a fight, the distance slot carries retrieval progress 1 - ticks/18 (9 ticks
        // gives 0.5) and the initial distance is 1.
        return new FishingNetwork.Snapshot(session.player.getUUID(), session.id, session.hook.getId(),
            session.player.serverLevel().getGameTime(), session.stage.ordinal(),
            fight == null ? 0 : fight.direction().ordinal(), fight == null ? 0.0F : (float) fight.staminaFraction(),
            fight == null ? 0.0F : (float) fight.tension(), fight == null
            ? Math.max(0.0F, 1.0F - session.retrievalTicks / 18.0F) : (float) fight.distance(),
            fight == null ? 1.0F : (float) fight.initialDistance(), session.yaw, session.fish.x,
            session.fish.y, session.fish.z, session.age, Settings.SHOWCASE.get(),
            session.input.pull().ordinal(), session.input.reel(), fight != null && fight.grace(),
            session.display.copy(), session.record);
    }

    private static void sync(Session session) {
        // Sent to the player and everyone tracking them.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(session.player, snapshot(session));
    }

    private static void end(Session session, String reason) {
        // Logging is enabled by a JVM system property and runs even for a session that has already
        // ended.
        if (Boolean.getBoolean("better_fishing.validation")) {
            LogUtils.getLogger().info("BETTER_FISHING_VALIDATION end stage={} reason={} age={} fish={} hookRemoved={} rodSame={}",
                session.stage, reason, session.age, session.fish, session.hook.isRemoved(),
                session.player.getItemInHand(session.hand) == session.rod);
        }
        // Removes only if this exact session is still mapped, so repeated end calls stop here
        // without a second discard or sync.
        if (!ACTIVE.remove(session.player.getUUID(), session)) {
            return;
        }
        session.hook.discard();
        change(session, Fight.Stage.IDLE);
        sync(session);
        // An empty reason and "cancelled" show nothing; others become a translation key suffix in
        // the action bar.
        if (!reason.isEmpty() && !reason.equals("cancelled")) {
            session.player.displayClientMessage(Component.translatable("better_fishing.end." + reason), true);
        }
        if (reason.equals("broken")) {
            session.player.serverLevel().playSound(null, session.player.blockPosition(), SoundEvents.ITEM_BREAK,
                SoundSource.PLAYERS, 0.8F, 1.1F);
        }
    }

    @SubscribeEvent
    public static void damage(LivingDamageEvent.Post event) {
        // Any positive original damage to the player interrupts the session.
        if (event.getEntity() instanceof ServerPlayer player && event.getOriginalDamage() > 0.0F) {
            var session = ACTIVE.get(player.getUUID());
            if (session != null) {
                end(session, "interrupted");
            }
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        var session = ACTIVE.get(event.getEntity().getUUID());
        if (session != null) {
            // Ends with an empty reason, so no message is shown.
            end(session, "");
        }
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        var session = ACTIVE.get(event.getEntity().getUUID());
        if (session != null) {
            end(session, "interrupted");
        }
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        // Drops all sessions without discarding hooks or sending snapshots.
        ACTIVE.clear();
    }

    private Sessions() {
    }
}
