/*
 * Drives a scripted, opt-in end-to-end check of the fishing mod inside a running singleplayer
 * client, one step per client tick. The check is a numbered phase machine: `tick` advances
 * `phase`, uses `phaseAge` as a per-phase delay counter, and fakes player input through key
 * mappings, item use and menu clicks. Phases 0–12 cover casting, fights, cancellations and the
 * portable cooler. Phases 13 and up go through `validateAquariums` for aquariums, the placed
 * cooler, decor and graphics modes, with world setup run on the integrated server's thread. Every
 * outcome ends in `finish`, which restores the options and bindings it changed, writes a PASS or
 * FAIL file and stops the client.
 */
package fr.bellania.betterfishing.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import fr.bellania.betterfishing.Settings;
import fr.bellania.betterfishing.aquarium.AquariumEntity;
import fr.bellania.betterfishing.aquarium.AquariumMenu;
import fr.bellania.betterfishing.game.Fight;
import fr.bellania.betterfishing.server.ValidationWorld;
import fr.bellania.betterfishing.storage.CoolerBlock;
import fr.bellania.betterfishing.storage.CoolerEntity;
import fr.bellania.betterfishing.storage.CoolerMenu;
import fr.bellania.betterfishing.storage.CoolerStorage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

/** Opt-in guided validation of the complete rendered client loop. */
public final class ClientValidation {
    /**
     * True only when the `better_fishing.validation` system property is set and FML reports a
     * non-production environment; every public entry returns at once otherwise.
     */
    public static final boolean ENABLED =
            Boolean.getBoolean("better_fishing.validation") && !FMLEnvironment.production;
    /**
     * When set, phase 0 skips the fishing and cooler phases and jumps straight to the aquarium
     * phases.
     */
    private static final boolean AQUARIUM_ONLY =
            Boolean.getBoolean("better_fishing.aquarium_validation");

    /**
     * Public and only read in this class; phase 2 fails unless it is true by then.
     */
    public static boolean handRendered;
    public static boolean hideCoolerScreen;
    /**
     * Guard the single lid screenshot taken mid-animation in phases 23 and 24.
     */
    private static boolean openingShot;
    private static boolean closingShot;
    /**
     * Counts ticks since the run began and is never reset, so the timeout below applies to the
     * whole run, not to one phase.
     */
    private static int ticks;
    private static int phase;
    /**
     * Ticks spent in the current phase; each transition sets it to 0, and the next tick makes it
     * 1, which is why several phases act on `phaseAge == 1`.
     */
    private static int phaseAge;
    private static int cycles;
    /**
     * Index into CANCEL_STATES for the current cancellation trial.
     */
    private static int trial;
    private static int trialItems;
    /**
     * Number of non-fish catches cancelled so far in phase 1.
     */
    private static int attempts;
    /**
     * Fight stages to reach and then cancel, one per trial in phases 5 and 6, in this order.
     */
    private static final Fight.Stage[] CANCEL_STATES = {
            Fight.Stage.STRUGGLING, Fight.Stage.EXHAUSTED,
            Fight.Stage.CAPTURING, Fight.Stage.SHOWCASE
    };
    private static boolean retryTrial;
    /**
     * Stage seen on the previous phase-1 tick, used to count each entry into EXHAUSTED once.
     */
    private static Fight.Stage previous;
    private static boolean waitingCamera;
    private static boolean showcase;
    private static boolean worldShot;
    private static boolean handShot;
    private static boolean fatigueShot;
    private static boolean dangerShot;
    private static Vec3 start;
    /**
     * Original key and modifier of the four remapped bindings, filled by `remap` and put back by
     * `restore`; null means nothing to restore.
     */
    private static InputConstants.Key[] savedKeys;
    private static KeyModifier[] savedModifiers;
    private static boolean remappingVerified;
    private static boolean coolerVerified;
    /**
     * Fish count in the portable cooler before the withdrawal test and the size of the withdrawn
     * stack, compared again in phases 10 and 11.
     */
    private static int storedBefore;
    private static int withdrawn;
    private static ItemStack testFish;
    private static Vec3 aquariumFishStart;

