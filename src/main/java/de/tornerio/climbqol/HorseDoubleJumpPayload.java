/*
 * Horse double-jump signal packet with no fields, identified by its "horse_double_jump" type id.
 * The codec writes zero bytes and decodes every packet to the shared INSTANCE, so the packet's
 * arrival is the whole message.
 */
package de.tornerio.climbqol;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HorseDoubleJumpPayload() implements CustomPacketPayload {
    public static final HorseDoubleJumpPayload INSTANCE = new HorseDoubleJumpPayload();
    public static final Type<HorseDoubleJumpPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(MeinMod.MODID, "horse_double_jump"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HorseDoubleJumpPayload> STREAM_CODEC =
            StreamCodec.of((buf, payload) -> {}, buf -> INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
