/*
 * Roll signal packet with no fields, identified only by its "roll" type id. Encoding writes
 * nothing and decoding always returns the shared INSTANCE, so sender and receiver exchange just
 * the type.
 */
package de.tornerio.climbqol;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RollPayload() implements CustomPacketPayload {
    public static final RollPayload INSTANCE = new RollPayload();
    public static final Type<RollPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(MeinMod.MODID, "roll"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RollPayload> STREAM_CODEC =
            StreamCodec.of((buffer, payload) -> {
            }, buffer -> INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
