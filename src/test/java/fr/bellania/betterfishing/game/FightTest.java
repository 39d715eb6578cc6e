/*
 * Drives a Fight directly with scripted inputs, and exercises IntentGate's rules on session,
 * sequence and pull index.
 */
package fr.bellania.betterfishing.game;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import org.junit.jupiter.api.Test;

class FightTest {
    @Test
    void rightPullsTireTheFishWhichIsThenReeledToCapture() {
        var fight = new Fight(Fight.BALANCED, Fight.Tuning.defaults(), 8.0, 42L);
        boolean exhausted = false;
        // Pulls against the fish's direction while it fights and reels only once it is exhausted.
        // The exhausted stage must be seen at least once before capture.
        for (int tick = 0; tick < 2000 && fight.stage() != Fight.Stage.CAPTURING; tick++) {
            exhausted |= fight.stage() == Fight.Stage.EXHAUSTED;
            fight.tick(fight.stage() == Fight.Stage.EXHAUSTED
                    ? new Fight.Input(Fight.Pull.NONE, true) : new Fight.Input(fight.direction().opposite(), false));
        }
        assertTrue(exhausted);
        assertEquals(Fight.Stage.CAPTURING, fight.stage());
        assertFalse(fight.broken());
        // Capture leaves the fish exactly at the tuning's capture distance.
        assertEquals(Fight.Tuning.defaults().captureDistance(), fight.distance());
    }

    @Test
    void reelingAgainstAStrugglingFishBreaksTheLine() {
        var fight = new Fight(Fight.HEAVY, Fight.Tuning.defaults(), 8.0, 7L);
        // Reeling from the first tick without ever pulling must break the line within 600 ticks.
        for (int tick = 0; tick < 600 && !fight.broken(); tick++) fight.tick(new Fight.Input(Fight.Pull.NONE, true));
        assertTrue(fight.broken());
        assertNotEquals(Fight.Stage.CAPTURING, fight.stage());
    }

    @Test
    void gateRefusesForeignSessionsStaleSequencesAndUnknownPulls() {
        var session = UUID.randomUUID();
        var gate = new IntentGate(session);
        // A foreign session is refused. Sequence 5 passes, then 5 again and 4 fail, since
        // sequences must rise. Pull indexes outside 0 to count - 1 fail, and because refused
        // intents do not raise the sequence, a later 6 still passes.
        assertFalse(gate.accept(UUID.randomUUID(), 1, 0));
        assertTrue(gate.accept(session, 5, 1));
        assertFalse(gate.accept(session, 5, 1));
        assertFalse(gate.accept(session, 4, 1));
        assertFalse(gate.accept(session, 6, Fight.Pull.values().length));
        assertFalse(gate.accept(session, 7, -1));
        assertTrue(gate.accept(session, 6, 3));
    }
}
