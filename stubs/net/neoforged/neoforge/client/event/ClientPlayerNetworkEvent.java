// Stand-in for NeoForge's ClientPlayerNetworkEvent: the local player leaving the world.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.*;
import net.neoforged.bus.api.*;

public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        private final LocalPlayer player;
        public LoggingOut(LocalPlayer player) { this.player = player; }
        public LocalPlayer getPlayer() { return player; }
    }
}
