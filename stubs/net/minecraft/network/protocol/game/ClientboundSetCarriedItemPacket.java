// Stand-in for Minecraft's ClientboundSetCarriedItemPacket: the hotbar slot the client selects.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.*;

public record ClientboundSetCarriedItemPacket(int getSlot) implements Packet<Object> {}
