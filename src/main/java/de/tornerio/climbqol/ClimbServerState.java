/*
 * Keeps a per-player countdown of ticks during which falls do no damage. setClimbing and
 * preventFallDamage write the countdown and reset the current fall distance. Each server-side
 * player post-tick decrements only that player's entry and removes it at zero. While an entry
 * exists, LivingFallEvent is cancelled for that player. Every server player tick also asks
 * ParagliderIntegration to refresh its recovery rate.
 */
package de.tornerio.climbqol;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "climbqol")
public class ClimbServerState {

    // Remaining ticks per player during which fall damage is suppressed
    private static final Map<UUID, Integer> CLIMBING_BUFFER_TICKS = new HashMap<>();

    public static void setClimbing(ServerPlayer player, boolean climbing) {
        // Overwrites any pending buffer, even a longer one set by preventFallDamage.
        CLIMBING_BUFFER_TICKS.put(player.getUUID(), climbing ? 12 : 6);
        player.fallDistance = 0.0F;
    }

    public static void preventFallDamage(ServerPlayer player, int ticks) {
        // Keeps the larger of the request and the pending buffer; pending 10 with a request of 4
        // stays 10.
        CLIMBING_BUFFER_TICKS.put(player.getUUID(), Math.max(ticks, CLIMBING_BUFFER_TICKS.getOrDefault(player.getUUID(), 0)));
        player.fallDistance = 0.0F;
    }

    @SubscribeEvent
    private static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }

        ParagliderIntegration.refreshRecoveryRate();

        Iterator<Map.Entry<UUID, Integer>> iterator = CLIMBING_BUFFER_TICKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            // Each player's tick only counts down its own entry, so a buffer of 12 is removed on
            // the twelfth post-tick of that player. Removal goes through the iterator, since
            // removing through the map during iteration would throw
            // ConcurrentModificationException.
            if (!entry.getKey().equals(event.getEntity().getUUID())) continue;
            int ticks = entry.getValue() - 1;
            if (ticks <= 0) {
                iterator.remove();
            } else {
                entry.setValue(ticks);
            }
        }
    }

    @SubscribeEvent
    private static void onLivingFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // Any pending buffer, however short, cancels the whole fall.
        if (CLIMBING_BUFFER_TICKS.containsKey(player.getUUID())) {
            event.setDistance(0.0F);
            event.setCanceled(true);
            player.fallDistance = 0.0F;
        }
    }
}
