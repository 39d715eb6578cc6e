/*
 * Draws a cooler's lid as a separate baked model, turned to the block's facing and swung open
 * about its hinge by the block entity's interpolated openness. The openness is eased and mapped to
 * at most 70 degrees. While validation is enabled, any half-open lid sets a static flag for
 * opening or closing according to the block's OPEN state.
 */
package fr.bellania.betterfishing.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import fr.bellania.betterfishing.storage.CoolerBlock;
import fr.bellania.betterfishing.storage.CoolerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Renders the cooler's hinged lid. The lid rotates about the X axis through its
 * hinge at y=10/16, z=13/16 as the cooler opens.
 */
public final class CoolerRenderer implements BlockEntityRenderer<CoolerEntity> {
    /**
     * Standalone model location of the lid, looked up from the model manager on each render.
     */
    public static final ModelResourceLocation LID = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath("better_fishing", "block/cooler_lid"));
    /** Set while a lid is seen mid-animation, for client validation. */
    public static boolean validationOpening, validationClosing;

    public CoolerRenderer(BlockEntityRendererProvider.Context ignored) {}

    @Override
    public AABB getRenderBoundingBox(CoolerEntity cooler) {
        // Grows the box 0.55 up and 0.25 toward positive z so the raised lid is not culled with
        // its block's box.
        return new AABB(cooler.getBlockPos()).expandTowards(0.0, 0.55, 0.25);
    }

    @Override
    public void render(CoolerEntity cooler, float partial, PoseStack poses,
                       MultiBufferSource buffer, int light, int overlay) {
        // A removed cooler draws nothing.
        if (cooler.removedOnce) return;
        float openness = cooler.lidOpenness(partial);
        // Cubic ease-out of the lid openness.
        float animation = 1.0f - (float) Math.pow(1.0f - openness, 3.0);

        // Record whether a lid is currently seen opening or closing.
        if (ClientValidation.ENABLED && openness > 0.05f && openness < 0.95f) {
            // Only partial openness counts, so a fully open or shut lid sets neither flag; the
            // OPEN state tells which way the lid is moving.
            boolean open = cooler.getBlockState().getValue(CoolerBlock.OPEN);
            if (open) validationOpening = true; else validationClosing = true;
        }

        // Order matters: the whole lid first turns about the block centre to its facing, then
        // rotates about the hinge line inside that turned frame.
        poses.pushPose();
        poses.translate(0.5, 0.0, 0.5);
        poses.mulPose(Axis.YP.rotationDegrees(180.0f - cooler.getBlockState().getValue(CoolerBlock.FACING).toYRot()));
        poses.translate(-0.5, 0.0, -0.5);
        poses.translate(0.5, 10.0 / 16.0, 13.0 / 16.0);
        // Openness 0.5 eases to 0.875, which gives 61.25 degrees; fully open is 70.
        poses.mulPose(Axis.XP.rotationDegrees(animation * 70.0F));
        poses.translate(-0.5, -10.0 / 16.0, -13.0 / 16.0);

        Minecraft mc = Minecraft.getInstance();
        BakedModel lidModel = mc.getModelManager().getModel(LID);
        // Drawn with the cutout render type and no tint, using the block's light and overlay.
        mc.getBlockRenderer().getModelRenderer().renderModel(poses.last(),
                buffer.getBuffer(RenderType.cutout()), cooler.getBlockState(), lidModel,
                1f, 1f, 1f, light, overlay, ModelData.EMPTY, RenderType.cutout());
        poses.popPose();
    }
}
