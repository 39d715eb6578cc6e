/*
 * Computes a per-frame third-person camera pose for the local player while fishing, blending in
 * and out of it and switching the game's camera type to match. start and finish set whether the
 * view is wanted. apply, called each frame, advances a 0..1 transition from wall-clock time, picks
 * an over-the-shoulder target or an orbiting showcase target, and pulls that target in front of
 * blocks with safe. It returns a Pose, or null when the normal camera should be used. reset drops
 * the blend state, and all state is static and shared across calls.
 */
package fr.bellania.betterfishing.client;

import fr.bellania.betterfishing.Settings;
import fr.bellania.betterfishing.game.Fight;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Drives the third-person fishing camera. Collision is solved by casting from each
 * corner of a small hull toward the desired camera position.
 */
public final class CameraDriver {
    /**
     * Camera placement returned by apply; detached is true once the position sits more than 0.3
     * blocks from the eye.
     */
    public record Pose(Vec3 position, float yaw, float pitch, boolean detached) {}

    /**
     * wanted is the requested direction of the transition; engaged records that the camera type
     * was taken over and must be set back to first person when progress returns to zero.
     */
    private static boolean wanted;
    private static boolean engaged;
    /**
     * progress and showcaseBlend are 0..1 blends; clearance is the current allowed eye-to-camera
     * distance, which shrinks at once and grows back slowly.
     */
    private static double progress;
    private static double showcaseBlend;
    private static double clearance;
    /**
     * System.nanoTime of the previous apply; zero means no frame yet, so the next delta is zero.
     */
    private static long lastFrame;
    /**
     * Last camera angles seen while wanted, used as the starting point when blending back to the
     * player's own view.
     */
    private static float exitYaw;
    private static float exitPitch;

    public static void start() {
        wanted = true;
        engaged = true;
        // Restarting the clock keeps time spent before the cast out of the next delta.
        lastFrame = System.nanoTime();
    }

    public static void finish() {
        // Only clears wanted; apply then runs progress back down to zero over the transition time
        // before releasing the camera.
        wanted = false;
    }

