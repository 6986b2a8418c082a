/*
 * Pushes stamina state and the current feature payload to a server player on login, on dimension
 * change and after cloning. On clone the old entity's stamina data is copied onto the new one
 * first, then synced with refill set to true.
 */
package de.tornerio.climbqol;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "climbqol")
public class StaminaEvents {
	@SubscribeEvent
	private static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent e) {
		if (e.getEntity() instanceof ServerPlayer sp) {
			StaminaData.sync(sp);
			PacketDistributor.sendToPlayer(sp, FeatureSyncPayload.current());
		}
	}

	@SubscribeEvent
	private static void onPlayerClone(PlayerEvent.Clone e) {
		// Copying must come before the sync, or the payload would carry the new entity's default
		// values of zero cells and no unlimited flag.
		StaminaData.copy(e.getOriginal(), e.getEntity());
		if (e.getEntity() instanceof ServerPlayer sp) {
			StaminaData.sync(sp, true);
			PacketDistributor.sendToPlayer(sp, FeatureSyncPayload.current());
		}
	}

	@SubscribeEvent
	private static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent e) {
		if (e.getEntity() instanceof ServerPlayer sp) {
			StaminaData.sync(sp);
			PacketDistributor.sendToPlayer(sp, FeatureSyncPayload.current());
		}
	}
}
