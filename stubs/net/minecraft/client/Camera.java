// Stand-in for Minecraft's Camera: set up from the viewed entity, pulled back behind it (short of blocks) when detached.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private BlockGetter level;
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private final Vector3f forwards = new Vector3f(0, 0, -1);
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();
    private boolean detached;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.level = level; this.entity = entity; this.detached = detached;
        // Sleeping entities get no special case here; the game's setup turns a sleeping living
        // entity's view to follow its bed.
        setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick), 0.0F);
        setPosition(new Vec3(entity.xo + (entity.getX() - entity.xo) * partialTick,
                entity.yo + (entity.getY() - entity.yo) * partialTick + entity.getEyeHeight(), entity.zo + (entity.getZ() - entity.zo) * partialTick));
        if (detached) {
            if (thirdPersonReverse) setRotation(yRot + 180.0F, -xRot, 0.0F);
            float zoom = 4.0F;
            for (int i = 0; i < 8; i++) {
                Vec3 from = position.add(((i & 1) * 2 - 1) * 0.1F, ((i >> 1 & 1) * 2 - 1) * 0.1F, ((i >> 2 & 1) * 2 - 1) * 0.1F);
                HitResult hit = level.clip(new ClipContext(from, from.add(new Vec3(forwards.x, forwards.y, forwards.z).scale(-zoom)),
                        ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, entity));
                if (hit.getType() != HitResult.Type.MISS) zoom = (float) Math.min(zoom, Math.sqrt(hit.getLocation().distanceToSqr(position)));
            }
            Vector3f offset = new Vector3f(0, 0, zoom).rotate(rotation);
            setPosition(position.add(offset.x, offset.y, offset.z));
        }
    }

    protected void setRotation(float yRot, float xRot, float roll) {
        this.xRot = xRot; this.yRot = yRot;
        rotation.rotationYXZ((float) (Math.PI - Math.toRadians(yRot)), (float) -Math.toRadians(xRot), (float) -Math.toRadians(roll));
        new Vector3f(0, 0, -1).rotate(rotation, forwards);
    }

    protected void setPosition(Vec3 position) { this.position = position; }
    public Vec3 getPosition() { return position; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public Quaternionf rotation() { return rotation; }
    public Entity getEntity() { return entity; }
    public boolean isDetached() { return detached; }
}
