// Stand-in for Minecraft's GameRenderer: owns the main camera; each frame sets it up, draws the world's block entities and entities, then the GUI layers and the open screen, and keeps a text record of what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.*;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import org.lwjgl.glfw.*;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers;
    private Collection<LayeredDraw.Layer> layers;
    private String lastFrame = "";

    public Camera getMainCamera() { return mainCamera; }
    public String lastFrame() { return lastFrame; }

    public void render(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        // Block entity renderers and GUI layers are registered by posting their events on the
        // first frame, not while the client loads as in the game.
        if (layers == null) {
            blockEntityRenderers = new HashMap<>();
            ModLoader.post(new EntityRenderersEvent.RegisterRenderers()).blockEntityRenderers.forEach((type, provider) -> blockEntityRenderers.put(type, provider.create(new BlockEntityRendererProvider.Context())));
            layers = ModLoader.post(new RegisterGuiLayersEvent()).layers.values();
        }
        var buffers = mc.renderBuffers().bufferSource();
        var entities = mc.getEntityRenderDispatcher();
        mc.getItemRenderer().drawn.clear(); entities.drawn.clear(); buffers.drawn.clear(); mc.getBlockRenderer().getModelRenderer().drawn.clear();
        List<String> out = new ArrayList<>();
        DeltaTracker delta = DeltaTracker.of(partialTick);
        if (mc.player != null && mc.level != null) {
            CameraType type = mc.options.getCameraType();
            mainCamera.setup(mc.level, mc.getCameraEntity(), !type.isFirstPerson(), type.isMirrored(), partialTick);
            entities.prepare(mainCamera);
            Vec3 cam = mainCamera.getPosition();
            out.add("camera " + mc.options.getCameraType().name().toLowerCase(Locale.ROOT) + (mainCamera.isDetached() ? " detached" : "") + " at " + xyz(cam) + " rot " + f(mainCamera.getYRot()) + " " + f(mainCamera.getXRot()));
            PoseStack pose = new PoseStack();
            // Every block entity and entity in the level is drawn, without the game's culling by
            // distance or view frustum.
            for (BlockEntity be : mc.level.blockEntities()) draw(be, partialTick, pose, buffers, cam);
            buffers.endBatch();
            for (Entity e : mc.level.getAllEntities()) {
                if (e == mc.getCameraEntity() && !mainCamera.isDetached()) continue;
                Vec3 at = e.getPosition(partialTick);
                pose.pushPose();
                pose.translate(at.x - cam.x, at.y - cam.y, at.z - cam.z);
                // The light passed comes from the stub LevelRenderer, which always gives full
                // brightness.
                entities.getRenderer(e).render(e, e.getViewYRot(partialTick), partialTick, pose, buffers, LevelRenderer.getLightColor(mc.level, BlockPos.containing(at)));
                pose.popPose();
            }
            // Only the AFTER_ENTITIES stage event is posted, while the game posts one for each of
            // its render stages.
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, delta, mainCamera));
            buffers.endBatch();
            for (var d : entities.drawn) out.add("model " + d.entity().getType() + " at " + xyz(cam, d.position()) + " yaw " + f(d.yaw()));
            for (var d : mc.getItemRenderer().drawn) out.add("item " + item(d.stack()) + " " + d.context().name().toLowerCase(Locale.ROOT) + " at " + xyz(cam, d.position()));
            Map<String, Integer> blocks = new LinkedHashMap<>();
            for (String name : mc.getBlockRenderer().getModelRenderer().drawn) blocks.merge(name, 1, Integer::sum);
            if (!blocks.isEmpty()) out.add("blocks " + counts(blocks));
            if (!buffers.drawn.isEmpty()) out.add("vertices " + counts(buffers.drawn));
        }
        int width = mc.getWindow().getGuiScaledWidth(), height = mc.getWindow().getGuiScaledHeight();
        GuiGraphics hud = new GuiGraphics(width, height);
        if (!mc.options.hideGui) for (LayeredDraw.Layer layer : layers) layer.render(hud, delta);
        ops("hud", hud, out);
        if (mc.screen != null) {
            double[] x = new double[1], y = new double[1];
            GLFW.glfwGetCursorPos(mc.getWindow().getWindow(), x, y);
            GuiGraphics screen = new GuiGraphics(width, height);
            mc.screen.render(screen, (int) (x[0] * width / mc.getWindow().getWidth()), (int) (y[0] * height / mc.getWindow().getHeight()), partialTick);
            out.add("screen " + mc.screen.getClass().getSimpleName() + " \"" + mc.screen.getTitle().getString() + "\"");
            if (mc.screen instanceof AbstractContainerScreen<?> s) {
                StringBuilder slots = new StringBuilder("slots " + s.getMenu().slots.size() + ":");
                for (int i = 0; i < s.getMenu().slots.size(); i++) if (s.getMenu().slots.get(i).hasItem()) slots.append(' ').append(i).append('=').append(item(s.getMenu().slots.get(i).getItem()));
                out.add(slots.toString());
            }
            ops("screen", screen, out);
        }
        // Unlike the game, nothing reaches the screen: each frame only leaves this text record of
        // camera, models, items, block and vertex counts, and GUI operations.
        lastFrame = String.join("\n", out);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void draw(T be, float partialTick, PoseStack pose, MultiBufferSource buffers, Vec3 cam) {
        var renderer = (BlockEntityRenderer<T>) blockEntityRenderers.get(be.getType());
        if (renderer == null) return;
        BlockPos pos = be.getBlockPos();
        pose.pushPose();
        pose.translate(pos.getX() - cam.x, pos.getY() - cam.y, pos.getZ() - cam.z);
        renderer.render(be, partialTick, pose, buffers, LevelRenderer.getLightColor(be.getLevel(), pos), OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }

    private static void ops(String where, GuiGraphics graphics, List<String> out) {
        int fills = 0;
        for (GuiGraphics.Op op : graphics.ops) {
            String at = " " + op.x() + "," + op.y();
            switch (op.kind()) {
                case "fill", "gradient" -> fills++;
                case "text" -> out.add(where + " text" + at + " #" + Integer.toHexString(op.color()) + " \"" + op.subject() + "\"");
                case "item" -> out.add(where + " item" + at + " " + item((ItemStack) op.subject()));
                case "tooltip" -> out.add(where + " tooltip" + at + " " + ((ItemStack) op.subject()).getTooltipLines(Item.TooltipContext.of(Minecraft.getInstance().level), Minecraft.getInstance().player, TooltipFlag.NORMAL).stream().map(c -> "\"" + c.getString() + "\"").toList());
                default -> out.add(where + " " + op.kind() + at + " " + op.width() + "x" + op.height() + " " + op.subject());
            }
        }
        if (fills > 0) out.add(where + " fills " + fills);
    }

    private static String counts(Map<?, Integer> counts) { return counts.toString().replace(", ", " ").replaceAll("[{}]", ""); }
    private static String item(ItemStack stack) { return BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount(); }
    private static String f(double v) { return String.format(Locale.ROOT, "%.2f", v); }
    private static String xyz(Vec3 v) { return f(v.x) + " " + f(v.y) + " " + f(v.z); }
    private static String xyz(Vec3 cam, org.joml.Vector3f v) { return xyz(cam.add(v.x, v.y, v.z)); }
}
