// Stand-in for Minecraft's RegistryFriendlyByteBuf (1.21.1): the FriendlyByteBuf that play payloads are written to.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {}
