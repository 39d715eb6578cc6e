// Stand-in for Minecraft's ServerGamePacketListenerImpl: the player's connection; sent packets are kept for the client side.
package net.minecraft.server.network;

import java.util.*;
import net.minecraft.network.protocol.*;
import net.minecraft.server.level.*;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /**
     * Only records the packet; Minecraft sends it over the connection.
     */
    public void send(Packet<?> packet) { sent.add(packet); }

    /** Moves the player to the position and rotation. */
    public void teleport(double x, double y, double z, float yRot, float xRot) { player.moveTo(x, y, z, yRot, xRot); }
}
