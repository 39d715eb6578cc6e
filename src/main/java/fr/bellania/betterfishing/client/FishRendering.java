package fr.bellania.betterfishing.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import fr.bellania.betterfishing.game.Fight;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pufferfish;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/** Renders the catch: as a mob model or item in the world, and in the fisher's hand. */
public final class FishRendering {
    /**
     * Draws the hooked catch beside the bobber during the fight and arcs it toward the fisher's hand while it is
     * being captured.
     */
    public static void world(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        var minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;

        var partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        var poseStack = event.getPoseStack();
        var bufferSource = minecraft.renderBuffers().bufferSource();
        var cameraPosition = event.getCamera().getPosition();

        for (var visual : ClientFishing.VIEWS.values()) {
            // Only drawn from the struggle on, never during the showcase, and only when there is a catch.
            if (visual.stage().ordinal() < Fight.Stage.STRUGGLING.ordinal()
                    || visual.stage() == Fight.Stage.SHOWCASE || visual.snapshot.catchStack().isEmpty()) continue;
            var fisher = minecraft.level.getPlayerByUUID(visual.snapshot.player());
            if (fisher == null) continue;

            // The catch sits slightly below the tracked position.
            var itemPosition = visual.at(partialTick).add(0, -0.06, 0);
            if (visual.stage() == Fight.Stage.CAPTURING) {
                // Progress runs over 8 ticks from the snapshot's age, the ticks since it arrived
                // and the partial tick, capped at 1. For example, age 3, staleTicks 1 and partial
                // 0.5 give 4.5 / 8 ≈ 0.56.
                float captureProgress = Math.min(1f, (visual.snapshot.age() + visual.staleTicks + partialTick) / 8f);
                var handTarget = fisher.getPosition(partialTick).add(Vec3.directionFromRotation(0, fisher.getYRot()).scale(0.6)).add(0, 1.35, 0);
                // The sine lift is zero at both ends and peaks at 0.65 blocks halfway, so the
                // catch starts at the bobber, hops and lands at the hand.
                itemPosition = itemPosition.lerp(handTarget, captureProgress).add(0, Math.sin(captureProgress * Math.PI) * 0.65, 0);
            }

            poseStack.pushPose();
            // Positions are in world space and the pose stack is camera-relative at this stage, so
            // the camera position is subtracted.
            poseStack.translate(itemPosition.x - cameraPosition.x, itemPosition.y - cameraPosition.y, itemPosition.z - cameraPosition.z);

            var light = LevelRenderer.getLightColor(minecraft.level, BlockPos.containing(itemPosition));
            // Fish get their entity model; everything else is drawn as a ground item.
            if (visual.snapshot.catchStack().is(ItemTags.FISHES)) {
                renderModel(visual, poseStack, bufferSource, light, partialTick);
            } else {
                minecraft.getItemRenderer().renderStatic(visual.snapshot.catchStack(), ItemDisplayContext.GROUND, light,
                        OverlayTexture.NO_OVERLAY, poseStack, bufferSource, minecraft.level, 0);
            }
            poseStack.popPose();

            // The sagging line to the catch; skipped during the capture arc.
            if (visual.stage() != Fight.Stage.CAPTURING) {
                line(visual, fisher, itemPosition, cameraPosition, partialTick, poseStack, bufferSource);
            }
        }
        // Line vertices from every catch go into one shared buffer, which is flushed once after
        // the loop.
        bufferSource.endBatch(RenderType.lineStrip());
    }

    private static void renderModel(ClientFishing.Visual visual, PoseStack poseStack, MultiBufferSource bufferSource, int light, float partialTick) {
        // A catch without a fish model draws nothing here.
        if (visual.fishModel == null) return;
        Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(visual.fishModel)
                .render(visual.fishModel, visual.fishYaw, partialTick, poseStack, bufferSource, light);
    }

    /** The catch held in the holder's hand. */
    public static void catchInHand(ClientFishing.Visual visual, PoseStack poseStack, MultiBufferSource bufferSource, int light, float partialTick, LivingEntity holder) {
        // Only recorded when client validation is enabled.
        if (ClientValidation.ENABLED) ClientValidation.handRendered = true;
        if (visual.snapshot.catchStack().is(ItemTags.FISHES)) {
            // Pufferfish are shown puffed; the model is flipped upright and turned to the fish's yaw.
            if (visual.fishModel instanceof Pufferfish puffer) puffer.setPuffState(1);
            poseStack.scale(1f, -1f, -1f);
            poseStack.mulPose(Axis.YP.rotationDegrees(-visual.fishYaw));
            renderModel(visual, poseStack, bufferSource, light, partialTick);
        } else {
            // Non-fish catches use the fixed item transform.
            Minecraft.getInstance().getItemRenderer().renderStatic(holder, visual.snapshot.catchStack(), ItemDisplayContext.FIXED, false, poseStack, bufferSource, holder.level(), light, OverlayTexture.NO_OVERLAY, 0);
        }
    }

    private static void line(ClientFishing.Visual visual, LivingEntity fisher, Vec3 bobberPosition, Vec3 cameraPosition, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        var look = Vec3.directionFromRotation(0, fisher.getViewYRot(partialTick));
        // The look direction turned 90° in the horizontal plane.
        var side = new Vec3(-look.z, 0, look.x);
        double forward = 0.85;
        double sideways = fisher.getMainArm() == HumanoidArm.RIGHT ? 1 : -1;
        // Without a rod in the main hand, the line comes from the other side.
        if (fisher.getMainHandItem().isEmpty() || !(fisher.getMainHandItem().getItem() instanceof FishingRodItem)) sideways = -sideways;
        // The fallback tip rises with tension, from 1.42 at zero to 1.57 at tension 1.
        var tip = fisher.getPosition(partialTick).add(0, 1.42 + visual.snapshot.tension() * 0.15, 0).add(look.scale(forward)).add(side.scale(sideways * 0.32));
        // Prefer the recorded rod tip when one is available.
        if (visual.rodTip != null) tip = visual.rodTip;
        var target = bobberPosition.add(0, 0.12, 0).subtract(tip);
        // Sag shrinks as tension rises, with extra sag while the fish is exhausted.
        double slack = 0.16 * (1f - visual.snapshot.tension()) + (visual.stage() == Fight.Stage.EXHAUSTED ? 0.12 : 0);

        var consumer = bufferSource.getBuffer(RenderType.lineStrip());
        int segments = 24;
        // The loop is inclusive, so 24 segments emit 25 vertices and the strip reaches the bobber.
        // At the last index, next lies past the bobber and only sets that vertex's normal.
        for (int index = 0; index <= segments; index++) {
            // The sine sag is zero at the rod tip and the bobber and deepest at the midpoint.
            var current = tip.add(target.scale(index / (double) segments)).add(0, -Math.sin(Math.PI * index / segments) * slack, 0).subtract(cameraPosition);
            var next = tip.add(target.scale((index + 1) / (double) segments)).add(0, -Math.sin(Math.PI * (index + 1) / segments) * slack, 0).subtract(cameraPosition);
            var normal = next.subtract(current).normalize();
            consumer.addVertex(poseStack.last(), (float) current.x, (float) current.y, (float) current.z).setColor(35, 30, 23, 255).setNormal(poseStack.last(), (float) normal.x, (float) normal.y, (float) normal.z);
        }
    }

    private FishRendering() {}
}