    public static void reset() {
        // The camera type is restored only if the driver was active, so calling reset while idle
        // leaves a player-chosen view alone.
        if (wanted || progress > 0.0) Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON);
        wanted = engaged = false;
        progress = showcaseBlend = clearance = 0.0;
        lastFrame = 0L;
    }

    public static Pose apply(Camera camera, Entity focus, float partialTick) {
        var mc = Minecraft.getInstance();
        // Returning null leaves the vanilla camera in charge.
        if (focus != mc.player || mc.level == null || !Settings.CAMERA.get()) {
            if (wanted || progress > 0.0) reset();
            return null;
        }

        long now = System.nanoTime();
        // Elapsed seconds, capped at 0.1 so a stall advances the blends by at most a tenth of a
        // second; frames 16 ms apart give 0.016.
        double delta = lastFrame == 0 ? 0 : Math.min(0.1, (now - lastFrame) / 1_000_000_000.0);
        lastFrame = now;
        // With a TRANSITION of 0.5, a 0.016 s frame moves progress by 0.032 toward 1 while wanted,
        // or toward 0 after finish.
        progress = Mth.clamp(progress + delta / Settings.TRANSITION.get() * (wanted ? 1 : -1), 0, 1);
        if (progress <= 0.0) {
            if (engaged) {
                mc.options.setCameraType(CameraType.FIRST_PERSON);
                engaged = false;
            }
            showcaseBlend = clearance = 0.0;
            return null;
        }
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);

        // Smoothstep: 0.5 maps to 0.5 and 0.25 to 0.15625, with zero slope at both ends.
        double eased = progress * progress * (3 - 2 * progress);
        Vec3 eye = new Vec3(
                Mth.lerp(partialTick, focus.xo, focus.getX()),
                Mth.lerp(partialTick, focus.yo, focus.getY()) + focus.getEyeHeight(),
                Mth.lerp(partialTick, focus.zo, focus.getZ()));
        float yaw = focus.getViewYRot(partialTick);
        float pitch = focus.getViewXRot(partialTick);
        var visual = ClientFishing.local();
        boolean showcase = visual != null && (visual.stage() == Fight.Stage.CAPTURING || visual.stage() == Fight.Stage.SHOWCASE);
        Vec3 forward = Vec3.directionFromRotation(pitch, yaw);
        // Horizontal unit vector perpendicular to the view yaw, used for the shoulder offset.
        Vec3 side = new Vec3(-Math.cos(Math.toRadians(yaw)), 0, -Math.sin(Math.toRadians(yaw)));
        double shoulderOffset = Settings.SHOULDER.get();
        double sideSign = Settings.LEFT_SHOULDER.get() ? -1.0 : 1.0;
        Vec3 aim = eye.subtract(forward.scale(Settings.CAMERA_DISTANCE.get()))
                .add(side.scale(shoulderOffset * sideSign))
                .add(0, 0.15, 0);
        // The showcase orbit is used only in the CAPTURING or SHOWCASE stage, with the cinematic
        // setting on and reduced motion off.
        boolean cinematic = showcase && Settings.CINEMATIC.get() && !Settings.REDUCED.get();
        Vec3 showcaseAim = eye
                .add(Vec3.directionFromRotation(0, visual == null ? yaw : visual.snapshot.yaw()).scale(2.6))
                .add(side.scale(1.15))
                .add(0, -0.25, 0);
        if (cinematic) {
            // Nine samples at radius 2.9 sweep 0 to 144 degrees from behind the catch yaw; if safe
            // pulls any of them, or the showcase aim, in by more than 0.15, the orbit is dropped
            // for this frame.
            for (int i = 0; i <= 8; i++) {
                Vec3 candidate = eye.add(Vec3.directionFromRotation(0,
                        visual.snapshot.yaw() + 180f + (float) Math.toDegrees(Math.PI * i / 8.0) * 0.8f).scale(2.9));
                if (safe(eye, candidate, focus).distanceTo(candidate) > 0.15) {
                    cinematic = false;
                    break;
                }
            }
            if (safe(eye, showcaseAim, focus).distanceTo(showcaseAim) > 0.15) cinematic = false;
        }
        // Moves at 3 per second, so a full swing in or out takes about a third of a second.
        showcaseBlend = Mth.clamp(showcaseBlend + delta * (cinematic ? 3 : -3), 0, 1);
        Vec3 desired = aim;
        float aimYaw = yaw, aimPitch = pitch;
        if (showcaseBlend > 0) {
            // Orbits 2.8 blocks around the eye: at blend 0 the camera sits behind the player, at
            // blend 1 it has swung 145 degrees, and the view turns toward a point 1.2 above the
            // player's feet.
            double angle = Math.toRadians(yaw + 180 - 145 * showcaseBlend);
            desired = eye.add(-Math.sin(angle) * 2.8, -0.15 * showcaseBlend, Math.cos(angle) * 2.8);
            Vec3 target = focus.getPosition(partialTick).add(0, 1.2, 0);
            Vec3 toTarget = target.subtract(desired);
            aimYaw = (float) Math.toDegrees(Math.atan2(-toTarget.x, toTarget.z));
            aimPitch = (float) -Math.toDegrees(Math.atan2(toTarget.y, toTarget.horizontalDistance()));
            yaw = Mth.rotLerp((float) showcaseBlend, yaw, aimYaw);
            pitch = Mth.lerp((float) showcaseBlend, pitch, aimPitch);
        }

        // The eased blend moves the camera out from the eye along the path to the target, then
        // safe stops it short of blocks.
        Vec3 position = safe(eye, eye.lerp(desired, eased), focus);
        Vec3 offset = position.subtract(eye);
        double maximum = offset.length();
        // Clearance drops at once to a shorter limit but grows back at 6 blocks per second;
        // clearance 1.0 with limit 3.0 and delta 0.05 becomes 1.3, so the camera does not jump
        // outward when an obstruction clears.
        clearance = maximum < clearance ? maximum : Math.min(maximum, clearance + delta * 6.0);
        if (maximum > 0.001) position = eye.add(offset.scale(clearance / maximum));

        // While wanted, the final angles are stored; on the way out eased shrinks, so the angles
        // slide from the stored ones back to the player's own view and match it when progress hits
        // zero.
        if (wanted) {
            exitYaw = yaw;
            exitPitch = pitch;
        } else {
            yaw = Mth.rotLerp((float) eased, focus.getViewYRot(partialTick), exitYaw);
            pitch = Mth.lerp((float) eased, focus.getViewXRot(partialTick), exitPitch);
        }

        // Adds a small pitch sway, scaled by eased, when tension passes the warning threshold
        // outside the showcase stages.
        if (Settings.SHAKE.get() && !Settings.REDUCED.get() && visual != null
                && visual.snapshot.tension() > Settings.warningThreshold() && !showcase) {
            pitch += (float) (Math.sin((focus.tickCount + partialTick) * 1.8) * 0.18 * eased);
        }
        // Switches to first person just before progress reaches zero, near the end of the exit.
        if (!wanted && progress < 0.015) mc.options.setCameraType(CameraType.FIRST_PERSON);
        return new Pose(position, yaw, pitch, position.distanceTo(eye) > 0.3);
    }

    /**
     * Returns the point on from→to where a 0.24-block cube centred on the path stops, kept 0.15
     * blocks short of the first hit. Each of the eight corner offsets casts its own ray against
     * visual block shapes, ignoring fluids, and the shortest allowed distance wins. For example,
     * travel 3 with a hit at 2.0 on one corner gives 1.85, so the result lies 1.85/3 of the way
     * along.
     */
    private static Vec3 safe(Vec3 from, Vec3 to, Entity focus) {
        Level level = focus.level();
        double travel = to.subtract(from).length();
        // Avoids dividing by a near-zero travel below.
        if (travel < 0.001) return from;
        double allowed = travel;
        for (int i = 0; i < 8; i++) {
            Vec3 corner = new Vec3((i & 1) == 0 ? -0.12 : 0.12, (i & 2) == 0 ? -0.12 : 0.12, (i & 4) == 0 ? -0.12 : 0.12);
            BlockHitResult hit = level.clip(new ClipContext(from.add(corner), to.add(corner),
                    ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, focus));
            if (hit.getType() != HitResult.Type.MISS) {
                allowed = Math.min(allowed, Math.max(0, hit.getLocation().distanceTo(from.add(corner)) - 0.15));
            }
        }
        return from.add(to.subtract(from).scale(allowed / travel));
    }

    private CameraDriver() {}
}
