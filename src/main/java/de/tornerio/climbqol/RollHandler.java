/*
 * Implements dodge-roll state: a server-side invulnerability countdown plus a hitbox window kept
 * separately for the client and server sides. startRoll arms both on the server, while
 * startLocalRoll and stopLocalRoll manage only the hitbox on whichever side the player's level
 * belongs to. Each player tick decrements the countdown and expires the hitbox once game time
 * reaches its end, calling refreshDimensions so the size change applies; isRollingHitbox is the
 * query for size logic. While the countdown runs, incoming damage to the player that is not
 * fire-tagged is cancelled.
 */
package de.tornerio.climbqol;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "climbqol")
public class RollHandler {
    /**
     * The hitbox ends this many ticks earlier than the roll length it is derived from.
     */
    private static final int HITBOX_RELEASE_EARLY_TICKS = 5;
    /**
     * Remaining invulnerability ticks per player, filled only by startRoll on the server; entries
     * are removed when they reach 0.
     */
    private static final Map<UUID, Integer> ROLL_INVULNERABILITY = new HashMap<>();
    /**
     * Absolute game time at which the roll hitbox ends, one map per side, so that in single player
     * the client's early release leaves the server's hitbox to end on its own tick.
     */
    private static final Map<UUID, Long> ROLL_HITBOX_UNTIL = new HashMap<>();
    private static final Map<UUID, Long> CLIENT_ROLL_HITBOX_UNTIL = new HashMap<>();

    public static void startRoll(ServerPlayer player) {
        if (!Config.ENABLE_DODGE_ROLL.get()) return;
        // With N configured ticks the entry is removed on the Nth following server tick; 0 lasts
        // only until the next tick.
        ROLL_INVULNERABILITY.put(player.getUUID(), Config.ROLL_INVULNERABILITY_TICKS.get());
        startRollHitbox(player);
    }

    public static void startLocalRoll(Player player) {
        if (!Config.ENABLE_DODGE_ROLL.get()) return;
        startRollHitbox(player);
    }

    public static void stopLocalRoll(Player player) {
        // Refreshes dimensions only if a hitbox was actually active on this side.
        if (hitboxUntil(player).remove(player.getUUID()) != null) {
            player.refreshDimensions();
        }
    }

    public static boolean isRollingHitbox(Player player) {
        Long until = hitboxUntil(player).get(player.getUUID());
        // Strictly before the end time, so the hitbox already reads as off on its final tick,
        // before the tick handler removes it.
        return until != null && until > player.level().getGameTime();
    }

    private static Map<UUID, Long> hitboxUntil(Player player) {
        return player.level().isClientSide() ? CLIENT_ROLL_HITBOX_UNTIL : ROLL_HITBOX_UNTIL;
    }

    private static void startRollHitbox(Player player) {
        // Hitbox lasts at least 14 ticks minus the early release, never less than 1 tick.
        int hitboxTicks = Math.max(1, Math.max(14, Config.ROLL_INVULNERABILITY_TICKS.get() + HITBOX_RELEASE_EARLY_TICKS) - HITBOX_RELEASE_EARLY_TICKS);
        // Works out to the larger of 9 and the invulnerability ticks: 8 gives 9, 20 gives 20.
        hitboxUntil(player).put(player.getUUID(), player.level().getGameTime() + hitboxTicks);
        player.refreshDimensions();
    }

    @SubscribeEvent
    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!Config.ENABLE_DODGE_ROLL.get() || !(event.getEntity() instanceof Player player)) return;
        if (!ROLL_INVULNERABILITY.containsKey(player.getUUID())) return;
        // Fire-tagged damage still lands during a roll.
        if (event.getSource().is(DamageTypeTags.IS_FIRE)) return;
        // Both the cancel and the zero amount stop the hit, and invulnerableTime is raised to at
        // least 6 but never lowered.
        event.setCanceled(true);
        event.setAmount(0.0F);
        player.invulnerableTime = Math.max(player.invulnerableTime, 6);
    }

    @SubscribeEvent
    private static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // The countdown runs only on the server, where startRoll fills the map.
        if (!player.level().isClientSide()) {
            Integer remaining = ROLL_INVULNERABILITY.get(player.getUUID());
            if (remaining != null) {
                int ticks = remaining - 1;
                if (ticks <= 0) {
                    ROLL_INVULNERABILITY.remove(player.getUUID());
                } else {
                    ROLL_INVULNERABILITY.put(player.getUUID(), ticks);
                }
            }
        }
        // Runs on both sides, each against its own map, and clears end times that are already
        // past.
        Long hitboxUntil = hitboxUntil(player).get(player.getUUID());
        if (hitboxUntil != null && hitboxUntil <= player.level().getGameTime()) {
            hitboxUntil(player).remove(player.getUUID());
            player.refreshDimensions();
        }
    }
}
