// Stand-in for Minecraft's EntityRenderer: records the entity drawn, its yaw and where the pose puts it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.world.entity.*;
import org.joml.*;

public class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher dispatcher;

    public EntityRenderer(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }

    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        dispatcher.drawn.add(new EntityRenderDispatcher.Drawn(entity, yaw, poseStack.last().pose().transformPosition(new Vector3f())));
    }
}
