// Stand-in for NeoForge's PacketDistributor: the one connection is the in-process client's, whose player has the same UUID on both sides.
package net.neoforged.neoforge.network;

import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    /**
     * Payloads never cross a connection: they are handled at once on the calling thread through
     * the other side's registration, unlike NeoForge, which sends them over the network.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer player = serverPlayer();
        if (player != null) deliver(PayloadRegistrar.TO_SERVER, player, payload, payloads);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player client = clientPlayer();
        if (client != null && client.getUUID().equals(player.getUUID())) deliver(PayloadRegistrar.TO_CLIENT, client, payload, payloads);
    }

    /** The client tracks every entity of the level its player is in. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer player = serverPlayer();
        // Only the one in-process client is reached, and only when its player shares the entity's
        // level, unlike NeoForge, which sends to every player tracking the entity.
        if (player != null && player.level() == entity.level()) sendToPlayer(player, payload, payloads);
    }

    private static void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> handlers, Player receiver,
            CustomPacketPayload payload, CustomPacketPayload... payloads) {
        handlers.get(payload.type().id()).deliver(payload, receiver);
        for (CustomPacketPayload next : payloads) handlers.get(next.type().id()).deliver(next, receiver);
    }

    private static Player clientPlayer() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft == null ? null : minecraft.player;
    }

    /** The server's player for the client's player. */
    private static ServerPlayer serverPlayer() {
        Player client = clientPlayer();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return client == null || server == null ? null : server.getPlayerList().getPlayer(client.getUUID());
    }

    private PacketDistributor() {}
}
