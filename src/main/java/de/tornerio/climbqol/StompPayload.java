/*
 * Defines an empty network payload with the id climbqol:stomp. The codec writes no bytes and
 * decoding always returns the shared instance, so the packet's arrival alone carries the signal.
 */
package de.tornerio.climbqol;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record StompPayload() implements CustomPacketPayload {
    public static final StompPayload INSTANCE = new StompPayload();
    public static final Type<StompPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("climbqol", "stomp"));
    /**
     * Encoder and decoder must stay symmetric: any field added to the record has to be written
     * here and read back in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StompPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
            },
            buffer -> INSTANCE
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
