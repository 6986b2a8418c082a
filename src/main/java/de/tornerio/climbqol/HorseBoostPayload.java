/*
 * Horse boost signal packet with no fields, identified only by its "horse_boost" type id. The
 * codec writes nothing, and decoding always yields the shared INSTANCE, so receivers can act
 * purely on the packet's arrival.
 */
package de.tornerio.climbqol;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HorseBoostPayload() implements CustomPacketPayload {
    public static final HorseBoostPayload INSTANCE = new HorseBoostPayload();
    public static final Type<HorseBoostPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(MeinMod.MODID, "horse_boost"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HorseBoostPayload> STREAM_CODEC =
            StreamCodec.of((buf, payload) -> {}, buf -> INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
