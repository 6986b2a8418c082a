/*
 * Runs server-side stomps: an airborne player's request is held as a short intent and retried each
 * tick until it lands on a mob or expires. A successful stomp damages the mob whose top is highest
 * under the player, bounces the player up scaled by fall speed and a combo count, starts a
 * cooldown, and plays sounds and particles. Four UUID-keyed maps hold cooldowns, intents, combo
 * counts and combo timers; each player's tick counts down that player's timers and drops entries
 * at zero, clearing the combo count when its timer runs out.
 */
package de.tornerio.climbqol;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "climbqol")
public class StompHandler {
	/**
	 * Presence alone blocks tryStomp; the value is the ticks left.
	 */
	private static final Map<UUID, Integer> STOMP_COOLDOWNS = new HashMap<>();
	private static final Map<UUID, Integer> STOMP_INTENTS = new HashMap<>();
	/**
	 * Combo count from 1 to 5, kept only while its timer in STOMP_COMBO_TIMERS is alive.
	 */
	private static final Map<UUID, Integer> STOMP_COMBOS = new HashMap<>();
	private static final Map<UUID, Integer> STOMP_COMBO_TIMERS = new HashMap<>();

	public static void requestStomp(ServerPlayer player) {
		if (!Config.ENABLE_STOMP.get() || player.onGround()) {
			return;
		}
		// Keep the request alive for a few ticks so a target coming into reach still gets stomped
		STOMP_INTENTS.put(player.getUUID(), 8);
		tryStomp(player);
	}

