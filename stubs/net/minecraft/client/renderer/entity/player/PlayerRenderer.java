// Stand-in for Minecraft's PlayerRenderer: poses the humanoid model and draws the item-in-hand layer; the body itself is only recorded.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.*;
import com.mojang.math.*;
import net.minecraft.client.model.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.layers.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.client.renderer.entity.*;

public class PlayerRenderer extends EntityRenderer<Player> {
    public final HumanoidModel<Player> model = new HumanoidModel<>();
    private final ItemInHandLayer<Player, HumanoidModel<Player>> itemInHand = new ItemInHandLayer<>(model);

    public PlayerRenderer(EntityRenderDispatcher dispatcher) { super(dispatcher); }

    @Override
    public void render(Player player, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        super.render(player, yaw, partialTick, poseStack, buffers, light);
        poseStack.pushPose();
        float bodyRot = player.yBodyRotO + (player.yBodyRot - player.yBodyRotO) * partialTick;
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
        poseStack.scale(-0.9375F, -0.9375F, 0.9375F);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        float age = player.tickCount + partialTick, headYaw = player.getViewYRot(partialTick) - bodyRot, pitch = player.getViewXRot(partialTick);
        // Limb swing and its amount are fixed at zero, so the arms and legs take no walk pose,
        // unlike the game, which reads them from the player's walk animation.
        model.setupAnim(player, 0.0F, 0.0F, age, headYaw, pitch);
        itemInHand.render(poseStack, buffers, light, player, 0.0F, 0.0F, partialTick, age, headYaw, pitch);
        poseStack.popPose();
    }
}
