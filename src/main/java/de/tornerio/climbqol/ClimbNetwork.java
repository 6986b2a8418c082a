/*
 * Declares the mod's network payloads and their handlers. Client-to-server payloads cover climbing
 * state, stomp, dodge roll, horse boost, horse double jump and stamina spending, and each handler
 * acts only for a server player. Most of them also first check a Config switch before handing off
 * to ClimbServerState, StompHandler, RollHandler, HorseHandler or ParagliderIntegration.
 * Server-to-client payloads copy stamina state into StaminaData's client fields and replace the
 * client's feature toggles from a mask. register must be invoked with the payload registration
 * event.
 */
package de.tornerio.climbqol;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClimbNetwork {

    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string labels this payload set; both sides register their payloads under it.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
                ClimbStatePayload.TYPE,
                ClimbStatePayload.STREAM_CODEC,
                (payload, context) -> {
                    // The climbing flag is ANDed with the config switch, so with climbing disabled
                    // a true message still calls setClimbing with false. That sets a 6-tick
                    // fall-damage buffer instead of 12.
                    if (context.player() instanceof ServerPlayer serverPlayer) {
                        ClimbServerState.setClimbing(serverPlayer, Config.ENABLE_CLIMBING.get() && payload.climbing());
                    }
                }
        );
        registrar.playToServer(
                StompPayload.TYPE,
                StompPayload.STREAM_CODEC,
                (payload, context) -> {
                    // This handler and the roll, boost and double-jump handlers check their config
                    // switch first and drop the request while it is off. None of them reads any
                    // field of the payload.
                    if (Config.ENABLE_STOMP.get()) {
                        if (context.player() instanceof ServerPlayer serverPlayer) {
                            StompHandler.requestStomp(serverPlayer);
                        }
                    }
                }
        );
        registrar.playToServer(
                RollPayload.TYPE,
                RollPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (Config.ENABLE_DODGE_ROLL.get()) {
                        if (context.player() instanceof ServerPlayer serverPlayer) {
                            RollHandler.startRoll(serverPlayer);
                        }
                    }
                }
        );
        registrar.playToServer(
                HorseBoostPayload.TYPE,
                HorseBoostPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (Config.ENABLE_HORSE_BOOST.get()) {
                        if (context.player() instanceof ServerPlayer serverPlayer) {
                            HorseHandler.activateBoost(serverPlayer);
                        }
                    }
                }
        );
        registrar.playToServer(
                HorseDoubleJumpPayload.TYPE,
                HorseDoubleJumpPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (Config.ENABLE_HORSE_DOUBLE_JUMP.get()) {
                        if (context.player() instanceof ServerPlayer serverPlayer) {
                            HorseHandler.tryDoubleJump(serverPlayer);
                        }
                    }
                }
        );
        registrar.playToServer(
                StaminaSpendPayload.TYPE,
                StaminaSpendPayload.STREAM_CODEC,
                (payload, context) -> {
                    // Only accept finite, positive amounts up to 500 from the client
                    if (context.player() instanceof ServerPlayer serverPlayer
                            && Double.isFinite(payload.amount())
                            && payload.amount() > 0.0D
                            && payload.amount() <= 500.0D
                            && !StaminaData.unlimited(serverPlayer)) {
                        // Players with unlimited stamina are skipped by the condition above, so a
                        // spend request from them takes nothing.
                        ParagliderIntegration.take(serverPlayer, payload.amount());
                    }
                }
        );
        registrar.playToClient(
                StaminaSyncPayload.TYPE,
                StaminaSyncPayload.STREAM_CODEC,
                (payload, context) -> {
                    // Cells and unlimited are always overwritten from the payload, while a refill
                    // is only requested when the refill flag is set.
                    StaminaData.setClientCells(payload.cells());
                    StaminaData.setClientUnlimited(payload.unlimited());
                    if (payload.refill()) {
                        StaminaData.requestClientRefill();
                    }
                }
        );
        registrar.playToClient(
                FeatureSyncPayload.TYPE,
                FeatureSyncPayload.STREAM_CODEC,
                (payload, context) -> FeatureToggle.applySyncedMask(payload.enabledMask())
        );
    }
}
