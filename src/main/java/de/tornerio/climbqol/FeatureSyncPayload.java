/*
 * Carries the server's feature toggle bitmask to clients as a custom network payload. current()
 * builds it from the local config values, and the codec writes and reads the mask as a single
 * VarInt.
 */
package de.tornerio.climbqol;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record FeatureSyncPayload(int enabledMask) implements CustomPacketPayload {
    public static final Type<FeatureSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("climbqol", "feature_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, FeatureSyncPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeVarInt(payload.enabledMask()),
            buffer -> new FeatureSyncPayload(buffer.readVarInt())
    );

    /**
     * Reads the raw config values through configMask, not any mask already synced, so a received
     * mask is never sent back out.
     */
    public static FeatureSyncPayload current() {
        return new FeatureSyncPayload(FeatureToggle.configMask());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