    public static void tick() {
        if (!ENABLED) return;
        Minecraft minecraft = Minecraft.getInstance();
        // Operator precedence groups the screen test as one clause: the script pauses whenever a
        // screen other than the cooler or aquarium screen is open, and neither counter advances.
        if (minecraft.player == null || minecraft.level == null
                || minecraft.screen != null && !(minecraft.screen instanceof CoolerScreen)
                && !(minecraft.screen instanceof AquariumScreen)) return;
        // Keep ticking while the window is unfocused.
        minecraft.options.pauseOnLostFocus = false;
        ticks++;
        phaseAge++;
        // Mute all sound for the scripted run.
        minecraft.options.getSoundSourceOptionInstance(SoundSource.MASTER).set(0.0);
        // The run fails as soon as the cursor is grabbed or not in normal mode, since all input is
        // simulated and the real mouse must stay free.
        if (minecraft.mouseHandler.isMouseGrabbed() || GLFW.glfwGetInputMode(
                minecraft.getWindow().getWindow(), GLFW.GLFW_CURSOR) != GLFW.GLFW_CURSOR_NORMAL) {
            finish(false, "Validation captured the user's mouse");
            return;
        }
        // The bindings are remapped and checked once, on the first counted tick, before any
        // casting.
        if (ticks == 1 && !remap(minecraft)) {
            finish(false, "Remapped physical key dispatch or prompts are inconsistent");
            return;
        }
        // Released every tick so that a press from `pressPull`, `pressReel` or a click lasts only
        // until the next tick unless it is set again.
        minecraft.options.keyLeft.setDown(false);
        minecraft.options.keyRight.setDown(false);
        minecraft.options.keyDown.setDown(false);
        minecraft.options.keyUse.setDown(false);
        // Sneak is held only in the phases where item use must act as a sneak-use: placing the
        // cooler (21), picking it up (24) and cycling decor without opening the menu (28).
        minecraft.options.keyShift.setDown(
                phase == 21 || phase == 24 || phase == 28);
        // The limit is on total ticks: 4000 ticks is 200 seconds at 20 ticks per second.
        if (ticks > 4000) {
            finish(false, "Timeout in phase " + phase + " trial " + trial);
            return;
        }
        ClientFishing.Visual visual = ClientFishing.local();
        // Phase 0 waits 60 ticks for the world to settle; phase 8 sends the script back here after
        // a non-fish catch.
        if (phase == 0 && phaseAge > 60) {
            if (AQUARIUM_ONLY) {
                startAquariums(minecraft);
                return;
            }
            // Start position is kept so phase 2 can check that pulling never moved the player.
            start = minecraft.player.position();
            cast(minecraft);
            phase = 1;
            phaseAge = 0;
        } else if (phase == 1) {
            // No visual means the server has not yet reported a session; after 100 ticks a failure
            // screenshot is saved.
            if (visual == null) {
                if (phaseAge > 100) {
                    shot(minecraft, "validation-failure.png");
                    finish(false, "No server session after cast; previous=" + previous
                            + "; hurtTime=" + minecraft.player.hurtTime);
                }
                return;
            }
            // A non-fish catch cannot exercise the fish path, so it is cancelled and phase 8
            // restarts from phase 0. The run fails once `attempts` exceeds five.
            if (visual.stage() == Fight.Stage.EXHAUSTED
                    && !visual.snapshot.catchStack().is(ItemTags.FISHES)) {
                KeyMapping.click(FishingClient.CANCEL.getKey());
                phase = 8;
                phaseAge = 0;
                attempts++;
                if (attempts > 5) finish(false, "No fish selected in five validation casts");
                return;
            }
            // After 14 ticks of waiting or casting, the camera must already be the detached
            // third-person back view.
            if ((visual.stage() == Fight.Stage.WAITING || visual.stage() == Fight.Stage.CASTING)
                    && phaseAge > 14) {
                waitingCamera = minecraft.options.getCameraType() == CameraType.THIRD_PERSON_BACK
                        && minecraft.gameRenderer.getMainCamera().isDetached();
                if (!waitingCamera) {
                    finish(false, "Shoulder camera did not start before bite");
                    return;
                }
                if (!worldShot) {
                    shot(minecraft, "validation-waiting.png");
                    worldShot = true;
                }
            }
            // Counts transitions into EXHAUSTED, reported as fatigue cycles in the final message.
            if (visual.stage() == Fight.Stage.EXHAUSTED
                    && previous != Fight.Stage.EXHAUSTED) cycles++;
            previous = visual.stage();
            if (visual.stage() == Fight.Stage.STRUGGLING) {
                // Reel until tension nears the danger zone, capture it once, then pull
                // against the fish.
                if (!dangerShot) {
                    // The threshold is the lower of danger minus 0.04 and warning plus 0.04; for
                    // example, danger 0.9 and warning 0.7 give min(0.86, 0.74) = 0.74.
                    if (visual.snapshot.tension() < Math.min(
                            Settings.DANGER.get() - 0.04,
                            Settings.warningThreshold() + 0.04)) {
                        pressReel();
                        return;
                    }
                    shot(minecraft, "validation-danger.png");
                    dangerShot = true;
                }
                // The snapshot's direction indexes Fight.Direction, and its opposite is the pull
                // that counters the fish.
                pressPull(Fight.Direction.values()[visual.snapshot.direction()].opposite());
                // The struggling screenshot waits at least 100 ticks into the phase and for
                // tension to fall below 0.55.
                if (!handShot && phaseAge > 100 && visual.snapshot.tension() < 0.55) {
                    shot(minecraft, "validation-struggling.png");
                    handShot = true;
                }
            } else if (visual.stage() == Fight.Stage.EXHAUSTED) {
                pressReel();
                if (!fatigueShot && visual.snapshot.age() > 15) {
                    shot(minecraft, "validation-exhausted.png");
                    fatigueShot = true;
                }
            } else if (visual.stage() == Fight.Stage.SHOWCASE && !showcase
                    && visual.snapshot.age() > 20) {
                shot(minecraft, "validation-showcase.png");
                showcase = true;
            }
            // Leaves phase 1 in the showcase's last four ticks; with a duration of 60, that is
            // from age 56.
            if (showcase && visual.stage() == Fight.Stage.SHOWCASE
                    && visual.snapshot.age() >= visual.snapshot.duration() - 4) {
                phase = 2;
                phaseAge = 0;
            }
        } else if (phase == 2 && phaseAge > 35) {
            if (ClientFishing.controlling()
                    || minecraft.options.getCameraType() != CameraType.FIRST_PERSON) {
                finish(false, "Camera or inputs did not return to normal");
                return;
            }
            if (!handRendered) {
                finish(false, "Catch was never rendered in the hand");
                return;
            }
            if (!waitingCamera) {
                finish(false, "No waiting camera evidence");
                return;
            }
            // A fish may sit in the inventory or be auto-stored inside a portable cooler item, so
            // both are counted.
            int count = 0;
            for (ItemStack stack : minecraft.player.getInventory().items) {
                if (stack.is(ItemTags.FISHES)) count += stack.getCount();
                else if (CoolerStorage.isCooler(stack)) {
                    count += CoolerStorage.fishCount(stack);
                }
            }
            if (count != 1) {
                finish(false, "Expected one fish, got " + count);
                return;
            }
            // 0.15 blocks of tolerance from the position taken before the first cast.
            if (minecraft.player.position().distanceTo(start) > .15) {
                finish(false, "Pulling moved the player");
                return;
            }
            // The second cast is cancelled while waiting, 15 ticks after its session appears.
            cast(minecraft);
            phase = 3;
            phaseAge = 0;
        } else if (phase == 3 && visual != null && phaseAge > 15) {
            KeyMapping.click(FishingClient.CANCEL.getKey());
            phase = 4;
            phaseAge = 0;
        } else if (phase == 4 && phaseAge > 35) {
            if (!normal(minecraft)) {
                finish(false, "Waiting cancellation did not restore the camera");
                return;
            }
            phase = 5;
            phaseAge = 0;
        } else if (phase == 5) {
            // Counts rewards before each trial's cast so phase 6 can detect a lost or duplicated
            // reward.
            if (phaseAge == 1) {
                trialItems = rewardCount(minecraft);
                retryTrial = false;
                cast(minecraft);
                return;
            }
            if (visual == null) {
                if (phaseAge > 100) {
                    finish(false, "Missing cancellation trial session " + trial);
                }
                return;
            }
            // Until the target stage appears, `play` keeps the fight going by pulling or reeling.
            Fight.Stage target = CANCEL_STATES[trial];
            boolean invalidEscape = visual.stage() == Fight.Stage.EXHAUSTED
                    && !visual.snapshot.catchStack().is(ItemTags.FISHES);
            if (visual.stage() == target || target == Fight.Stage.STRUGGLING && invalidEscape) {
                // A non-fish catch during the struggling trial is cancelled and the trial
                // is repeated instead of counted.
                retryTrial = target == Fight.Stage.STRUGGLING && invalidEscape;
                KeyMapping.click(FishingClient.CANCEL.getKey());
                phase = 6;
                phaseAge = 0;
            } else {
                play(minecraft, visual);
            }
        } else if (phase == 6 && phaseAge > 35) {
            if (!normal(minecraft)) {
                finish(false, "Cancellation left inputs or camera active in "
                        + CANCEL_STATES[trial]);
                return;
            }
            // Stages whose ordinal is at or after CAPTURING expect one extra reward; for example,
            // with `trialItems` of 3, cancelling in CAPTURING expects 4.
            int expected = trialItems + (CANCEL_STATES[trial].ordinal()
                    >= Fight.Stage.CAPTURING.ordinal() ? 1 : 0);
            if (rewardCount(minecraft) != expected) {
                finish(false, "Reward lost or duplicated after cancelling "
                        + CANCEL_STATES[trial]);
                return;
            }
            // A retried trial keeps its index, and phase 5 then recasts for the same stage; after
            // the last entry the script moves to phase 7.
            if (!retryTrial) trial++;
            phase = trial >= CANCEL_STATES.length ? 7 : 5;
            phaseAge = 0;
        } else if (phase == 7) {
            // Casting and cancelling in the same tick tests cancellation during the casting stage.
            if (phaseAge == 1) {
                cast(minecraft);
                KeyMapping.click(FishingClient.CANCEL.getKey());
            } else if (phaseAge > 40) {
                if (!normal(minecraft)) {
                    finish(false, "Casting cancellation did not restore the camera");
                    return;
                }
                phase = 9;
                phaseAge = 0;
            }
        } else if (phase == 8 && phaseAge > 35) {
            if (!normal(minecraft)) {
                finish(false, "Could not cancel a non-fish validation catch");
                return;
            }
            phase = 0;
            phaseAge = 0;
        } else if (phase == 9) {
            if (phaseAge == 1) {
                // Hotbar slot 1 is the portable cooler, which phase 11 also reads as inventory
                // item 1.
                minecraft.player.getInventory().selected = 1;
                minecraft.gameMode.useItem(minecraft.player, InteractionHand.MAIN_HAND);
            }
            if (minecraft.screen instanceof CoolerScreen && minecraft.player.containerMenu
                    instanceof CoolerMenu menu && phaseAge > 15) {
                storedBefore = menuFishCount(menu);
                // Besides the cooler storage, the menu must have exactly 63 slots and at least one
                // fish stored by the earlier catch.
                if (menu.slots.size() != 63 || storedBefore < 1) {
                    finish(false, "Cooler did not expose 27 slots with automatically stored fish");
                    return;
                }
                shot(minecraft, "validation-cooler.png");
                // Slots below CoolerStorage.CAPACITY are cooler storage. The first fish slot found
                // is copied before the shift-click so its exact components can be matched after it
                // moves.
                int source = -1;
                for (int i = 0; i < CoolerStorage.CAPACITY; i++) {
                    if (menu.slots.get(i).getItem().is(ItemTags.FISHES)) {
                        source = i;
                        break;
                    }
                }
                testFish = menu.slots.get(source).getItem().copy();
                withdrawn = testFish.getCount();
                minecraft.gameMode.handleInventoryMouseClick(menu.containerId, source, 0,
                        ClickType.QUICK_MOVE, minecraft.player);
                phase = 10;
                phaseAge = 0;
            } else if (phaseAge > 100) {
                finish(false, "Portable cooler screen did not open");
                return;
            }
        } else if (phase == 10 && phaseAge > 15) {
            // The menu's stored fish count must have dropped by exactly the withdrawn stack size.
            if (!(minecraft.player.containerMenu instanceof CoolerMenu menu)
                    || menuFishCount(menu) != storedBefore - withdrawn) {
                finish(false, "Cooler shift withdrawal did not synchronize");
                return;
            }
            int cursor = -1;
            // Searches only the player-inventory part of the menu, from CAPACITY upward, for a
            // stack with the same item and components as the copy.
            for (int i = CoolerStorage.CAPACITY; i < menu.slots.size(); i++) {
                if (ItemStack.isSameItemSameComponents(menu.slots.get(i).getItem(), testFish)) {
                    cursor = i;
                    break;
                }
            }
            if (cursor < 0) {
                finish(false, "Withdrawn fish lost its attributes");
                return;
            }
            minecraft.gameMode.handleInventoryMouseClick(menu.containerId, cursor, 0,
                    ClickType.QUICK_MOVE, minecraft.player);
            phase = 11;
            phaseAge = 0;
        } else if (phase == 11 && phaseAge > 15) {
            // Shift-inserting the fish back must restore the count both in the open menu and in
            // the cooler item's stored contents.
            if (!(minecraft.player.containerMenu instanceof CoolerMenu menu)
                    || menuFishCount(menu) != storedBefore
                    || CoolerStorage.fishCount(minecraft.player.getInventory().getItem(1))
                            != storedBefore) {
                finish(false, "Cooler shift insertion or item persistence did not synchronize");
                return;
            }
            minecraft.player.closeContainer();
            phase = 12;
            phaseAge = 0;
            coolerVerified = true;
        } else if (phase == 12 && phaseAge > 15) {
            // Reaching the aquarium phases requires the cooler checks to have passed.
            if (!normal(minecraft) || !coolerVerified) {
                finish(false, "Fishing did not finish normally");
                return;
            }
            startAquariums(minecraft);
        } else if (phase >= 13) {
            validateAquariums(minecraft);
        }
    }