	private static boolean tryStomp(ServerPlayer player) {
		if (!Config.ENABLE_STOMP.get() || player.level().isClientSide() || player.onGround() || STOMP_COOLDOWNS.containsKey(player.getUUID())) {
			return false;
		}
		Vec3 motion = player.getDeltaMovement();
		double fallSpeed = -motion.y;
		// fallSpeed is positive when moving down, e.g. motion.y of -0.8 gives 0.8.
		if (fallSpeed < Config.STOMP_MIN_FALL_SPEED.get() || player.fallDistance < Config.STOMP_MIN_FALL_DISTANCE.get()) {
			return false;
		}
		Optional<LivingEntity> target = findStompTarget(player);
		if (target.isEmpty()) {
			return false;
		}
		LivingEntity mob = target.get();
		// For fallSpeed 1.0 and a multiplier of 10 this is 2 + 10 = 12.0, capped at 24.
		float damage = (float) Math.min(24.0D, 2.0D + fallSpeed * Config.STOMP_DAMAGE_MULTIPLIER.get());
		// If the hurt is rejected, no combo, bounce or cooldown is applied and the intent stays
		// for later ticks.
		if (!mob.hurt(player.damageSources().playerAttack(player), damage)) {
			return false;
		}

		// The previous count survives only if its 70-tick timer has not expired.
		int combo = Math.min(5, STOMP_COMBOS.getOrDefault(player.getUUID(), 0) + 1);
		STOMP_COMBOS.put(player.getUUID(), combo);
		STOMP_COMBO_TIMERS.put(player.getUUID(), 70);
		// Combo 1 gives 1.0, combo 5 gives 1.88.
		double comboBoost = 1.0D + (combo - 1) * 0.22D;
		// For fallSpeed 1.0 and a multiplier of 0.5, combo 1 gives 0.84 and combo 5 gives 0.84 *
		// 1.88 ≈ 1.58, under the 1.65 cap.
		double bounce = Math.min(1.65D, (0.34D + fallSpeed * Config.STOMP_BOUNCE_MULTIPLIER.get()) * comboBoost);
		player.setDeltaMovement(motion.x * 0.35D, bounce, motion.z * 0.35D);
		// Marks the changed velocity so it is sent to the client.
		player.hurtMarked = true;
		player.hasImpulse = true;
		player.fallDistance = 0.0F;
		ClimbServerState.preventFallDamage(player, 18);
		// The cooldown stops a still-live intent from stomping again on the next ticks.
		STOMP_COOLDOWNS.put(player.getUUID(), 8);
		// Combo 1 gives 1.13 and combo 5 gives 1.65.
		float pitch = Math.min(2.0F, 1.0F + combo * 0.13F);
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.PLAYERS, 0.75F, 0.82F + combo * 0.08F);
		player.level().playSound(null, mob.getX(), mob.getY(), mob.getZ(), SoundEvents.SLIME_BLOCK_HIT, SoundSource.PLAYERS, 0.55F, 1.12F + combo * 0.08F);
		player.level().playSound(null, mob.getX(), mob.getY(), mob.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.42F + combo * 0.05F, pitch);
		spawnStompEffects(player.serverLevel(), mob, combo);
		return true;
	}

	private static Optional<LivingEntity> findStompTarget(ServerPlayer player) {
		ServerLevel level = player.serverLevel();
		AABB playerBox = player.getBoundingBox();
		double fallSpeed = Math.max(0.0D, -player.getDeltaMovement().y);
		// A player falling at 1.0 searches 0.85 + 2.25 = 3.1 blocks below; slower falls still
		// reach 1.45.
		double reach = Math.max(1.45D, 0.85D + fallSpeed * 2.25D);
		double radius = Config.STOMP_RADIUS.get();
		AABB searchBox = playerBox.expandTowards(0.0D, -reach, 0.0D).inflate(radius, 0.0D, radius);
		double feet = playerBox.minY;
		List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, searchBox, mob -> isValidTarget(player, mob, feet));
		// The mob with the highest top wins; no candidates gives an empty Optional.
		return candidates.stream().max(Comparator.comparingDouble(mob -> mob.getBoundingBox().maxY));
	}

	private static boolean isValidTarget(Player player, LivingEntity mob, double feet) {
		if (mob == player || !mob.isAlive() || mob instanceof Player) {
			return false;
		}
		AABB box = mob.getBoundingBox();
		double top = box.maxY;
		// A mob 2.0 tall gets 1.5; a 0.5-tall mob still gets 0.85.
		double verticalTolerance = Math.max(0.85D, mob.getBbHeight() * 0.75D);
		double horizontalPadding = Config.STOMP_RADIUS.get();
		AABB reach = player.getBoundingBox().inflate(horizontalPadding, 0.0D, horizontalPadding);
		AABB mobReach = box.inflate(horizontalPadding, 0.0D, horizontalPadding);
		// Both boxes are padded by the radius, so a horizontal gap of up to twice the radius still
		// counts as overlap.
		boolean horizontalOverlap = reach.minX < mobReach.maxX && reach.maxX > mobReach.minX && reach.minZ < mobReach.maxZ && reach.maxZ > mobReach.minZ;
		// With top 2.0 and tolerance 1.5, the feet must lie between 0.5 and 3.15.
		return horizontalOverlap && feet >= top - verticalTolerance && feet <= top + 1.15D;
	}

	private static void spawnStompEffects(ServerLevel level, LivingEntity mob, int combo) {
		double x = mob.getX();
		double y = mob.getBoundingBox().maxY + 0.08D;
		double z = mob.getZ();
		double spread = Math.max(0.35D, mob.getBbWidth() * 0.65D);
		// Counts grow with the combo, e.g. combo 1 gives 20 crits, 17 clouds and 10 poofs.
		level.sendParticles(ParticleTypes.CRIT, x, y, z, 16 + combo * 4, spread, 0.08D, spread, 0.18D);
		level.sendParticles(ParticleTypes.CLOUD, x, mob.getY() + 0.08D, z, 14 + combo * 3, spread * 0.95D, 0.03D, spread * 0.95D, 0.045D);
		level.sendParticles(ParticleTypes.POOF, x, y, z, 8 + combo * 2, spread * 0.55D, 0.08D, spread * 0.55D, 0.035D);
		if (combo >= 3) {
			level.sendParticles(ParticleTypes.END_ROD, x, y + 0.12D, z, combo * 2, spread * 0.35D, 0.12D, spread * 0.35D, 0.035D);
		}
	}

	@SubscribeEvent
	private static void onPlayerTick(PlayerTickEvent.Post e) {
		if (e.getEntity().level().isClientSide()) {
			return;
		}

		// If tryStomp fails the intent is kept and only counted down below.
		if (e.getEntity() instanceof ServerPlayer sp && STOMP_INTENTS.containsKey(sp.getUUID()) && tryStomp(sp)) {
			STOMP_INTENTS.remove(sp.getUUID());
		}

		// Each loop walks the whole map but only changes the ticking player's entry, so every
		// timer drops by one per tick of its own player.
		Iterator<Map.Entry<UUID, Integer>> cooldowns = STOMP_COOLDOWNS.entrySet().iterator();
		while (cooldowns.hasNext()) {
			Map.Entry<UUID, Integer> entry = cooldowns.next();
			if (!entry.getKey().equals(e.getEntity().getUUID())) continue;
			int ticks = entry.getValue() - 1;
			if (ticks <= 0) {
				cooldowns.remove();
			} else {
				entry.setValue(ticks);
			}
		}

		Iterator<Map.Entry<UUID, Integer>> intents = STOMP_INTENTS.entrySet().iterator();
		while (intents.hasNext()) {
			Map.Entry<UUID, Integer> entry = intents.next();
			if (!entry.getKey().equals(e.getEntity().getUUID())) continue;
			int ticks = entry.getValue() - 1;
			if (ticks <= 0) {
				intents.remove();
			} else {
				entry.setValue(ticks);
			}
		}

		Iterator<Map.Entry<UUID, Integer>> combos = STOMP_COMBO_TIMERS.entrySet().iterator();
		while (combos.hasNext()) {
			Map.Entry<UUID, Integer> entry = combos.next();
			if (!entry.getKey().equals(e.getEntity().getUUID())) continue;
			int ticks = entry.getValue() - 1;
			if (ticks <= 0) {
				combos.remove();
				// Expiry of the combo timer also resets the combo count, so the next stomp starts
				// again at combo 1.
				STOMP_COMBOS.remove(entry.getKey());
			} else {
				entry.setValue(ticks);
			}
		}
	}
}
