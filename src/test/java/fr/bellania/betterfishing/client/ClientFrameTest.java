/*
 * Plays fishing through the client as a person would, reading each rendered frame as text: camera
 * mode, HUD labels and sprites, models and block lists. until is the main loop, alternating a
 * frame, an action chosen from it and a tick. hold keeps the set of pressed keys in step with what
 * is wanted, and play chooses keys from the HUD text. Main.paced is turned off before each session
 * starts and set back after each test.
 */
package fr.bellania.betterfishing.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.*;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.main.Main;
import net.neoforged.neoforge.client.settings.KeyModifier;
import org.junit.jupiter.api.*;

class ClientFrameTest {
    private Main game;
    /**
     * Keys currently pressed in the session, so hold releases only those no longer wanted and
     * presses only new ones.
     */
    private final Set<String> held = new HashSet<>();

    @BeforeEach void start() { Main.paced = false; game = Main.start(); game.run("tick"); }
    @AfterEach void pace() { Main.paced = true; }

    private String frame() { return game.run("frame"); }

    /** Ticks until the frame passes the check, acting on each frame before its tick; at least 2 ms apart for the camera's timed transitions. */
    private String until(Predicate<String> check, int ticks, Consumer<String> each) {
        // The check runs before the action, so a frame that already passes returns without
        // ticking. Past the limit the test fails showing a fresh frame, and the generic return of
        // fail lets the method end without a value.
        for (int i = 0; i < ticks; i++) {
            String frame = frame();
            if (check.test(frame)) return frame;
            each.accept(frame);
            game.run("tick");
            LockSupport.parkNanos(2_000_000);
        }
        return fail("not reached in " + ticks + " ticks:\n" + frame());
    }

    /** Holds exactly these keys. */
    private void hold(String... keys) {
        // Copying held first lets the loop remove from the set while walking it. Called with no
        // keys, every held key is released.
        for (String key : List.copyOf(held)) if (!List.of(keys).contains(key)) { game.run("release " + key); held.remove(key); }
        for (String key : keys) if (held.add(key)) game.run("press " + key);
    }

    private static String shownKey(String frame) {
        // Index 3 of the split on quotes is the first quoted text after "Hold", since index 0 is
        // empty and 1 is Hold itself: "Hold"\nhud sprite … "J" gives J. With no such label it
        // returns null.
        int hold = frame.indexOf("\"Hold\"\nhud sprite");
        return hold < 0 ? null : frame.substring(hold).split("\"")[3];
    }

    /** Plays as the HUD says: lets go in danger, reels when told, else holds the key shown. */
    private void play(String frame) {
        // Priority runs danger, then reel, then a shown key. The key letter is lower-cased into
        // its mapping name, so J becomes key.keyboard.j. A frame matching none of these leaves the
        // held keys as they are.
        if (frame.contains("\"Release!\"")) hold();
        else if (frame.contains("\"Reel in\"")) hold("key.mouse.right");
        else if (shownKey(frame) != null) hold("key.keyboard." + shownKey(frame).toLowerCase(Locale.ROOT));
    }

    /** Casts and waits for a bite: the fight panel for a fish, the retrieve panel for anything else. */
    private String bite() {
        // Presses use on each frame until the waiting label appears, within 20 ticks, then waits
        // up to 2000 ticks for either a pull prompt or the retrieve prompt.
        until(f -> f.contains("\"Waiting for a bite...\""), 20, f -> game.run("use"));
        return until(f -> f.contains("\"Pull ") || f.contains("\"Retrieve\""), 2000, f -> {});
    }