    /**
     * Aquarium used for direct insertion, menu and transfer checks; it is also the first cell of
     * the nine-aquarium grid checked in phase 13.
     */
    private static final BlockPos AQUARIUM = new BlockPos(-5, 64, -13);
    private static ItemStack placedCoolerExpected;
    private static int decorTrial;
    private static int expectedDecor;
    /**
     * Index over all graphics-mode and camera-angle combinations: the mode is `textureView /
     * TEXTURE_ANGLES.length` and the angle is `textureView % TEXTURE_ANGLES.length`.
     */
    private static int textureView;
    private static GraphicsStatus savedGraphics;

    /**
     * World setup runs on the integrated server's thread through `execute`, so the server player
     * is looked up by UUID inside the task. The renderer counters are cleared so phase 13 counts
     * only renders after setup.
     */
    private static void startAquariums(Minecraft minecraft) {
        UUID id = minecraft.player.getUUID();
        minecraft.getSingleplayerServer().execute(() -> ValidationWorld.aquariums(
                minecraft.getSingleplayerServer().getPlayerList().getPlayer(id)));
        phase = 13;
        phaseAge = 0;
        AquariumRenderer.validationFishRendered = 0;
        AquariumRenderer.validationDecorsRendered = 0;
        minecraft.player.getInventory().selected = 4;
    }

