/*
 * Defines the two custom payloads that the fishing feature exchanges and registers a handler for
 * each. Clients send Intent packets. The server handler passes them to Sessions.intent only when
 * the sender is a ServerPlayer. The server sends Snapshot packets, and the client handler forwards
 * each one to the Consumer currently stored in clientReceiver. Each codec writes and reads its
 * fields in one fixed order, so every writer lambda and its matching reader must change together.
 */
package fr.bellania.betterfishing.network;

import fr.bellania.betterfishing.server.Sessions;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Fishing packets: player intents sent to the server and state snapshots sent to clients.
 */
public final class FishingNetwork {

    /** Client-local sink for received snapshots; does nothing until replaced. */
    public static Consumer<Snapshot> clientReceiver = snapshot -> {};

    /**
     * pull is sent as a single byte and read back unsigned, so only values from 0 to 255 arrive
     * intact. For example, 300 is truncated by writeByte and decoded as 44.
     */
    public record Intent(UUID session, long sequence, int pull, boolean reel,
            boolean cancel) implements CustomPacketPayload {
        /**
         * The better_fishing:intent id keys this payload in the registrar, so both sides must
         * register the same id.
         */
        public static final CustomPacketPayload.Type<Intent> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("better_fishing", "intent"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Intent> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeUUID(p.session);
                    // VarLong encoding keeps small non-negative sequence numbers short, but any
                    // negative value costs the full ten bytes.
                    buf.writeVarLong(p.sequence);
                    buf.writeByte(p.pull);
                    buf.writeBoolean(p.reel);
                    buf.writeBoolean(p.cancel);
                },
                buf -> new Intent(
                        buf.readUUID(), buf.readVarLong(), buf.readUnsignedByte(),
                        buf.readBoolean(), buf.readBoolean()));

        @Override
        public CustomPacketPayload.Type<Intent> type() {
            return TYPE;
        }
    }

    /**
     * stage, direction and pull each travel as one byte and are read back unsigned. A direction of
     * -1 is therefore received as 255, and any value above 255 wraps around.
     */
    public record Snapshot(UUID player, UUID session, int hook, long tick,
            int stage, int direction, float stamina, float tension,
            float distance, float initialDistance, float yaw,
            double x, double y, double z, int age,
            int duration, int pull,
            boolean reel, boolean grace,
            ItemStack catchStack, boolean record)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Snapshot> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("better_fishing", "snapshot"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Snapshot> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeUUID(p.player);
                    buf.writeUUID(p.session);
                    buf.writeVarInt(p.hook);
                    buf.writeVarLong(p.tick);
                    buf.writeByte(p.stage);
                    buf.writeByte(p.direction);
                    buf.writeFloat(p.stamina);
                    buf.writeFloat(p.tension);
                    buf.writeFloat(p.distance);
                    buf.writeFloat(p.initialDistance);
                    buf.writeFloat(p.yaw);
                    buf.writeDouble(p.x);
                    buf.writeDouble(p.y);
                    buf.writeDouble(p.z);
                    buf.writeVarInt(p.age);
                    buf.writeVarInt(p.duration);
                    buf.writeByte(p.pull);
                    buf.writeBoolean(p.reel);
                    buf.writeBoolean(p.grace);
                    // The optional stack codec accepts an empty stack, so catchStack may be empty
                    // when nothing has been caught. It needs the registry-aware buffer, which is
                    // why both codecs are typed on RegistryFriendlyByteBuf.
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, p.catchStack);
                    buf.writeBoolean(p.record);
                },
                buf -> new Snapshot(
                        buf.readUUID(), buf.readUUID(), buf.readVarInt(),
                        buf.readVarLong(), buf.readUnsignedByte(),
                        buf.readUnsignedByte(), buf.readFloat(), buf.readFloat(),
                        buf.readFloat(), buf.readFloat(), buf.readFloat(),
                        buf.readDouble(), buf.readDouble(), buf.readDouble(),
                        buf.readVarInt(), buf.readVarInt(),
                        buf.readUnsignedByte(), buf.readBoolean(),
                        buf.readBoolean(),
                        ItemStack.OPTIONAL_STREAM_CODEC.decode(buf),
                        buf.readBoolean()));

        @Override
        public CustomPacketPayload.Type<Snapshot> type() {
            return TYPE;
        }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string "2" is compared during channel negotiation, so it should be raised
        // whenever either codec's field order or types change.
        PayloadRegistrar registrar = event.registrar("2");
        registrar.playToServer(Intent.TYPE, Intent.CODEC, (Intent packet, IPayloadContext ctx) -> {
            // The pattern match skips any context whose player is not a ServerPlayer, and such a
            // packet is simply dropped.
            if (ctx.player() instanceof ServerPlayer player) Sessions.intent(player, packet);
        });
        // clientReceiver is read again for every packet, so replacing it affects only later
        // snapshots. Until it is replaced, snapshots are discarded.
        registrar.playToClient(Snapshot.TYPE, Snapshot.CODEC,
                (packet, ctx) -> clientReceiver.accept(packet));
    }

    private FishingNetwork() {}
}
