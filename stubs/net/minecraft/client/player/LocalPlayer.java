// Stand-in for Minecraft's LocalPlayer: the client's player; reads its movement input each tick; closing a menu also closes it on the server.
package net.minecraft.client.player;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.minecraft.client.multiplayer.*;

public class LocalPlayer extends Player {
    public Input input = new KeyboardInput(Minecraft.getInstance().options);

    public LocalPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }

    @Override
    public void tick() {
        input.tick(isShiftKeyDown(), 0.3F);
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
        setShiftKeyDown(input.shiftKeyDown);
        super.tick();
    }

    @Override
    public void closeContainer() {
        MultiPlayerGameMode.onServer(this, Player::closeContainer);
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
