/*
 * Keeps the client's view of fishing sessions as one Visual per fisher, keyed by player UUID.
 * receive takes server snapshots, validates and orders them, starts or ends the local camera, and
 * plays stage sounds. tick runs once per client tick: it eases positions, drops views that stop
 * receiving packets and derives smoothed rod and reel angles for rendering. A local cast can be
 * predicted before the server answers and expires if unconfirmed. Ended session IDs are kept so
 * late packets cannot revive them, and all state is cleared when the client level changes.
 */
package fr.bellania.betterfishing.client;

import fr.bellania.betterfishing.Settings;
import fr.bellania.betterfishing.game.Fight;
import fr.bellania.betterfishing.network.FishingNetwork;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cod;
import net.minecraft.world.entity.animal.Pufferfish;
import net.minecraft.world.entity.animal.Salmon;
import net.minecraft.world.entity.animal.TropicalFish;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side mirror of fishing sessions. {@link Visual} interpolates each watched
 * fisher's snapshots between server packets.
 */
public final class ClientFishing {
    /**
     * Per-fisher render state: the latest snapshot plus values smoothed across ticks, where rod
     * and reel angles move a fraction toward a target each tick.
     */
    public static final class Visual {
        public FishingNetwork.Snapshot snapshot;
        /**
         * previous and position are the last two eased tick positions, blended by at.
         */
        public Vec3 previous, position, rodTip;
        /**
         * Ticks since the last accepted packet; the view is dropped once this passes 60.
         */
        public int staleTicks;
        /**
         * Fish entity used only as a model, positioned and turned by tick.
         */
        public final Entity fishModel;
        public float fishYaw;

        // Smoothed visual controls for watched fishers.
        public float rodPitch = -0.65f, rodYaw, rodRoll;
        public float reelPitch = -0.5f, reelYaw, reelRoll;
        /**
         * 0..1 blend toward the showcase pose, eased up during CAPTURING and SHOWCASE.
         */
        public float showcasePose;

        Visual(FishingNetwork.Snapshot snapshot) {
            this.snapshot = snapshot;
            // Both positions start at the snapshot point so the first ticks do not slide in from
            // elsewhere.
            previous = position = new Vec3(snapshot.x(), snapshot.y(), snapshot.z());
            var level = Minecraft.getInstance().level;
            // Pick the fish model matching the caught item, with cod as the fallback.
            // The model only counts as in water before the capture stage.
            if (snapshot.catchStack().is(Items.SALMON)) {
                fishModel = new Salmon(EntityType.SALMON, level) {
                    @Override public boolean isInWater() {
                        return Visual.this.stage().ordinal() < Fight.Stage.CAPTURING.ordinal();
                    }
                };
            } else if (snapshot.catchStack().is(Items.PUFFERFISH)) {
                fishModel = new Pufferfish(EntityType.PUFFERFISH, level) {
                    @Override public boolean isInWater() {
                        return Visual.this.stage().ordinal() < Fight.Stage.CAPTURING.ordinal();
                    }
                };
            } else if (snapshot.catchStack().is(Items.TROPICAL_FISH)) {
                fishModel = new TropicalFish(EntityType.TROPICAL_FISH, level) {
                    @Override public boolean isInWater() {
                        return Visual.this.stage().ordinal() < Fight.Stage.CAPTURING.ordinal();
                    }
                };
            } else {
                fishModel = new Cod(EntityType.COD, level) {
                    @Override public boolean isInWater() {
                        return Visual.this.stage().ordinal() < Fight.Stage.CAPTURING.ordinal();
                    }
                };
            }
        }

        public Fight.Stage stage() {
            // The stage is stored as an ordinal; receive rejects out-of-range values before they
            // reach a Visual.
            return Fight.Stage.values()[snapshot.stage()];
        }

        public Vec3 at(float partialTick) {
            // Linear blend between the last two tick positions; partialTick 0.5 gives the
            // midpoint.
            return previous.lerp(position, partialTick);
        }
    }

    /**
     * Views keyed by player UUID, so each player has at most one session shown.
     */
    public static final Map<UUID, Visual> VIEWS = new HashMap<>();
    /**
     * Ended session IDs in insertion order, capped at 128 by remember.
     */
    private static final Set<UUID> FINISHED = new LinkedHashSet<>();
    /** The local optimistic session is provisional until an authoritative packet arrives. */
    public static boolean predicted;
    /**
     * useReleased and sequence restart with each local session; predictionAge counts ticks since
     * cast.
     */
    public static boolean useReleased;
    public static int predictionAge;
    public static long sequence;
    /**
     * Level seen on the previous tick, used to detect a level change.
     */
    private static ClientLevel lastLevel;

    public static Visual local() {
        var local = Minecraft.getInstance().player;
        // Null when there is no player or the player has no view.
        return local == null ? null : VIEWS.get(local.getUUID());
    }

