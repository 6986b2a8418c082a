/*
 * Network payload carrying a single stamina amount as a double, registered under the
 * climbqol:stamina_spend type.
 */
package de.tornerio.climbqol;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record StaminaSpendPayload(double amount) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<StaminaSpendPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("climbqol", "stamina_spend"));
	/**
	 * The codec writes and reads exactly one double, so the encoder and decoder must stay in step
	 * if fields are added.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, StaminaSpendPayload> STREAM_CODEC = StreamCodec.of(
		(buf, p) -> buf.writeDouble(p.amount()),
		buf -> new StaminaSpendPayload(buf.readDouble())
	);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