    @Test
    void fightPlayedByRemappedKeysShowsItsPanelsAndMovesTheCamera() {
        var options = game.minecraft.options;
        // Rebinding left and right to J and L and rebuilding the key lookup means the HUD must
        // show the remapped letters. The finally block restores A and D.
        options.keyLeft.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.getKey("key.keyboard.j"));
        options.keyRight.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.getKey("key.keyboard.l"));
        KeyMapping.resetMapping();
        try {
            assertTrue(frame().startsWith("camera first_person at"));
            String fight = bite();
            // A non-fish catch shows Retrieve, so the test cancels with X, releases everything,
            // ticks and casts again until a fish fight appears.
            while (fight.contains("\"Retrieve\"")) { hold("key.keyboard.x"); hold(); game.run("tick"); fight = bite(); }
            // The direction named in the prompt must map to the key shown: "Pull left" must show
            // J, and back keeps the default S.
            assertEquals(Map.of("left", "J", "right", "L", "back", "S").get(fight.split("\"Pull ")[1].split("\"")[0]), shownKey(fight), fight);
            assertTrue(fight.contains("line_strip=25") && fight.matches("(?s).*\nmodel minecraft:(cod|salmon|pufferfish|tropical_fish) at .*"), fight);
            // Holds reel plus a key that never matches the prompt, J when told to pull back and S
            // otherwise, until danger shows.
            String danger = until(f -> f.contains("\"Danger\""), 200, f -> hold("key.mouse.right", f.contains("\"Pull back\"") ? "key.keyboard.j" : "key.keyboard.s"));
            // In danger both warnings share the #ffff5555 colour and the Hold prompt is gone.
            assertTrue(danger.contains("#ffff5555 \"Release!\"") && danger.contains("#ffff5555 \"Danger\"") && !danger.contains("\"Hold\""), danger);
            // From here play follows the HUD: until the camera detaches, then until the reel
            // prompt with its progress bar, then until the showcase reports a weight and a new
            // record.
            until(f -> f.contains(" detached "), 400, this::play);
            String reel = until(f -> f.contains("\"Reel in\""), 1000, this::play);
            assertTrue(reel.contains("\"Progress\"") && reel.contains("experience_bar_background"), reel);
            String showcase = until(f -> f.contains(" kg · ") && f.contains("\"New record!\""), 1000, this::play);
            assertTrue(showcase.contains("\"Skip\"") && showcase.contains("\"X\""), showcase);
            hold();
            // After every key is let go, the camera must come back to first person with no HUD
            // drawn.
            until(f -> f.startsWith("camera first_person at") && !f.contains("hud "), 400, f -> {});
            // The caught item's tooltip must give weight with two decimals, length in cm, and the
            // record marker.
            assertTrue(game.run("inv").matches("(?s).*tooltip \\[[^\\]]*, \\d+\\.\\d\\d kg · \\d+ cm, Personal record at capture].*"));
        } finally {
            options.keyLeft.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.getKey("key.keyboard.a"));
            options.keyRight.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.getKey("key.keyboard.d"));
            KeyMapping.resetMapping();
        }
    }

    @Test
    void cancelKeyEndsTheSessionAndTheCameraReturnsToFirstPerson() {
        game.run("use");
        until(f -> f.contains(" detached ") && f.contains("\"Waiting for a bite...\""), 400, f -> {});
        // The key is pressed once and never released. The HUD is gone after a single tick, while
        // the camera may need more ticks to return with the bobber gone.
        game.run("press key.keyboard.x");
        game.run("tick");
        assertFalse(frame().contains("hud "));
        until(f -> f.startsWith("camera first_person at") && !f.contains("fishing_bobber"), 400, f -> {});
    }

    @Test
    void aquariumRendererDrawsItsFishAndDecor() {
        // Places a 1x1x1 aquarium at 0 64 3 and uses one cod on it, so the frame must draw a cod
        // model inside that block.
        for (String command : new String[]{"setblock 0 64 3 better_fishing:aquarium_1x1x1", "give minecraft:cod", "select 1", "look 0 45", "use", "tick"}) game.run(command);
        String frame = frame();
        assertTrue(frame.matches("(?s).*model minecraft:cod at 0\\.\\d+ 64\\.\\d+ 3\\.\\d+ .*"), frame);
        // Keeps the drawn block list up to the vertex line, then a sneaking use must replace it
        // with a different list.
        String decor = frame.substring(frame.indexOf("blocks minecraft:"), frame.indexOf("\nvertices"));
        for (String command : new String[]{"select 2", "sneak on", "use"}) game.run(command);
        assertTrue(game.run("tick").startsWith("action bar: Decor: "));
        frame = frame();
        assertTrue(frame.contains("\nblocks minecraft:") && !frame.contains(decor), frame);
    }
}
