/*
 * Synchronizes a stamina state made of a cell count plus refill and unlimited flags, under the
 * "stamina_sync" type id.
 */
package de.tornerio.climbqol;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record StaminaSyncPayload(int cells, boolean refill, boolean unlimited) implements CustomPacketPayload {
    public static final Type<StaminaSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(MeinMod.MODID, "stamina_sync"));

    /**
     * Both sides use the same order: cells as a VarInt, then refill, then unlimited. Changing only
     * one side would swap or misread the flags.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StaminaSyncPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buffer, payload) -> {
                        buffer.writeVarInt(payload.cells());
                        buffer.writeBoolean(payload.refill());
                        buffer.writeBoolean(payload.unlimited());
                    },
                    buffer -> new StaminaSyncPayload(buffer.readVarInt(), buffer.readBoolean(), buffer.readBoolean())
            );

    /**
     * The shorter constructors default every omitted flag to false.
     */
    public StaminaSyncPayload(int cells) {
        this(cells, false, false);
    }

    public StaminaSyncPayload(int cells, boolean refill) {
        this(cells, refill, false);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
