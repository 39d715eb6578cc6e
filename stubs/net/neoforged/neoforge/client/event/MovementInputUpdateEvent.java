// Stand-in for NeoForge's MovementInputUpdateEvent: posted after the local player's movement input is read from the keys.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.bus.api.*;

public class MovementInputUpdateEvent extends Event {
    private final Player player;
    private final Input input;

    public MovementInputUpdateEvent(Player player, Input input) { this.player = player; this.input = input; }
    public Player getEntity() { return player; }
    public Input getInput() { return input; }
}
