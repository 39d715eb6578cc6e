/*
 * Draws an aquarium block entity as one tank spanning several blocks: a dark base and rim, sand or
 * gravel, the decor, four seagrass tufts, up to five swimming fish, an air stone with rising
 * bubbles, translucent water, corner posts and glass glints. Everything is placed in the tank's
 * local coordinates with block-atlas sprites. Solid geometry goes through box, which tiles each
 * face into one-block pieces via tiledFace, while plants, bubbles and the water glint emit single
 * quads via quad. Fish are vanilla fish entities cached per tank, posed along the path from
 * swimPosition and drawn by the vanilla entity renderer.
 */
package fr.bellania.betterfishing.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import fr.bellania.betterfishing.aquarium.AquariumBlock;
import fr.bellania.betterfishing.aquarium.AquariumEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cod;
import net.minecraft.world.entity.animal.Pufferfish;
import net.minecraft.world.entity.animal.Salmon;
import net.minecraft.world.entity.animal.TropicalFish;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class AquariumRenderer implements BlockEntityRenderer<AquariumEntity> {
    /**
     * Weak keys let a tank's cached fish go once nothing else holds the block entity. Each array
     * has one entity per fish slot 0–4, reused across frames and rebuilt only when the slot's item
     * type changes.
     */
    private final Map<AquariumEntity, LivingEntity[]> models = new WeakHashMap<>();
    /**
     * Running count of fish drawn, raised once per fish per frame only while
     * ClientValidation.ENABLED is set.
     */
    public static int validationFishRendered;
    /**
     * Bit mask with one bit per Decor ordinal, set whenever a tank with that decor is drawn.
     */
    public static int validationDecorsRendered;

    public AquariumRenderer(BlockEntityRendererProvider.Context ignored) {}

    @Override
    public AABB getRenderBoundingBox(AquariumEntity entity) {
        // The cast expects an AquariumBlock state. The box starts at the origin block and grows by
        // size minus one, so a tank 3 long, 2 high and 2 wide becomes expandTowards(2, 1, 1).
        var block = (AquariumBlock) entity.getBlockState().getBlock();
        return new AABB(entity.getBlockPos()).expandTowards(block.length(entity.getBlockState()) - 1, block.size.height() - 1, block.width(entity.getBlockState()) - 1);
    }

    @Override
    public void render(AquariumEntity entity, float tick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The pattern both rejects a state whose block is no longer an aquarium and binds block
        // for the size lookups below.
        if (entity.destroyed || !(entity.getBlockState().getBlock() instanceof AquariumBlock block)) {
            return;
        }
        double length = block.length(entity.getBlockState());
        double width = block.width(entity.getBlockState());
        double height = block.size.height();
        // The layers stack bottom-up: a thin black plate, a blackstone base, a black strip, then
        // the substrate up to .25. That is the floor level that plants, the air stone and the
        // water start from.
        box(pose, buffers, light, "black_concrete", .0625, 0, .0625, length - .0625, .0625, width - .0625, 0xffffffff, false);
        box(pose, buffers, light, "polished_blackstone", .03125, .03125, .03125, length - .03125, .171875, width - .03125, 0xffffffff, false);
        box(pose, buffers, light, "black_concrete", .03125, .171875, .03125, length - .03125, .1875, width - .03125, 0xffffffff, false);
        box(pose, buffers, light, entity.decor() == AquariumEntity.Decor.OCEAN_RUINS ? "gravel" : "sand", .09375, .1875, .09375, length - .09375, .25, width - .09375, 0xffffffff, false);
        // Two rails run along z at each x end. The next line adds two rails along x between them,
        // closing the rim just below the top.
        for (double x : new double[]{.03125, length - .09375}) box(pose, buffers, light, "polished_blackstone", x, height - .0625, .03125, x + .0625, height - .03125, width - .03125, 0xffffffff, false);
        for (double z : new double[]{.03125, width - .09375}) box(pose, buffers, light, "polished_blackstone", .09375, height - .0625, z, length - .09375, height - .03125, z + .0625, 0xffffffff, false);
        AquariumDecorRenderer.render(entity.decor(), length, width, height, pose, buffers, light);
        if (ClientValidation.ENABLED) validationDecorsRendered |= 1 << entity.decor().ordinal();
        // Tufts go in the four inner corners, and odd i are taller. For example, i=1 sits at
        // x=length-.19, z=.19 with height .21, and i=2 at x=.19, z=width-.19 with height .16.
        for (int i = 0; i < 4; i++) plant(pose, buffers, light, i % 2 == 0 ? .19 : length - .19, .265, i < 2 ? .19 : width - .19, .16 + i % 2 * .05);
        // Adding the partial tick to game time makes the motion smooth between ticks.
        double gameTime = entity.getLevel().getGameTime() + tick;
        var cached = this.models.computeIfAbsent(entity, ignored -> new LivingEntity[5]);
        for (int slot = 0; slot < 5; slot++) {
            ItemStack stack = entity.fish.getItem(slot);
            if (stack.isEmpty()) {
                // Clearing the slot means a refilled slot always gets a fresh entity.
                cached[slot] = null;
                continue;
            }
            // Any item that is not salmon, pufferfish or tropical fish is drawn as a cod.
            EntityType<?> type = stack.is(Items.SALMON) ? EntityType.SALMON : stack.is(Items.PUFFERFISH) ? EntityType.PUFFERFISH : stack.is(Items.TROPICAL_FISH) ? EntityType.TROPICAL_FISH : EntityType.COD;
            if (cached[slot] == null || cached[slot].getType() != type) {
                Level level = entity.getLevel();
                // Each subclass reports being in water, so the fish renderers treat it as
                // submerged.
                if (type == EntityType.SALMON) cached[slot] = new Salmon(EntityType.SALMON, level) { public boolean isInWater() { return true; } };
                else if (type == EntityType.PUFFERFISH) cached[slot] = new Pufferfish(EntityType.PUFFERFISH, level) { public boolean isInWater() { return true; } };
                else if (type == EntityType.TROPICAL_FISH) {
                    var tropical = new TropicalFish(EntityType.TROPICAL_FISH, level) { public boolean isInWater() { return true; } };
                    // The variant depends only on block position plus slot, so it stays stable
                    // across frames. floorMod keeps the index non-negative for negative packed
                    // positions.
                    TropicalFish.Variant variant = TropicalFish.COMMON_VARIANTS.get(Math.floorMod(entity.getBlockPos().asLong() + slot, TropicalFish.COMMON_VARIANTS.size()));
                    CompoundTag tag = new CompoundTag();
                    tag.putInt("BucketVariantTag", variant.getPackedId());
                    tropical.loadFromBucketTag(tag);
                    cached[slot] = tropical;
                }
                else cached[slot] = new Cod(EntityType.COD, level) { public boolean isInWater() { return true; } };
            }
            // The heading comes from the position now and one tick ahead. Moving only toward +z
            // gives atan2(0, +) = 0°, and moving only toward +x gives -90°.
            Vec3 current = swimPosition(entity, slot, gameTime);
            Vec3 next = swimPosition(entity, slot, gameTime + 1);
            float yaw = (float) Math.toDegrees(Math.atan2(-(next.x - current.x), next.z - current.z));
            // tickCount follows game time so the entity's own animation keeps running.
            cached[slot].tickCount = (int) gameTime;
            cached[slot].yBodyRot = yaw;
            // The previous rotations are set equal to the current ones so the renderer has nothing
            // to interpolate.
            cached[slot].yBodyRotO = yaw;
            cached[slot].setYRot(yaw);
            cached[slot].yRotO = yaw;
            pose.pushPose();
            pose.translate(current.x, current.y, current.z);
            float scale = .57f;
            pose.scale(scale, scale, scale);
            // The renderer draws at the pose origin, which the translate above has moved to the
            // fish's point.
            Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(cached[slot]).render(cached[slot], yaw, tick, pose, buffers, light);
            pose.popPose();
            if (ClientValidation.ENABLED) ++validationFishRendered;
        }
        // A small black block near the far corner is the air stone that the bubbles rise from.
        box(pose, buffers, light, "black_concrete", length - .22, .25, width - .22, length - .125, .375, width - .125, 0xffffffff, false);
        // Each bubble rises with time and wraps back to .38 through the modulo by height-.51, with
        // phases .19 apart and a small x wobble. For height 2, gameTime 100 and i=0, y is .38 +
        // (.6 % 1.49) = .98.
        for (int i = 0; i < 4; i++) bubble(pose, buffers, light, length - .17 + Math.sin(gameTime * .035 + i) * .012, .38 + (gameTime * .006 + i * .19) % (height - .51), width - .17, .032 + i % 2 * .008);
        box(pose, buffers, light, "water_still", .09375, .25, .09375, length - .09375, height - .09375, width - .09375, 0x466cadd8, true);
        // The glint sheet lies at height-.092, just above the water's top face at height-.09375,
        // and faces up.
        quad(pose, buffers.getBuffer(Sheets.translucentCullBlockSheet()), texture("better_fishing:block/aquarium_water_glints"), light, 0xffffffff,
                new double[][]{{.09375, height - .092, .09375}, {.09375, height - .092, width - .09375}, {length - .09375, height - .092, width - .09375}, {length - .09375, height - .092, .09375}}, 0, 1, 0);
        // These are four thin translucent posts, one at each inner corner.
        for (double x : new double[]{.046875, length - .0625}) for (double z : new double[]{.046875, width - .0625}) box(pose, buffers, light, "white_concrete", x, .1875, z, x + .015625, height - .03125, z + .015625, 0x70dce8eb, true);
        glassGlints(pose, buffers, light, length, width, height);
    }

    /**
     * Each slot circles the tank centre, with a radius of at least .07 and faster slots at higher
     * indexes. Start angles are spread 1.2566 apart, plus an offset from the block position modulo
     * 137. Slots sit in bands, for example a fraction .19 of the free height for index 0 and .75
     * for index 4.
     */
    public static Vec3 swimPosition(AquariumEntity entity, int index, double time) {
        var block = (AquariumBlock) entity.getBlockState().getBlock();
        double length = block.length(entity.getBlockState()), width = block.width(entity.getBlockState()), height = block.size.height();
        double angle = time * (.014 + index * .0015) + index * 1.2566 + Math.floorMod(entity.getBlockPos().asLong(), 137) * .05;
        double bottom = .25 + AquariumDecorRenderer.scale(length, width, height) * 3 + .085;
        // Math.max keeps a short tank from pushing fish below the bottom.
        double y = bottom + Math.max(0, height - .24 - bottom) * (.12 + .7 * (index + .5) / 5) + Math.sin(angle * .67 + index) * .006;
        return new Vec3(length / 2 + Math.cos(angle) * Math.max(.07, length / 2 - .3), y, width / 2 + Math.sin(angle) * Math.max(.07, width / 2 - .3));
    }

    private static TextureAtlasSprite texture(String id) {
        // Ids containing a colon are parsed as full locations. Any other id becomes the
        // default-namespace "block/<id>".
        return Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(id.contains(":") ? ResourceLocation.parse(id) : ResourceLocation.withDefaultNamespace("block/" + id));
    }

    /**
     * Two crossed diagonal planes are each drawn twice with opposite winding, so the tinted
     * seagrass shows from both sides.
     */
    private static void plant(PoseStack pose, MultiBufferSource buffers, int light, double x, double y, double z, double height) {
        var sprite = texture("seagrass");
        var consumer = buffers.getBuffer(RenderType.cutout());
        quad(pose, consumer, sprite, light, 0xff68a443, new double[][]{{x - .11, y, z - .11}, {x + .11, y, z + .11}, {x + .11, y + height, z + .11}, {x - .11, y + height, z - .11}}, -0.7071f, 0, 0.7071f);
        quad(pose, consumer, sprite, light, 0xff68a443, new double[][]{{x + .11, y, z - .11}, {x - .11, y, z + .11}, {x - .11, y + height, z + .11}, {x + .11, y + height, z - .11}}, -0.7071f, 0, -0.7071f);
        quad(pose, consumer, sprite, light, 0xff68a443, new double[][]{{x + .11, y, z + .11}, {x - .11, y, z - .11}, {x - .11, y + height, z - .11}, {x + .11, y + height, z + .11}}, 0.7071f, 0, -0.7071f);
        quad(pose, consumer, sprite, light, 0xff68a443, new double[][]{{x - .11, y, z + .11}, {x + .11, y, z - .11}, {x + .11, y + height, z - .11}, {x - .11, y + height, z + .11}}, 0.7071f, 0, 0.7071f);
    }

    private static void bubble(PoseStack pose, MultiBufferSource buffers, int light, double x, double y, double z, double size) {
        pose.pushPose();
        pose.translate(x, y, z);
        // Applying the camera orientation turns the bubble to face the viewer.
        pose.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
        var sprite = texture("white_concrete");
        var consumer = buffers.getBuffer(Sheets.translucentCullBlockSheet());
        // The four bands (top, bottom, left, right), each size/5 thick, form a hollow square ring.
        double inner = size / 2, frame = size / 5;
        for (double[] band : new double[][]{{-inner, -inner, inner, -inner + frame}, {-inner, inner - frame, inner, inner}, {-inner, -inner + frame, -inner + frame, inner - frame}, {inner - frame, -inner + frame, inner, inner - frame}}) {
            quad(pose, consumer, sprite, light, 0x90e3f1f7, new double[][]{{band[0], band[1], 0}, {band[2], band[1], 0}, {band[2], band[3], 0}, {band[0], band[3], 0}}, 0, 0, 1);
        }
        pose.popPose();
    }

    private static void glassGlints(PoseStack pose, MultiBufferSource buffers, int light, double length, double width, double height) {
        // Each of three short strips steps .0625 further along and up, on both pairs of walls.
        // This draws a slanted streak .001 thick just inside the glass.
        for (int line = 0; line < 3; line++) {
            double start = .15625 + line * .0625;
            double top = height - .375 + line * .0625;
            for (double side : new double[]{.045875, width - .045875}) box(pose, buffers, light, "white_concrete", start, top, side, start + .0625, top + .03125, side + .001, 0x42e2f1f7, true);
            for (double side : new double[]{.045875, length - .045875}) box(pose, buffers, light, "white_concrete", side, top, start, side + .001, top + .03125, start + .0625, 0x42e2f1f7, true);
        }
    }
    /**
     * Faces carry outward normals. The translucent flag picks the translucent block sheet instead
     * of the cutout type.
     */
    private static void box(PoseStack pose, MultiBufferSource buffers, int light, String id, double x0, double y0, double z0, double x1, double y1, double z1, int color, boolean translucent) {
        var sprite = texture(id);
        var consumer = buffers.getBuffer(translucent ? Sheets.translucentCullBlockSheet() : RenderType.cutout());
        tiledFace(pose, consumer, sprite, light, color, new double[][]{{x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {x1, y0, z0}}, 0, 0, -1);
        tiledFace(pose, consumer, sprite, light, color, new double[][]{{x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}, {x0, y0, z1}}, 0, 0, 1);
        tiledFace(pose, consumer, sprite, light, color, new double[][]{{x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}, {x0, y0, z0}}, -1, 0, 0);
        tiledFace(pose, consumer, sprite, light, color, new double[][]{{x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {x1, y0, z1}}, 1, 0, 0);
        tiledFace(pose, consumer, sprite, light, color, new double[][]{{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}}, 0, 1, 0);
        tiledFace(pose, consumer, sprite, light, color, new double[][]{{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}}, 0, -1, 0);
    }

    /**
     * Corner 0 is the origin, corner 3 fixes the u edge and corner 1 the v edge. The face is cut
     * into one-block tiles, and the last tile may be partial. Each tile maps only its share of the
     * sprite, so a 2.5-long face gives tiles 0–1, 1–2 and 2–2.5, and the last one uses half the
     * sprite width.
     */
    private static void tiledFace(PoseStack pose, VertexConsumer consumer, TextureAtlasSprite sprite, int light, int color, double[][] corners, float nx, float ny, float nz) {
        var origin = new Vec3(corners[0][0], corners[0][1], corners[0][2]);
        var uEdge = new Vec3(corners[3][0], corners[3][1], corners[3][2]).subtract(origin);
        var vEdge = new Vec3(corners[1][0], corners[1][1], corners[1][2]).subtract(origin);
        double uLength = uEdge.length(), vLength = vEdge.length();
        var uDir = uEdge.normalize();
        var vDir = vEdge.normalize();
        // Directional shading: top brightest, bottom darkest, east/west darker than north/south
        float shade = ny > 0 ? 1.0f : ny < 0 ? .55f : nx != 0 ? .7f : .85f;
        // The shade scales RGB and keeps alpha. With shade .55, a channel of 255 becomes 140.
        color = color & 0xff000000 | ((int) ((color >> 16 & 255) * shade)) << 16 | ((int) ((color >> 8 & 255) * shade)) << 8 | (int) ((color & 255) * shade);
        // The epsilon stops float error from adding a zero-width tile at the end.
        for (double u = 0; u < uLength - .000001; u += 1.0) {
            for (double v = 0; v < vLength - .000001; v += 1.0) {
                double u2 = Math.min(uLength, u + 1.0), v2 = Math.min(vLength, v + 1.0);
                float uWidth = (float) (u2 - u), vHeight = (float) (v2 - v);
                // UVs are pulled in by half the sprite's shrink ratio at each edge.
                float shrink = sprite.uvShrinkRatio();
                float uMin = uWidth * 0.5f * shrink, uMax = uWidth - uMin;
                float vMin = vHeight * 0.5f * shrink, vMax = vHeight - vMin;
                var quadCorners = new Vec3[]{
                        origin.add(uDir.scale(u)).add(vDir.scale(v)), origin.add(uDir.scale(u)).add(vDir.scale(v2)),
                        origin.add(uDir.scale(u2)).add(vDir.scale(v2)), origin.add(uDir.scale(u2)).add(vDir.scale(v))
                };
                for (int i = 0; i < 4; i++) {
                    // Vertices 0 and 1 take uMin and 2 and 3 take uMax. Vertices 1 and 2 take vMin
                    // and 0 and 3 take vMax.
                    consumer.addVertex(pose.last(), (float) quadCorners[i].x, (float) quadCorners[i].y, (float) quadCorners[i].z)
                            .setColor(color).setUv(sprite.getU(i < 2 ? uMin : uMax), sprite.getV(i != 0 && i != 3 ? vMin : vMax))
                            .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose.last(), nx, ny, nz);
                }
            }
        }
    }

    private static void quad(PoseStack pose, VertexConsumer consumer, TextureAtlasSprite sprite, int light, int color, double[][] corners, float nx, float ny, float nz) {
        // The whole sprite is mapped onto the quad, inset at each edge by half the shrink ratio.
        float min = 0.5f * sprite.uvShrinkRatio();
        float max = 1 - min;
        for (int i = 0; i < 4; i++) {
            consumer.addVertex(pose.last(), (float) corners[i][0], (float) corners[i][1], (float) corners[i][2]).setColor(color)
                    .setUv(sprite.getU(i != 0 && i != 3 ? max : min), sprite.getV(i < 2 ? max : min))
                    .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose.last(), nx, ny, nz);
        }
    }
}
