/*
 * Simulates a fishing fight one tick at a time. Each tick takes the player's pull and reel input
 * and updates the fish's stamina, line tension and distance, moving it between the struggling,
 * exhausted and capturing stages. Directions come from a seeded Random, so one seed and one input
 * sequence replay the same fight. Countering the fish drains its stamina, while wrong pulls or
 * reeling raise tension, and tension held at the danger level breaks the line.
 */
package fr.bellania.betterfishing.game;

import java.util.Random;

/** Deterministic fish-owned fight model.  All methods are tick-based and contain no Minecraft dependency. */
public final class Fight
{
    public enum Stage { IDLE, CASTING, WAITING, STRUGGLING, EXHAUSTED, CAPTURING, SHOWCASE, RETURNING }
    public enum Direction { LEFT, RIGHT, AWAY;
        /** The pull that counters this direction. */
        public Pull opposite() { return switch (this) { case LEFT -> Pull.RIGHT; case RIGHT -> Pull.LEFT; case AWAY -> Pull.BACK; }; }
    }
    public enum Pull { NONE, LEFT, RIGHT, BACK }
    public record Input(Pull pull, boolean reel) { public static final Input NONE = new Input(Pull.NONE, false); }
    public record Profile(double stamina, int directionTicks, double resistance, double reelMultiplier) {}
    public record Tuning(double drain, double recovery, double wrongTension, double reelTension, double relaxation,
                         double reelSpeed, double escapeSpeed, int fatigueTicks, int graceTicks, double danger, int breakTicks,
                         double captureDistance, double fightingTension, double directionSurge, double idleEscapeMultiplier) {
        public static Tuning defaults() { return new Tuning(0.85, 0.10, 0.014, 0.022, 0.005, 0.065, 0.004, 70, 14, 0.88, 35, 0.85, 0.38, 0.08, 3.0); }
    }

    public static final Profile BALANCED = new Profile(65, 65, 1.0, 1.0);
    public static final Profile QUICK = new Profile(50, 42, 0.85, 1.12);
    public static final Profile HEAVY = new Profile(85, 85, 1.15, 0.80);

    private final Profile profile; private final Tuning tuning; private final Random random; private final double initialDistance;
    private Stage stage = Stage.STRUGGLING; private Direction direction; private double stamina; private double tension; private double distance;
    private int directionAge; private int fatigueAge; private int dangerAge; private int cycles; private boolean broken;

    public Fight(Profile profile, Tuning tuning, double startDistance, long seed)
    {
        this.profile = profile; this.tuning = tuning; this.random = new Random(seed);
        // The start distance is at least 1.5 beyond the capture distance, so with the defaults it
        // is never below 2.35.
        this.initialDistance = distance = Math.max(startDistance, tuning.captureDistance() + 1.5D);
        // Starting tension is 85% of the fighting tension, which is 0.323 with the defaults.
        stamina = profile.stamina(); tension = tuning.fightingTension() * 0.85D; direction = Direction.values()[random.nextInt(Direction.values().length)];
    }

