/*
 * Declares two independent config specs, each built from its own builder. SERVER holds fight
 * tuning, fish profile values and presentation timing, and CLIENT holds camera and feedback
 * preferences. Every numeric value has a default and an inclusive allowed range. tuning() copies
 * the current server values into a Fight.Tuning record, and warningThreshold() derives an earlier
 * warning level from the danger threshold.
 */
package fr.bellania.betterfishing;

import fr.bellania.betterfishing.game.Fight;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Server configuration values for combat and client-only presentation values. */
public final class Settings {
    /**
     * Values are collected in declaration order, so a server value must be declared above the
     * SERVER build call to be part of that spec.
     */
    private static final ModConfigSpec.Builder SERVER_BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.DoubleValue DRAIN = SERVER_BUILDER
            .defineInRange("combat.staminaDrainPerTick", 0.85, 0.1, 10.0);
    public static final ModConfigSpec.DoubleValue RECOVERY = SERVER_BUILDER
            .defineInRange("combat.idleRecoveryPerTick", 0.10, 0.0, 10.0);
    public static final ModConfigSpec.DoubleValue WRONG = SERVER_BUILDER
            .defineInRange("combat.wrongPullTensionPerTick", 0.014, 0.001, 0.1);
    public static final ModConfigSpec.DoubleValue REEL_TENSION = SERVER_BUILDER
            .defineInRange("combat.strugglingReelTensionPerTick", 0.022, 0.001, 0.1);
    public static final ModConfigSpec.DoubleValue FIGHTING_TENSION = SERVER_BUILDER
            .defineInRange("combat.fightingTension", 0.38, 0.1, 0.6);
    public static final ModConfigSpec.DoubleValue DIRECTION_SURGE = SERVER_BUILDER
            .defineInRange("combat.directionSurge", 0.08, 0.0, 0.2);
    public static final ModConfigSpec.DoubleValue IDLE_ESCAPE_MULTIPLIER = SERVER_BUILDER
            .defineInRange("combat.idleEscapeMultiplier", 3.0, 1.0, 6.0);
    public static final ModConfigSpec.DoubleValue RELAX = SERVER_BUILDER
            .defineInRange("combat.relaxationPerTick", 0.005, 0.001, 0.02);
    public static final ModConfigSpec.DoubleValue REEL_SPEED = SERVER_BUILDER
            .defineInRange("combat.reelBlocksPerTick", 0.065, 0.01, 0.5);
    public static final ModConfigSpec.DoubleValue ESCAPE = SERVER_BUILDER
            .defineInRange("combat.escapeBlocksPerTick", 0.004, 0.0, 0.05);
    public static final ModConfigSpec.IntValue FATIGUE = SERVER_BUILDER
            .defineInRange("combat.fatigueTicks", 70, 20, 200);
    public static final ModConfigSpec.IntValue GRACE = SERVER_BUILDER
            .defineInRange("combat.directionGraceTicks", 14, 5, 30);
    public static final ModConfigSpec.DoubleValue DANGER = SERVER_BUILDER
            .defineInRange("combat.dangerThreshold", 0.88, 0.5, 0.99);
    public static final ModConfigSpec.IntValue BREAK = SERVER_BUILDER
            .defineInRange("combat.dangerTicksBeforeBreak", 35, 10, 120);
    public static final ModConfigSpec.DoubleValue CAPTURE = SERVER_BUILDER
            .defineInRange("combat.captureDistance", 0.85, 0.3, 2.0);
    public static final ModConfigSpec.IntValue SHOWCASE = SERVER_BUILDER
            .defineInRange("presentation.showcaseTicks", 36, 20, 80);
    public static final ModConfigSpec.IntValue FAILURE_DAMAGE = SERVER_BUILDER
            .defineInRange("combat.rodDamageOnBreak", 1, 0, 5);
    public static final ModConfigSpec.BooleanValue ATTRIBUTES = SERVER_BUILDER
            .define("fish.attributesAndRecords", true);

