/*
 * Draws the decoration scene inside an aquarium on the client by placing vanilla block models in a
 * small local grid about five units across. The grid is scaled to fit the tank and centred on its
 * floor, and each case of the decor switch lists block states with grid offsets. Every block
 * placement pushes and pops its own pose, so offsets never build on each other.
 */
package fr.bellania.betterfishing.client;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.bellania.betterfishing.aquarium.AquariumEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

final class AquariumDecorRenderer {
    static double scale(double length, double width, double height) {
        // Width is capped by the shorter side less a 0.30 margin over five grid units; height
        // allows 0.14 plus 0.05 per extra block. For 1x1x1 both give 0.14; for 2x2x3 it is
        // min(0.34, 0.24) = 0.24.
        return Math.min((Math.min(length, width) - 0.30) / 5.0, 0.14 + (height - 1.0) * 0.05);
    }

    static void render(AquariumEntity.Decor decor, double length, double width, double height,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        float scale = (float) scale(length, width, height);
        pose.pushPose();
        // Moving by half the tank minus half the scaled grid centres the grid, e.g. 0.5 - 0.14 *
        // 2.5 = 0.15 for a one-block tank, so the grid spans 0.15 to 0.85.
        pose.translate(length / 2 - scale * 2.5, 0.25, width / 2 - scale * 2.5);
        // Scaling after the translate means every offset passed to block is in grid units, one
        // unit per block.
        pose.scale(scale, scale, scale);

        switch (decor) {
            case SAND -> {
                block(Blocks.MOSSY_COBBLESTONE.defaultBlockState(), 0.4, 0.0, 3.5, pose, buffers, light);
                block(Blocks.COBBLESTONE_SLAB.defaultBlockState(), 3.7, 0.0, 0.4, pose, buffers, light);
            }
            case REEF -> {
                block(Blocks.BRAIN_CORAL_BLOCK.defaultBlockState(), 0.4, 0.0, 3.3, pose, buffers, light);
                block(Blocks.BRAIN_CORAL.defaultBlockState(), 0.4, 1.0, 3.3, pose, buffers, light);
                block(Blocks.FIRE_CORAL_BLOCK.defaultBlockState(), 2.9, 0.0, 2.6, pose, buffers, light);
                block(Blocks.FIRE_CORAL_FAN.defaultBlockState(), 2.9, 1.0, 2.6, pose, buffers, light);
                block(Blocks.TUBE_CORAL_BLOCK.defaultBlockState(), 3.6, 0.0, 0.6, pose, buffers, light);
                block(Blocks.HORN_CORAL.defaultBlockState(), 3.6, 1.0, 0.6, pose, buffers, light);
            }
            case OCEAN_RUINS -> {
                for (int x = 1; x <= 3; x++) {
                    block(Blocks.STONE_BRICK_SLAB.defaultBlockState(), x, 0.0, 2.6, pose, buffers, light);
                }
                // Two stacked bricks at x = 1 and x = 3 hold up the upper slab row at y = 2.
                for (int y = 0; y < 2; y++) {
                    block(Blocks.MOSSY_STONE_BRICKS.defaultBlockState(), 1.0, y, 2.6, pose, buffers, light);
                    block(Blocks.CRACKED_STONE_BRICKS.defaultBlockState(), 3.0, y, 2.6, pose, buffers, light);
                }
                for (int x = 1; x <= 3; x++) {
                    block(Blocks.STONE_BRICK_SLAB.defaultBlockState(), x, 2.0, 2.6, pose, buffers, light);
                }
                block(Blocks.CHISELED_STONE_BRICKS.defaultBlockState(), 0.3, 0.0, 0.4, pose, buffers, light);
                block(Blocks.MOSSY_STONE_BRICK_SLAB.defaultBlockState(), 3.6, 0.0, 0.7, pose, buffers, light);
            }
            case SHIPWRECK -> {
                for (int x = 0; x < 4; x++) {
                    block(Blocks.SPRUCE_SLAB.defaultBlockState(), x + 0.5, 0.0, 2.0, pose, buffers, light);
                    // Skipping x = 2 leaves a gap in the plank row, at x = 2.5.
                    if (x != 2) {
                        block(Blocks.SPRUCE_PLANKS.defaultBlockState(), x + 0.5, 0.0, 3.0, pose, buffers, light);
                    }
                }
                block(Blocks.DARK_OAK_STAIRS.defaultBlockState(), 0.5, 0.0, 1.0, pose, buffers, light);
                block(Blocks.DARK_OAK_STAIRS.defaultBlockState(), 3.5, 0.0, 1.0, pose, buffers, light);
                // A three-high fence column at x = 1.5 with a log beside it at y = 1.
                for (int y = 0; y < 3; y++) {
                    block(Blocks.SPRUCE_FENCE.defaultBlockState(), 1.5, y, 2.0, pose, buffers, light);
                }
                block(Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(), 2.5, 1.0, 2.0, pose, buffers, light);
            }
            // Any other decor value draws nothing, leaving only the empty pose push and pop.
            default -> {
            }
        }
        pose.popPose();
    }

    private static void block(BlockState state, double x, double y, double z, PoseStack pose,
                              MultiBufferSource buffers, int light) {
        pose.pushPose();
        pose.translate(x, y, z);
        var renderer = Minecraft.getInstance().getBlockRenderer();
        // Renders with the cutout buffer and a white tint, at the light value handed in by the
        // caller.
        renderer.getModelRenderer().renderModel(pose.last(), buffers.getBuffer(RenderType.cutout()), state,
                renderer.getBlockModel(state), 1.0f, 1.0f, 1.0f, light, OverlayTexture.NO_OVERLAY,
                ModelData.EMPTY, null);
        pose.popPose();
    }

    private AquariumDecorRenderer() {
    }
}
