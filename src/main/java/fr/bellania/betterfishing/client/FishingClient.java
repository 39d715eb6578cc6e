/*
 * Client-side setup and per-tick driver for fishing fights. The constructor registers renderers,
 * the cooler lid model, menu screens, the cancel key and the HUD layer, and routes incoming
 * fishing packets to ClientFishing.receive. Each tick sends the server an Intent with the session,
 * a fresh sequence number, the pull direction and the reel flag, then limits the view and plays
 * fight sounds. Cancelling goes through cancel(), which may defer itself via pendingCancel until
 * the predicted line exists. Logging out clears the shared static state.
 */
package fr.bellania.betterfishing.client;

import com.mojang.blaze3d.platform.InputConstants;

import fr.bellania.betterfishing.Settings;
import fr.bellania.betterfishing.aquarium.Aquariums;
import fr.bellania.betterfishing.game.Fight;
import fr.bellania.betterfishing.network.FishingNetwork;
import fr.bellania.betterfishing.storage.FishingStorage;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@Mod(value = "better_fishing", dist = Dist.CLIENT)
public final class FishingClient {
    /** Cancels the current fight (X by default). */
    public static final KeyMapping CANCEL = new KeyMapping("key.better_fishing.cancel", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_X, "key.categories.better_fishing");