    /**
     * Returns null when the block entity at AQUARIUM is missing or is not an aquarium.
     */
    private static AquariumEntity aquarium(Minecraft minecraft) {
        return minecraft.level.getBlockEntity(AQUARIUM) instanceof AquariumEntity blockEntity
                ? blockEntity : null;
    }

    /**
     * Right-clicks AQUARIUM's north face, whose hit point lies half a block toward negative z from
     * the block centre.
     */
    private static void openAquarium(Minecraft minecraft) {
        minecraft.gameMode.useItemOn(minecraft.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(AQUARIUM).add(0, 0, -.5), Direction.NORTH,
                        AQUARIUM, false));
    }

    /**
     * Continues the phase machine from phase 13. Phases after 23 run in the order 27, 24, 25, 26,
     * then 28 and 29 repeated once per decor, then 30, which finishes the run.
     */
    private static void validateAquariums(Minecraft minecraft) {
        // Hide the HUD for the overview and decor screenshots.
        if (phase == 13 && phaseAge == 31 || phase == 28 && phaseAge == 16) {
            minecraft.options.hideGui = true;
        }
        if ((phase == 23 || phase == 24)
                && minecraft.level.getBlockEntity(COOLER_POS) instanceof CoolerEntity cooler) {
            float openness = cooler.lidOpenness(1);
            // Capture once within each animation's middle range instead of the settled endpoint.
            if (phase == 23 && !openingShot && openness > .3f && openness < .9f) {
                shot(minecraft, "validation-lid-opening.png");
                openingShot = true;
            }
            if (phase == 24 && !closingShot && openness > .15f && openness < .8f) {
                shot(minecraft, "validation-lid-closing.png");
                closingShot = true;
            }
        }
        if (phase == 13 && phaseAge > 35) {
            // At least 40 fish-model renders must have been counted since `startAquariums`.
            if (AquariumRenderer.validationFishRendered < 40) {
                finish(false, "Aquarium fish models were not actually rendered");
                return;
            }
            int visible = 0;
            // Nine aquariums sit on a 3×3 grid spaced 4 blocks apart; for example, `selected` 5
            // gives x = -5 + 2·4 = 3 and z = -13 + 1·4 = -9.
            for (int selected = 0; selected < 9; selected++) {
                if (minecraft.level.getBlockEntity(new BlockPos(-5 + selected % 3 * 4, 64,
                        -13 + selected / 3 * 4)) instanceof AquariumEntity) visible++;
            }
            if (visible != 9) {
                finish(false, "Nine aquarium volumes did not synchronize to the client");
                return;
            }
            if (AquariumRenderer.validationDecorsRendered != 15) {
                finish(false, "Not all four aquarium decors were rendered");
                return;
            }
            shot(minecraft, "validation-aquariums.png");
            minecraft.options.hideGui = false;
            // Records fish 0's swim position in the grid's last aquarium, so phase 14 can check
            // that it moved at least 0.1 blocks after 35 ticks.
            aquariumFishStart = AquariumRenderer.swimPosition(
                    (AquariumEntity) minecraft.level.getBlockEntity(new BlockPos(3, 64, -5)),
                    0, minecraft.level.getGameTime());
            phase = 14;
            phaseAge = 0;
        } else if (phase == 14 && phaseAge > 35) {
            AquariumEntity aquarium = (AquariumEntity) minecraft.level.getBlockEntity(
                    new BlockPos(3, 64, -5));
            if (aquariumFishStart.distanceTo(AquariumRenderer.swimPosition(aquarium, 0,
                    minecraft.level.getGameTime())) < .1) {
                finish(false, "Fish did not move inside the aquarium");
                return;
            }
            UUID id = minecraft.player.getUUID();
            // `teleport` takes x, y, z, yaw and pitch, and runs on the server thread like the
            // other world changes.
            minecraft.getSingleplayerServer().execute(() -> minecraft.getSingleplayerServer()
                    .getPlayerList().getPlayer(id).connection
                    .teleport(-5, 64, -15, 0, 5));
            minecraft.player.getInventory().selected = 2;
            phase = 15;
            phaseAge = 0;
        } else if (phase == 15 && phaseAge > 15) {
            // Right-clicking with the hotbar slot 2 stack inserts a fish directly into the
            // aquarium.
            openAquarium(minecraft);
            phase = 16;
            phaseAge = 0;
        } else if (phase == 16 && phaseAge > 15) {
            // After direct insertion, aquarium slot 0 must hold a fish and the held stack must be
            // down to 5.
            if (aquarium(minecraft) == null || aquarium(minecraft).fish.getItem(0).isEmpty()
                    || minecraft.player.getMainHandItem().getCount() != 5) {
                finish(false, "Direct fish insertion did not synchronize");
                return;
            }
            // Using the block with hotbar slot 3 selected opens the aquarium menu instead.
            minecraft.player.getInventory().selected = 3;
            openAquarium(minecraft);
            phase = 17;
            phaseAge = 0;
        } else if (phase == 17 && phaseAge > 15) {
            // The menu must have 41 slots, which leaves 36 after the five fish slots named in the
            // failure message.
            if (!(minecraft.screen instanceof AquariumScreen)
                    || !(minecraft.player.containerMenu instanceof AquariumMenu menu)
                    || menu.slots.size() != 41) {
                finish(false, "Five-slot aquarium screen did not open");
                return;
            }
            // Shift-clicks menu slot 34, which phase 18 treats as inventory slot 2.
            minecraft.gameMode.handleInventoryMouseClick(menu.containerId, 34, 0,
                    ClickType.QUICK_MOVE, minecraft.player);
            phase = 18;
            phaseAge = 0;
        } else if (phase == 18 && phaseAge > 15) {
            // The transfer stops at five fish in total: the 1 already inside plus 4 moved from the
            // stack of 5 leaves 1 in inventory slot 2.
            if (aquarium(minecraft).fish.getItems().stream().mapToInt(ItemStack::getCount).sum() != 5
                    || minecraft.player.getInventory().getItem(2).getCount() != 1) {
                finish(false, "Aquarium shift transfer exceeded or failed the five-fish limit");
                return;
            }
            shot(minecraft, "validation-aquarium-menu.png");
            AbstractContainerMenu menu = minecraft.player.containerMenu;
            // Shift-clicking aquarium slot 0 back must empty it and bring inventory slot 2 to 2
            // fish.
            minecraft.gameMode.handleInventoryMouseClick(menu.containerId, 0, 0,
                    ClickType.QUICK_MOVE, minecraft.player);
            phase = 19;
            phaseAge = 0;
        } else if (phase == 19 && phaseAge > 15) {
            if (!aquarium(minecraft).fish.getItem(0).isEmpty()
                    || minecraft.player.getInventory().getItem(2).getCount() != 2) {
                finish(false, "Aquarium withdrawal was lost or duplicated");
                return;
            }
            minecraft.player.closeContainer();
            phase = 20;
            phaseAge = 0;
        } else if (phase == 20 && phaseAge > 20) {
            shot(minecraft, "validation-aquarium-close.png");
            // Copy of the filled cooler item, kept so the later pickup can be compared component
            // for component.
            placedCoolerExpected = minecraft.player.getInventory().getItem(1).copy();
            UUID id = minecraft.player.getUUID();
            minecraft.getSingleplayerServer().execute(() -> {
                ServerPlayer player = minecraft.getSingleplayerServer().getPlayerList().getPlayer(id);
                // Survival mode is set before the sneak placement and pickup checks.
                player.setGameMode(GameType.SURVIVAL);
                player.connection.teleport(-8, 64, -9, 0, 22);
            });
            minecraft.player.getInventory().selected = 1;
            phase = 21;
            phaseAge = 0;
        } else if (phase == 21 && phaseAge > 20) {
            // Sneak is held in phase 21, so using the support block's top face places the cooler
            // at COOLER_POS.
            useCooler(minecraft, true);
            phase = 22;
            phaseAge = 0;
        } else if (phase == 22 && phaseAge > 20) {
            // The placed block entity must hold every stored fish, and the hotbar slot must be
            // empty.
            if (!(minecraft.level.getBlockEntity(COOLER_POS) instanceof CoolerEntity placed)
                    || !minecraft.player.getInventory().getItem(1).isEmpty()
                    || placed.contents.getItems().stream().mapToInt(ItemStack::getCount).sum()
                            != CoolerStorage.fishCount(placedCoolerExpected)) {
                finish(false, "Sneak placement did not transfer the complete cooler");
                return;
            }
            shot(minecraft, "validation-cooler-placed.png");
            minecraft.player.getInventory().selected = 3;
            CoolerRenderer.validationOpening = false;
            CoolerRenderer.validationClosing = false;
            // Open the placed cooler by right click with its screen hidden so the lid
            // animation can be captured.
            hideCoolerScreen = true;
            useCooler(minecraft, false);
            phase = 23;
            phaseAge = 0;
        } else if (phase == 23 && phaseAge > 20) {
            // A plain right-click on the placed cooler must open a 63-slot menu and set the block
            // state's OPEN property.
            if (!(minecraft.screen instanceof CoolerScreen)
                    || minecraft.player.containerMenu.slots.size() != 63
                    || !minecraft.level.getBlockState(COOLER_POS).getValue(CoolerBlock.OPEN)) {
                finish(false, "Placed cooler inventory or physical open lid failed");
                return;
            }
            // The lid must be fully open and must have animated, which
            // `CoolerRenderer.validationOpening` reports.
            if (!CoolerRenderer.validationOpening
                    || ((CoolerEntity) minecraft.level.getBlockEntity(COOLER_POS))
                            .lidOpenness(1) < .99f) {
                finish(false, "Lid did not animate through intermediate opening angles");
                return;
            }
            shot(minecraft, "validation-lid-open.png");
            hideCoolerScreen = false;
            phase = 27;
            phaseAge = 0;
        } else if (phase == 27 && phaseAge > 5) {
            // With `hideCoolerScreen` cleared, this screenshot shows the placed cooler's menu;
            // closing it should start the lid closing.
            shot(minecraft, "validation-cooler-placed-menu.png");
            minecraft.player.closeContainer();
            minecraft.player.getInventory().selected = 2;
            phase = 24;
            phaseAge = 0;
        } else if (phase == 24 && phaseAge > 20) {
            // Checked 20 ticks after closing: the block state and the rendered lid must both be
            // closed.
            if (minecraft.level.getBlockState(COOLER_POS).getValue(CoolerBlock.OPEN)) {
                finish(false, "Placed cooler lid did not close");
                return;
            }
            if (!CoolerRenderer.validationClosing
                    || ((CoolerEntity) minecraft.level.getBlockEntity(COOLER_POS))
                            .lidOpenness(1) > .01f) {
                finish(false, "Lid did not animate through intermediate closing angles");
                return;
            }
            shot(minecraft, "validation-lid-closed.png");
            // Sneak is held in phase 24, so this use picks the cooler back up.
            useCooler(minecraft, false);
            phase = 25;
            phaseAge = 0;
        } else if (phase == 25 && phaseAge > 20) {
            var coolers = minecraft.player.getInventory().items.stream()
                    .filter(CoolerStorage::isCooler).toList();
            // The block must be gone and exactly one cooler item must remain, identical to the
            // copy taken before placement.
            if (!minecraft.level.getBlockState(COOLER_POS).isAir() || coolers.size() != 1
                    || !ItemStack.isSameItemSameComponents(coolers.getFirst(), placedCoolerExpected)) {
                finish(false, "Sneak pickup lost or duplicated the cooler or its fish components");
                return;
            }
            minecraft.player.getInventory().selected = 1;
            phase = 26;
            phaseAge = 0;
        } else if (phase == 26 && phaseAge > 5) {
            shot(minecraft, "validation-cooler-recovered.png");
            minecraft.player.getInventory().selected = 3;
            UUID id = minecraft.player.getUUID();
            minecraft.getSingleplayerServer().execute(() -> {
                ServerPlayer player = minecraft.getSingleplayerServer().getPlayerList().getPlayer(id);
                player.setGameMode(GameType.CREATIVE);
                player.connection.teleport(-5.6, 64, -7.8, -23, 14);
            });
            decorTrial = 0;
            phase = 28;
            phaseAge = 0;
        } else if (phase == 28 && phaseAge > 20) {
            AquariumEntity aquarium = (AquariumEntity) minecraft.level.getBlockEntity(DECOR_POS);
            shot(minecraft, "validation-decor-" + aquarium.decor().name().toLowerCase(
                    Locale.ROOT) + ".png");
            minecraft.options.hideGui = false;
            // Cycles to the next decor ordinal and wraps the last back to 0.
            expectedDecor = (aquarium.decor().ordinal() + 1) % AquariumEntity.Decor.values().length;
            // With sneak held in phase 28, using the block must cycle the decor and not open a
            // menu.
            minecraft.gameMode.useItemOn(minecraft.player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(DECOR_POS), Direction.NORTH, DECOR_POS, false));
            phase = 29;
            phaseAge = 0;
        } else if (phase == 29 && phaseAge > 15) {
            AquariumEntity aquarium = (AquariumEntity) minecraft.level.getBlockEntity(DECOR_POS);
            // Decor must have advanced, no screen may be open, and the five fish from phase 18
            // must be untouched.
            if (aquarium.decor().ordinal() != expectedDecor || minecraft.screen != null
                    || aquarium.fish.getItems().stream().mapToInt(ItemStack::getCount).sum() != 5) {
                finish(false, "Decor cycling failed to synchronize or changed fish/menu state");
                return;
            }
            decorTrial++;
            // Loops once per decor, so each decor is shot once and the cycle ends on its starting
            // decor.
            if (decorTrial < AquariumEntity.Decor.values().length) {
                phase = 28;
                phaseAge = 0;
            } else {
                // Original graphics mode, which `restore` puts back.
                savedGraphics = minecraft.options.graphicsMode().get();
                textureView = 0;
                phase = 30;
                phaseAge = 0;
            }
        } else if (phase == 30) {
            // On a new view, switches graphics mode only when needed, rebuilds the level renderer,
            // and moves the player as a spectator to the view's position.
            if (phaseAge == 1) {
                GraphicsStatus mode = TEXTURE_MODES[textureView / TEXTURE_ANGLES.length];
                if (minecraft.options.graphicsMode().get() != mode) {
                    minecraft.options.graphicsMode().set(mode);
                    minecraft.levelRenderer.allChanged();
                }
                minecraft.options.hideGui = true;
                double[] view = TEXTURE_ANGLES[textureView % TEXTURE_ANGLES.length];
                UUID id = minecraft.player.getUUID();
                minecraft.getSingleplayerServer().execute(() -> {
                    ServerPlayer player = minecraft.getSingleplayerServer().getPlayerList()
                            .getPlayer(id);
                    player.setGameMode(GameType.SPECTATOR);
                    player.connection.teleport(view[0], view[1], view[2],
                            (float) view[3], (float) view[4]);
                });
            }
            // Gives the mode change and teleport 30 ticks to settle before checking and shooting.
            if (phaseAge <= 30) return;
            if (minecraft.options.graphicsMode().get() != TEXTURE_MODES[
                    textureView / TEXTURE_ANGLES.length]) {
                finish(false, "Requested graphics mode was not applied");
                return;
            }
            String angle = TEXTURE_NAMES[textureView % TEXTURE_ANGLES.length];
            // For example, `textureView` 8 uses mode index 8 / 6 = 1 (FANCY) and angle 8 % 6 = 2
            // ("back").
            shot(minecraft, "validation-textures-" + minecraft.options.graphicsMode().get()
                    .name().toLowerCase(Locale.ROOT) + "-" + angle + ".png");
            textureView++;
            // Resetting `phaseAge` repeats phase 30 for the next view; after all 3 × 6 views, the
            // run passes.
            if (textureView < TEXTURE_MODES.length * TEXTURE_ANGLES.length) {
                phaseAge = 0;
                return;
            }
            finish(true, (AQUARIUM_ONLY ? "Aquarium and cooler run"
                    : "Real loop; fatigue cycles=" + cycles + "; handRendered=" + handRendered
                    + "; waitingCamera=" + waitingCamera + "; dangerRecovered=" + dangerShot
                    + "; remappedKeys=" + remappingVerified + "; cooler27Slots/AutoStorage/Transfers=true"
                    + "; all six cancellations checked") + "; aquarium9Sizes/AnimatedFish/5Slots/Insertion/Transfers=true"
                    + "; decor4Rendered/CyclingSync/FishPreserved=true"
                    + "; coolerSneakPlacement/PlacedMenu/Lid/Pickup/Components=true"
                    + "; lidOpening/ClosingIntermediateAngles=true"
                    + "; textures18Views/FastFancyFabulous=true"
                    + "; mouseFree=true");
        }
    }

    /**
     * The row and column of a graphics-mode and camera-angle combination are read from these three
     * arrays, indexed as described for `textureView`.
     */
    private static final GraphicsStatus[] TEXTURE_MODES = {
            GraphicsStatus.FAST, GraphicsStatus.FANCY, GraphicsStatus.FABULOUS
    };
    private static final String[] TEXTURE_NAMES = {"front", "right", "back", "left", "above", "inside"};
    /**
     * Each row is the x, y, z, yaw and pitch passed to `teleport`, paired by index with
     * TEXTURE_NAMES.
     */
    private static final double[][] TEXTURE_ANGLES = {
            {2.4, 64, -8.5, -19.6, 1.5},
            {8.5, 64, -2.4, 109.6, 1.5},
            {5.6, 64, .5, 160.4, 1.5},
            {-.5, 64, -5.6, -70.4, 1.5},
            {2.4, 68, -7.5, -24.6, 46.9},
            {4, 64.7, -4, 0, 30}
    };
    private static final BlockPos DECOR_POS = new BlockPos(-5, 64, -5);
    private static final BlockPos COOLER_POS = new BlockPos(-8, 64, -7);

    /**
     * With `onSupport`, it clicks the top face of the block below COOLER_POS, which places a held
     * block at COOLER_POS. Without it, it clicks COOLER_POS's north face, 0.4 blocks from the
     * centre.
     */
    private static void useCooler(Minecraft minecraft, boolean onSupport) {
        BlockPos target = onSupport ? COOLER_POS.below() : COOLER_POS;
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(target).add(
                0, onSupport ? .5 : 0, onSupport ? 0 : -.4),
                onSupport ? Direction.UP : Direction.NORTH, target, false);
        minecraft.gameMode.useItemOn(minecraft.player, InteractionHand.MAIN_HAND, hit);
    }

    /**
     * Normal means the fishing controls have released the player and the camera is back in first
     * person.
     */
    private static boolean normal(Minecraft minecraft) {
        return !ClientFishing.controlling()
                && minecraft.options.getCameraType() == CameraType.FIRST_PERSON;
    }

    private static int rewardCount(Minecraft minecraft) {
        int count = 0;
        // Counts every non-rod item, using the stored fish count for portable coolers.
        for (ItemStack stack : minecraft.player.getInventory().items) {
            if (CoolerStorage.isCooler(stack)) {
                count += CoolerStorage.fishCount(stack);
            } else if (!stack.is(Items.FISHING_ROD)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * Counts only fish-tagged items in the menu's backing storage, ignoring the player's slots.
     */
    private static int menuFishCount(CoolerMenu menu) {
        return menu.storage().getItems().stream().filter(stack -> stack.is(ItemTags.FISHES))
                .mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Holds the fight open during cancellation trials by countering pulls and reeling when
     * exhausted; other stages get no input.
     */
    private static void play(Minecraft minecraft, ClientFishing.Visual visual) {
        if (visual.stage() == Fight.Stage.STRUGGLING) {
            pressPull(Fight.Direction.values()[visual.snapshot.direction()].opposite());
        } else if (visual.stage() == Fight.Stage.EXHAUSTED) {
            pressReel();
        }
    }

    /**
     * The order here matches `keys` in `remap` and the arrays saved for `restore`.
     */
    private static KeyMapping[] bindings(Minecraft minecraft) {
        return new KeyMapping[] {
                minecraft.options.keyLeft, minecraft.options.keyRight,
                minecraft.options.keyDown, minecraft.options.keyUse
        };
    }

    /**
     * Rebinds the four mappings to J, L, K and R without modifiers, rebuilds the key lookup, then
     * checks each one. The prompt label must equal the key's name, and pressing the key must give
     * the matching pull, or for R the use key. The original bindings are saved first, so `finish`
     * can restore them even when this returns false.
     */
    private static boolean remap(Minecraft minecraft) {
        KeyMapping[] bindings = bindings(minecraft);
        savedKeys = new InputConstants.Key[4];
        savedModifiers = new KeyModifier[4];
        String[] keys = {"key.keyboard.j", "key.keyboard.l", "key.keyboard.k", "key.keyboard.r"};
        for (int i = 0; i < 4; i++) {
            savedKeys[i] = bindings[i].getKey();
            savedModifiers[i] = bindings[i].getKeyModifier();
            bindings[i].setKeyModifierAndCode(KeyModifier.NONE, InputConstants.getKey(keys[i]));
        }
        KeyMapping.resetMapping();
        Fight.Pull[] pulls = {Fight.Pull.LEFT, Fight.Pull.RIGHT, Fight.Pull.BACK};
        for (int i = 0; i < 4; i++) {
            InputConstants.Key key = InputConstants.getKey(keys[i]);
            if (!FishingControls.label(bindings[i]).getString()
                    .equals(key.getDisplayName().getString())) return false;
            KeyMapping.set(key, true);
            boolean action = i == 3
                    ? FishingControls.useKey().isDown()
                    : FishingControls.readPull() == pulls[i];
            KeyMapping.set(key, false);
            if (!action) return false;
        }
        remappingVerified = true;
        return true;
    }

    private static void pressPull(Fight.Pull pull) {
        // Any pull other than the three remapped directions throws.
        String key = switch (pull) {
            case LEFT -> "key.keyboard.j";
            case RIGHT -> "key.keyboard.l";
            case BACK -> "key.keyboard.k";
            default -> throw new IllegalArgumentException();
        };
        KeyMapping.set(InputConstants.getKey(key), true);
    }

    private static void pressReel() {
        KeyMapping.set(InputConstants.getKey("key.keyboard.r"), true);
    }

    /**
     * Puts back everything the run changed: HUD, cooler screen flag, graphics mode, sneak and key
     * bindings. The nulling makes a second call harmless.
     */
    private static void restore(Minecraft minecraft) {
        hideCoolerScreen = false;
        minecraft.options.hideGui = false;
        if (savedGraphics != null) {
            minecraft.options.graphicsMode().set(savedGraphics);
            minecraft.levelRenderer.graphicsChanged();
            savedGraphics = null;
        }
        minecraft.options.keyShift.setDown(false);
        if (savedKeys == null) return;
        KeyMapping[] bindings = bindings(minecraft);
        for (int i = 0; i < 4; i++) {
            bindings[i].setDown(false);
            bindings[i].setKeyModifierAndCode(savedModifiers[i], savedKeys[i]);
        }
        KeyMapping.resetMapping();
        savedKeys = null;
        savedModifiers = null;
    }

    /**
     * Hotbar slot 0 holds the rod used for every cast.
     */
    private static void cast(Minecraft minecraft) {
        minecraft.player.getInventory().selected = 0;
        // Cast at a shallow pitch, then tilt the view down for the rest of the run.
        minecraft.player.setXRot(8);
        minecraft.gameMode.useItem(minecraft.player, InteractionHand.MAIN_HAND);
        minecraft.player.setXRot(22);
        LogUtils.getLogger().info("BETTER_FISHING_VALIDATION cast at tick {}", ticks);
    }

    /**
     * Saves the framebuffer under the game directory; the callback logs the file name, not the
     * result message.
     */
    private static void shot(Minecraft minecraft, String name) {
        Screenshot.grab(minecraft.gameDirectory, name, minecraft.getMainRenderTarget(),
                message -> LogUtils.getLogger().info(
                        "BETTER_FISHING_VALIDATION screenshot {}", name));
    }

    /**
     * Phase 99 matches no branch, so no step runs again before the client stops. The result file
     * is written to the working directory, and an I/O failure is rethrown unchecked.
     */
    private static void finish(boolean success, String message) {
        phase = 99;
        restore(Minecraft.getInstance());
        LogUtils.getLogger().info("BETTER_FISHING_VALIDATION {}: {}",
                success ? "PASS" : "FAIL", message);
        try {
            Files.writeString(Path.of("validation-result.txt"),
                    (success ? "PASS" : "FAIL") + "\n" + message + "\n");
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
        Minecraft.getInstance().stop();
    }

    private ClientValidation() {}
}