    /** Advance exactly one tick. */
    public void tick(Input input)
    {
        // A broken or capturing fight is frozen, and even the danger counter stops.
        if (broken || stage == Stage.CAPTURING) return;
        if (stage == Stage.EXHAUSTED)
        {
            // An exhausted fish relaxes the line and can be reeled in until it recovers.
            tension -= tuning.relaxation() * 2.0D;
            // Using fatigueAge as the phase makes the reel speed swing between 0.7x and 1.3x over
            // a 10-tick cycle.
            if (input.reel()) distance -= tuning.reelSpeed() * profile.reelMultiplier() * reelPulse(fatigueAge);
            // Reaching capture clamps the distance. Otherwise fatigueAge counts up, and after
            // fatigueTicks the fish recovers full stamina and picks a new direction.
            if (distance <= tuning.captureDistance()) { distance = tuning.captureDistance(); stage = Stage.CAPTURING; }
            else if (++fatigueAge >= tuning.fatigueTicks()) { stage = Stage.STRUGGLING; stamina = profile.stamina(); chooseDirection(); }
        }
        else
        {
            if (++directionAge >= profile.directionTicks()) chooseDirection();
            // New directions begin as a small tension impulse once the grace period ends.
            if (directionAge == tuning.graceTicks() + 1) tension += tuning.directionSurge() * profile.resistance();
            // The ideal tension follows a sine over the direction's life and peaks halfway at 1.2
            // times fightingTension times resistance. For BALANCED that is 0.456, under the cap of
            // danger * 0.72, which is 0.6336.
            double idealTension = Math.min(tuning.danger() * 0.72D,
                    tuning.fightingTension() * profile.resistance() * (0.85D + 0.35D * Math.sin(Math.PI * directionAge / profile.directionTicks())));
            boolean correct = input.pull() == direction.opposite();
            if (correct && !input.reel())
            {
                // A correct tactic spends stamina; tension seeks the per-fish ideal below the danger zone.
                stamina -= tuning.drain();
                // Tension moves toward the ideal without overshooting it, falling by relaxation
                // per tick but rising at half that rate.
                tension = tension > idealTension ? Math.max(idealTension, tension - tuning.relaxation()) : Math.min(idealTension, tension + tuning.relaxation() * 0.5D);
            }
            else
            {
                stamina = Math.min(profile.stamina(), stamina + tuning.recovery());
                // The fish swims away, faster when the player does nothing.
                distance = Math.min(initialDistance + 2.0D,
                        distance + tuning.escapeSpeed() * (input.pull() == Pull.NONE && !input.reel() ? tuning.idleEscapeMultiplier() : 1.0D));
                // Wrong pulls add tension only after the grace period, and no pull lets tension
                // relax toward half the fighting tension.
                if (directionAge > tuning.graceTicks() && input.pull() != Pull.NONE && !correct) tension += tuning.wrongTension() * profile.resistance();
                else if (!input.reel()) tension = Math.max(tuning.fightingTension() * 0.5D, tension - tuning.relaxation() * 0.35D);
            }
            // Reeling after grace adds tension even when the pull is correct.
            if (input.reel() && directionAge > tuning.graceTicks()) tension += tuning.reelTension() * profile.resistance();
            if (stamina <= 0.0D)
            {
                // cycles counts how many times the fish has been exhausted.
                stamina = 0.0D; stage = Stage.EXHAUSTED; fatigueAge = 0; cycles++;
            }
        }

        tension = Math.max(0.0D, Math.min(1.0D, tension));
        // dangerAge rises by 1 per tick at or above danger and falls by 2 below it. With the
        // defaults the line breaks after a net 35 ticks in danger.
        if (tension >= tuning.danger()) dangerAge++; else dangerAge = Math.max(0, dangerAge - 2);
        if (dangerAge >= tuning.breakTicks()) broken = true;
    }

    private void chooseDirection()
    {
        // Adding 1 or 2 modulo the three directions always picks a direction different from the
        // current one.
        direction = Direction.values()[(direction.ordinal() + 1 + random.nextInt(2)) % Direction.values().length];
        directionAge = 0;
    }

    public Stage stage() { return stage; }
    public Direction direction() { return direction; }
    public double staminaFraction() { return stamina / profile.stamina(); }
    public double tension() { return tension; }
    public double distance() { return distance; }
    public double initialDistance() { return initialDistance; }
    public int cycles() { return cycles; }
    public boolean broken() { return broken; }
    public boolean grace() { return directionAge <= tuning.graceTicks(); }

    public double directionStrength()
    {
        // Rises from 0 to 1 across the grace ticks. The Math.max(1, ...) avoids dividing by zero
        // when graceTicks is 0.
        return Math.min(1.0D, (double) directionAge / Math.max(1, tuning.graceTicks()));
    }

    // Bounded pulse applied to the reel speed
    public static double reelPulse(double phase) { return 1.0D + 0.30D * Math.cos(phase * Math.PI / 5.0D); }
}
