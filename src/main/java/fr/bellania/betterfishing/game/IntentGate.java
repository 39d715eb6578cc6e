package fr.bellania.betterfishing.game;

import java.util.UUID;

/** Stateful acceptance for movement intents: bind session, strictly advance sequence, keep only known pulls. */
public final class IntentGate
{
    private final UUID session;
    private long sequence = -1L;

    public IntentGate(UUID session) { this.session = session; }

    public boolean accept(UUID incomingSession, long incomingSequence, int ordinal)
    {
        if (!session.equals(incomingSession) || incomingSequence < 0L
                || incomingSequence <= sequence || ordinal < 0 || ordinal >= Fight.Pull.values().length) return false;
        sequence = incomingSequence;
        return true;
    }
}