    public FishingClient(IEventBus bus) {
        // Client-only renderers and screens are registered here.
        bus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            event.registerBlockEntityRenderer(FishingStorage.COOLER_ENTITY.get(), CoolerRenderer::new);
            event.registerBlockEntityRenderer(Aquariums.ENTITY.get(), AquariumRenderer::new);
        });
        bus.addListener((ModelEvent.RegisterAdditional event) ->
                event.register(CoolerRenderer.LID));
        bus.addListener((RegisterMenuScreensEvent event) -> {
            event.register(Aquariums.MENU.get(), AquariumScreen::new);
            event.register(FishingStorage.COOLER_MENU.get(), CoolerScreen::new);
        });
        bus.addListener((RegisterKeyMappingsEvent event) -> event.register(CANCEL));
        // The fishing HUD draws above all other layers.
        bus.addListener((RegisterGuiLayersEvent event) -> event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("better_fishing", "fishing"), FishingHud::render));
        FishingNetwork.clientReceiver = ClientFishing::receive;
        // Registering this instance is what activates the non-static SubscribeEvent methods below.
        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.addListener(FishRendering::world);
        NeoForge.EVENT_BUS.addListener(FishingHud::tooltip);
    }

    /**
     * While controlling a hooked line with no screen open, use clicks are swallowed and attack clicks cancel the
     * fight.
     */
    @SubscribeEvent
    public void interaction(InputEvent.InteractionKeyMappingTriggered event) {
        var minecraft = Minecraft.getInstance();
        // Clicks made inside any open screen are left alone.
        if (minecraft.player == null || minecraft.screen != null) return;

        if (ClientFishing.controlling()) {
            if (event.isUseItem()) {
                // Cancelling the event stops the normal use action, and disabling the swing hides
                // the arm animation as well.
                event.setCanceled(true);
                event.setSwingHand(false);
            } else if (event.isAttack()) {
                cancel();
            }
        }
    }

    /** Freezes movement input while fighting. */
    @SubscribeEvent
    public void movement(MovementInputUpdateEvent event) {
        // Only fighting freezes movement, not plain controlling, so the player can still move in
        // other line states.
        if (!ClientFishing.fighting()) return;
        var input = event.getInput();
        input.leftImpulse = 0;
        input.forwardImpulse = 0;
        input.up = false;
        input.down = false;
        input.left = false;
        input.right = false;
    }

    @SubscribeEvent
    public void tick(ClientTickEvent.Post event) {
        ClientFishing.tick();
        ClientValidation.tick();
        var minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) return;

        // Reeling below needs useReleased, which this line sets once a tick sees the use key up.
        if (!FishingControls.useKey().isDown()) ClientFishing.useReleased = true;
        // The cancel key only acts while controlling a line.
        if (CANCEL.consumeClick() && ClientFishing.controlling()) {
            // consumeClick runs first every tick, so presses made while not controlling are
            // drained here and never act later.
            cancel();
            // cancel() has already sent its own Intent this tick, so the regular one is skipped.
            return;
        }

        var visual = ClientFishing.local();
        if (visual == null) return;

        // Dying, mounting or being hurt cancels the fight.
        if (!minecraft.player.isAlive() || minecraft.player.isPassenger() || minecraft.player.hurtTime > 0) {
            cancel();
            return;
        }

        // With a screen open the Intent is still sent, but with no pull and no reel.
        var pull = minecraft.screen == null ? FishingControls.readPull() : Fight.Pull.NONE;
        boolean reel = minecraft.screen == null && ClientFishing.useReleased && FishingControls.useKey().isDown();
        // The sequence is pre-incremented so each Intent carries a new value. The pull is sent as
        // its ordinal, so its meaning depends on the declaration order of Fight.Pull.
        PacketDistributor.sendToServer(new FishingNetwork.Intent(visual.snapshot.session(), ++ClientFishing.sequence, pull.ordinal(), reel, false));

        if (ClientFishing.fighting()) {
            // wrapDegrees gives the shortest signed difference. With a snapshot yaw of 90 and a
            // player yaw of 140, the offset of 50 clamps to 35, so the yaw becomes 125.
            float offset = Mth.wrapDegrees(minecraft.player.getYRot() - visual.snapshot.yaw());
            minecraft.player.setYRot(visual.snapshot.yaw() + Mth.clamp(offset, -35f, 35f));
            minecraft.player.setXRot(Mth.clamp(minecraft.player.getXRot(), -30f, 55f));
        }

        // Reel sound while reeling in an exhausted fish, at most once per 9 ticks.
        int reelCycle = (visual.snapshot.age() + visual.staleTicks) % 10;
        // The cycle is in its first two ticks out of ten, and the gap of at least 9 ticks keeps
        // both of those ticks from playing. For example, age 20 with staleTicks 1 gives cycle 1.
        if (reelCycle < 2 && minecraft.player.tickCount - lastReelSound >= 9 && reel && visual.stage() == Fight.Stage.EXHAUSTED) {
            ClientFishing.sound(SoundEvents.FISHING_BOBBER_RETRIEVE, 0.11f, 1.2f);
            lastReelSound = minecraft.player.tickCount;
        }

        // Strain sound above the warning threshold, repeating faster at danger tension; plus an occasional splash
        // while the fish struggles.
        int buzzInterval = visual.snapshot.tension() >= Settings.DANGER.get() ? 7 : 12;
        // The buzz plays only when tension is strictly above the warning threshold, every 7 ticks
        // once at danger level and every 12 otherwise. A tension of 0.5 gives volume 0.18 and
        // pitch 0.95.
        if (minecraft.player.tickCount % buzzInterval == 0 && visual.snapshot.tension() > Settings.warningThreshold()) {
            ClientFishing.sound(SoundEvents.CROSSBOW_LOADING_MIDDLE.value(), 0.12f + visual.snapshot.tension() * 0.12f, 0.65f + visual.snapshot.tension() * 0.6f);
        }
        if (minecraft.player.tickCount % 22 == 0 && visual.stage() == Fight.Stage.STRUGGLING) {
            // Lower stamina makes the splash quieter and higher: stamina 1 gives volume 0.17 and
            // pitch 0.9, while stamina 0 gives 0.07 and 1.0.
            ClientFishing.sound(SoundEvents.FISHING_BOBBER_SPLASH, 0.07f + visual.snapshot.stamina() * 0.1f, 0.9f + 0.1f * (1f - visual.snapshot.stamina()));
        }
    }

    /** Set when a cancel arrives before the predicted line exists; applied once it does. */
    private static boolean pendingCancel;

    /** Asks the server to cancel the fight and drops it locally. */
    private static void cancel() {
        var visual = ClientFishing.local();
        // Pull 0, no reel, and the final true marks this Intent as a cancel request.
        if (visual != null) PacketDistributor.sendToServer(new FishingNetwork.Intent(visual.snapshot.session(), ++ClientFishing.sequence, 0, false, true));
        // While the cast is only predicted, remember the cancel until the line arrives.
        if (visual == null && ClientFishing.predicted) {
            pendingCancel = true;
            return;
        }
        // When there is no line and no prediction, the local state is still dropped.
        ClientFishing.cancelLocal();
    }

    /**
     * Starting far below zero lets the first reel sound pass the 9-tick gap check.
     */
    private static int lastReelSound = -100;

    @SubscribeEvent
    public void pending(ClientTickEvent.Pre event) {
        // A deferred cancel fires on the first tick the line exists. If control has ended by then,
        // the flag is cleared so it cannot cancel a later fight.
        if (pendingCancel && ClientFishing.local() != null) { pendingCancel = false; cancel(); }
        else if (!ClientFishing.controlling()) pendingCancel = false;
    }

    @SubscribeEvent
    public void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Static state outlives the connection, so it is reset here before the next session.
        pendingCancel = false;
        lastReelSound = -100;
        ClientFishing.reset();
    }
}