    /**
     * Per-profile base stamina and direction ticks; only the heavy profile adds resistance and a
     * reel multiplier.
     */
    public static final ModConfigSpec.DoubleValue BALANCED_STAMINA = SERVER_BUILDER
            .defineInRange("profiles.balanced.stamina", 65.0, 10.0, 200.0);
    public static final ModConfigSpec.IntValue BALANCED_DIRECTION = SERVER_BUILDER
            .defineInRange("profiles.balanced.directionTicks", 65, 35, 160);
    public static final ModConfigSpec.DoubleValue QUICK_STAMINA = SERVER_BUILDER
            .defineInRange("profiles.quick.stamina", 50.0, 10.0, 200.0);
    public static final ModConfigSpec.IntValue QUICK_DIRECTION = SERVER_BUILDER
            .defineInRange("profiles.quick.directionTicks", 42, 35, 160);
    public static final ModConfigSpec.DoubleValue HEAVY_STAMINA = SERVER_BUILDER
            .defineInRange("profiles.heavy.stamina", 85.0, 10.0, 200.0);
    public static final ModConfigSpec.IntValue HEAVY_DIRECTION = SERVER_BUILDER
            .defineInRange("profiles.heavy.directionTicks", 85, 35, 160);
    public static final ModConfigSpec.DoubleValue HEAVY_RESISTANCE = SERVER_BUILDER
            .defineInRange("profiles.heavy.resistance", 1.15, 0.5, 2.0);
    public static final ModConfigSpec.DoubleValue HEAVY_REEL = SERVER_BUILDER
            .defineInRange("profiles.heavy.reelMultiplier", 0.80, 0.4, 1.5);
    /**
     * Built only after every server definition above has run in static initialization order, so
     * all of them land in this spec.
     */
    public static final ModConfigSpec SERVER = SERVER_BUILDER.build();

    /**
     * A separate builder keeps client preferences out of the server spec, so the two are
     * registered under different config types.
     */
    private static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.BooleanValue CAMERA = CLIENT_BUILDER.define("camera.enabled", true);
    public static final ModConfigSpec.DoubleValue CAMERA_DISTANCE = CLIENT_BUILDER
            .defineInRange("camera.distance", 2.8, 1.0, 5.0);
    public static final ModConfigSpec.DoubleValue SHOULDER = CLIENT_BUILDER
            .defineInRange("camera.shoulderOffset", 0.65, 0.0, 1.2);
    public static final ModConfigSpec.BooleanValue LEFT_SHOULDER = CLIENT_BUILDER.define("camera.leftShoulder", false);
    public static final ModConfigSpec.DoubleValue TRANSITION = CLIENT_BUILDER
            .defineInRange("camera.transitionSeconds", 0.50, 0.1, 1.5);
    public static final ModConfigSpec.BooleanValue SHAKE = CLIENT_BUILDER.define("camera.shake", true);
    public static final ModConfigSpec.BooleanValue CINEMATIC = CLIENT_BUILDER.define("camera.cinematicShowcase", true);
    public static final ModConfigSpec.BooleanValue REDUCED = CLIENT_BUILDER.define("camera.reducedMotion", false);
    public static final ModConfigSpec.BooleanValue SOUND = CLIENT_BUILDER.define("feedback.sounds", true);
    public static final ModConfigSpec CLIENT = CLIENT_BUILDER.build();

    /**
     * Reads each value at call time, so a Tuning made after a config reload reflects the new
     * values. The argument order follows Fight.Tuning's constructor rather than the declaration
     * order above: the fighting tension, direction surge and idle escape multiplier come last. The
     * server config must already be loaded when this is called.
     */
    public static Fight.Tuning tuning() {
        return new Fight.Tuning(DRAIN.get(), RECOVERY.get(), WRONG.get(), REEL_TENSION.get(), RELAX.get(),
                REEL_SPEED.get(), ESCAPE.get(), FATIGUE.get(), GRACE.get(), DANGER.get(), BREAK.get(), CAPTURE.get(),
                FIGHTING_TENSION.get(), DIRECTION_SURGE.get(), IDLE_ESCAPE_MULTIPLIER.get());
    }

    /**
     * Sits 0.10 below the danger threshold, floored at 0.35. With the default 0.88 this gives
     * 0.78; with the lowest allowed danger of 0.5 it gives 0.40.
     */
    public static double warningThreshold() {
        return Math.max(0.35, DANGER.get() - 0.10);
    }

    private Settings() {
    }
}