    public static Visual forEntity(LivingEntity entity) {
        return VIEWS.get(entity.getUUID());
    }

    public static boolean controlling() {
        // True from a predicted cast onward and while the local player has any view.
        return predicted || local() != null;
    }

    public static boolean fighting() {
        var visual = local();
        // True in STRUGGLING or any stage declared after it in Fight.Stage.
        return visual != null && visual.stage().ordinal() >= Fight.Stage.STRUGGLING.ordinal();
    }

    public static void cast() {
        // Starts an optimistic session: the camera moves out at once, and the flag stays until a
        // packet confirms it or tick expires it.
        predicted = true;
        predictionAge = 0;
        useReleased = false;
        sequence = 0;
        CameraDriver.start();
    }

    public static void receive(FishingNetwork.Snapshot snapshot) {
        var mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        // Out-of-range ordinals are dropped so the values() lookups below cannot throw.
        if (snapshot.stage() >= Fight.Stage.values().length) return;
        if (snapshot.direction() >= Fight.Direction.values().length) return;
        if (snapshot.pull() >= Fight.Pull.values().length) return;

        boolean local = snapshot.player().equals(mc.player.getUUID());
        var visual = VIEWS.get(snapshot.player());
        // Packets of a remembered session, or older than the one shown, are ignored, so reordering
        // cannot revive or rewind a view.
        if (FINISHED.contains(snapshot.session())) return;
        if (visual != null && snapshot.tick() < visual.snapshot.tick()) return;

        // IDLE ends a session: its ID is remembered, and the view is removed only if it still
        // belongs to that session.
        if (snapshot.stage() == Fight.Stage.IDLE.ordinal()) {
            remember(snapshot.session());
            if (visual != null && visual.snapshot.session().equals(snapshot.session())) VIEWS.remove(snapshot.player());
            if (local) {
                predicted = false;
                CameraDriver.finish();
            }
            return;
        }

        boolean sessionChanged = visual == null || !visual.snapshot.session().equals(snapshot.session());
        // On a new session the previous stage is set to the new one, so the first packet plays no
        // transition sound.
        var previousStage = sessionChanged ? Fight.Stage.values()[snapshot.stage()] : visual.stage();
        // The Visual is rebuilt when the catch item first becomes known, since the constructor
        // picks the fish model from it.
        if (sessionChanged || (visual.snapshot.catchStack().isEmpty() && !snapshot.catchStack().isEmpty())) {
            visual = new Visual(snapshot);
            VIEWS.put(snapshot.player(), visual);
            if (local && sessionChanged) {
                // A session the client did not predict starts the camera here, while a predicted
                // one already started it in cast; either way the prediction is now confirmed.
                if (!predicted) {
                    useReleased = false;
                    sequence = 0;
                    CameraDriver.start();
                }
                predicted = false;
            }
        }
        visual.snapshot = snapshot;
        visual.staleTicks = 0;
        // Sounds play only for the local player and only on a stage change.
        if (local && previousStage != visual.stage()) {
            if (visual.stage() == Fight.Stage.STRUGGLING) sound(SoundEvents.FISHING_BOBBER_SPLASH, 0.35f, 0.85f);
            else if (visual.stage() == Fight.Stage.EXHAUSTED) sound(SoundEvents.NOTE_BLOCK_PLING.value(), 0.3f, 1.25f);
            else if (visual.stage() == Fight.Stage.CAPTURING) sound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.5f, 1.1f);
        }
    }

    private static void remember(UUID session) {
        FINISHED.add(session);
        // The oldest entry is evicted first, so the 129th session drops the earliest one.
        if (FINISHED.size() > 128) FINISHED.remove(FINISHED.iterator().next());
    }

    public static void cancelLocal() {
        var local = local();
        if (local != null) {
            // Remembering the session makes later packets for it ignored, so the view stays gone.
            remember(local.snapshot.session());
            VIEWS.remove(local.snapshot.player());
        }
        predicted = false;
        CameraDriver.finish();
    }

    public static void tick() {
        var mc = Minecraft.getInstance();
        // World join, dimension change and reconnect all replace the client level.
        // Never let stale sessions or a rejected prediction survive that change.
        if (mc.level != lastLevel) {
            reset();
            lastLevel = mc.level;
        }
        if (mc.player == null || mc.level == null) return;

        // Expire an unconfirmed prediction instead of leaving the camera detached forever.
        if (predicted && ++predictionAge > 40) {
            // predictionAge is incremented before the test, so the prediction ends on the 41st
            // tick.
            predicted = false;
            CameraDriver.finish();
        }
        var iterator = VIEWS.values().iterator();
        while (iterator.hasNext()) {
            var visual = iterator.next();
            // After 60 ticks without a packet the view is dropped; if it is the local player's,
            // the camera is released too.
            if (++visual.staleTicks > 60) {
                if (visual.snapshot.player().equals(mc.player.getUUID())) CameraDriver.finish();
                iterator.remove();
                continue;
            }
            visual.previous = visual.position;
            // Ease halfway toward the latest snapshot position each tick.
            Vec3 target = new Vec3(visual.snapshot.x(), visual.snapshot.y(), visual.snapshot.z());
            // From 0 toward 4 the positions go 2, 3, 3.5, so movement trails the packets but stays
            // smooth.
            visual.position = visual.position.lerp(target, 0.5);
            var velocity = visual.position.subtract(visual.previous);
            // Heading updates only above about 0.007 blocks per tick, so a resting fish keeps its
            // last yaw instead of snapping.
            if (velocity.horizontalDistanceSqr() > 0.00005) {
                visual.fishYaw = (float) Math.toDegrees(Math.atan2(-velocity.x, velocity.z));
            }
            if (visual.fishModel != null) {
                // Copying the player's tickCount gives the model an advancing age.
                visual.fishModel.tickCount = mc.player.tickCount;
                visual.fishModel.setPos(visual.position);
                visual.fishModel.setYRot(visual.fishYaw);
                if (visual.fishModel instanceof LivingEntity living) {
                    // Setting both the current and the previous body rotation stops interpolation
                    // from turning the body between ticks.
                    living.yBodyRot = visual.fishYaw;
                    living.yBodyRotO = visual.fishYaw;
                }
            }

            boolean proudShowcase = visual.stage() == Fight.Stage.CAPTURING || visual.stage() == Fight.Stage.SHOWCASE;
            // Closes 28% of the remaining gap per tick; from 0 it reaches 0.28, then about 0.48.
            visual.showcasePose += ((proudShowcase ? 1f : 0f) - visual.showcasePose) * 0.28f;

            boolean reeling = visual.stage() == Fight.Stage.EXHAUSTED && visual.snapshot.reel();
            // The struggle pose shows when the pull is the opposite of the fish's direction and
            // the player is not reeling.
            boolean struggling = visual.stage() == Fight.Stage.STRUGGLING && !visual.snapshot.reel()
                    && Fight.Pull.values()[visual.snapshot.pull()] == Fight.Direction.values()[visual.snapshot.direction()].opposite();
            // Reel crank phase: one full turn every ten ticks.
            float phase = (visual.snapshot.age() + visual.staleTicks) * Mth.PI / 5f;
            // Wobble is off while struggling or with reduced motion, and it scales with tension.
            float wobble = !struggling && !Settings.REDUCED.get()
                    ? (float) Math.sin(mc.player.tickCount * 0.8) * visual.snapshot.tension() * 0.025f : 0f;
            // Outside reeling the rod dips with tension and struggle and lifts as stamina is
            // spent; tension 1, stamina 0.5, struggling and no wobble give -0.75 - 0.55 - 0.12 +
            // 0.075 = -1.345.
            float targetPitch = reeling ? -0.68f + (float) Math.cos(phase) * 0.035f
                    : -0.75f - visual.snapshot.tension() * 0.55f - (struggling ? 0.12f : 0f) + (1f - visual.snapshot.stamina()) * 0.15f + wobble;
            // Rod yaw leans ±0.36 for sideways pulls and slightly for BACK.
            float targetYaw = switch (Fight.Pull.values()[visual.snapshot.pull()]) {
                case LEFT -> 0.36f; case RIGHT -> -0.36f; case BACK -> 0.08f; default -> 0f;
            };
            // Rod angles close 30% of the gap per tick, reel angles 40%.
            visual.rodPitch += (targetPitch - visual.rodPitch) * 0.30f;
            visual.rodYaw += (targetYaw - visual.rodYaw) * 0.30f;
            float targetReelPitch = reeling ? -1.0f + (float) Math.sin(phase) * 0.16f : -0.5f;
            float targetReelYaw = reeling ? 0.35f + (float) Math.cos(phase) * 0.12f : 0f;
            float targetReelRoll = reeling ? (float) Math.cos(phase) * 0.12f : 0f;
            visual.reelPitch += (targetReelPitch - visual.reelPitch) * 0.4f;
            visual.reelYaw += (targetReelYaw - visual.reelYaw) * 0.4f;
            visual.reelRoll += (targetReelRoll - visual.reelRoll) * 0.4f;
        }
    }

    public static void sound(SoundEvent sound, float volume, float pitch) {
        var mc = Minecraft.getInstance();
        // Plays only when a player is present and the sound setting is on.
        if (mc.player != null && Settings.SOUND.get()) mc.player.playSound(sound, volume, pitch);
    }

    public static void reset() {
        // Clears views, remembered sessions, prediction flags and the camera; predictionAge is
        // left as is since cast resets it.
        VIEWS.clear();
        FINISHED.clear();
        predicted = false;
        useReleased = false;
        sequence = 0;
        CameraDriver.reset();
    }

    private ClientFishing() {}
}
