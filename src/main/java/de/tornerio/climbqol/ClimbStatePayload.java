/*
 * Defines a network payload that carries one climbing flag under a fixed channel id and is encoded
 * as a single boolean.
 */
package de.tornerio.climbqol;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ClimbStatePayload(boolean climbing) implements CustomPacketPayload {
    public static final Type<ClimbStatePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("climbqol", "climb_state"));
    /**
     * The writer and reader must stay symmetric: each handles exactly one boolean, so any added
     * field needs matching writes and reads in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClimbStatePayload> STREAM_CODEC = StreamCodec.of(
            (buffer, packet) -> buffer.writeBoolean(packet.climbing()),
            buffer -> new ClimbStatePayload(buffer.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
