// Stand-in for NeoForge's InputEvent: the attack (button 0), use (1) or pick-block (2) mapping about to act.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.*;
import net.minecraft.world.*;
import net.neoforged.bus.api.*;

public abstract class InputEvent extends Event {
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final int button;
        private final InteractionHand hand;
        private boolean swingHand = true;

        /**
         * The key mapping argument is discarded, so there is no getKeyMapping as NeoForge's event
         * has.
         */
        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) { this.button = button; this.hand = hand; }

        public void setSwingHand(boolean value) { swingHand = value; }
        public InteractionHand getHand() { return hand; }
        public boolean isAttack() { return button == 0; }
        public boolean isUseItem() { return button == 1; }
    }
}
