// Stand-in for NeoForge's PacketDistributor: runs each payload through its codec and hands it to the other side's handler.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /** The single-player connection: the server's player and the client's player, set by the host. */
    public static Supplier<ServerPlayer> serverPlayer = () -> null;
    public static Supplier<Player> clientPlayer = () -> null;
    /** Every payload sent, in order. */
    public static final List<CustomPacketPayload> SENT = new ArrayList<>();

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload, true, serverPlayer.get());
        for (CustomPacketPayload other : payloads) deliver(other, true, serverPlayer.get());
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Any other player gets nothing, not even an entry in SENT, while NeoForge sends to that
        // player's connection.
        if (player != serverPlayer.get()) return;
        deliver(payload, false, clientPlayer.get());
        for (CustomPacketPayload other : payloads) deliver(other, false, clientPlayer.get());
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer player = serverPlayer.get();
        if (player != null) sendToPlayer(player, payload, payloads);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for " + (toServer ? "the server" : "the client"));
        }
        SENT.add(payload);
        if (receiver == null) return;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        T decoded = registration.codec().decode(buffer);
        // The handler runs at once on the sender's thread, on a copy decoded from the buffer,
        // where NeoForge delivers the payload over the connection.
        registration.handler().handle(decoded, () -> receiver);
    }
}
