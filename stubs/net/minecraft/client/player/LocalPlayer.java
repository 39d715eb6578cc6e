// Stand-in for Minecraft's LocalPlayer: the client's player; reads its movement input each tick and walks; closing a menu also closes it on the server.
package net.minecraft.client.player;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.world.phys.*;

public class LocalPlayer extends Player {
    public Input input = new KeyboardInput(Minecraft.getInstance().options);

    public LocalPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }

    @Override
    public void tick() {
        input.tick(isShiftKeyDown(), 0.3F);
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
        setShiftKeyDown(input.shiftKeyDown);
        double yaw = Math.toRadians(getYRot()), left = input.leftImpulse * 0.2, forward = input.forwardImpulse * 0.2;
        if (left != 0 || forward != 0) move(new Vec3(left * Math.cos(yaw) - forward * Math.sin(yaw), 0, forward * Math.cos(yaw) + left * Math.sin(yaw)));
        super.tick();
    }

    /** The server closed the menu. */
    public void clientSideCloseContainer() { super.closeContainer(); Minecraft.getInstance().setScreen(null); }

    @Override
    public void closeContainer() {
        MultiPlayerGameMode.onServer(this, Player::closeContainer);
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
