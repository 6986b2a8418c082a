/*
 * Registers a pause condition with Entity Model Features so that EMF pauses its own animation for
 * an entity whenever MeinModClient says external player animation should pause. A failed
 * registration is logged as a warning and is not tried again.
 */
package de.tornerio.climbqol.compat;

import de.tornerio.climbqol.MeinMod;
import de.tornerio.climbqol.MeinModClient;

import net.minecraft.world.entity.Entity;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.utils.EMFEntity;

/**
 * Coordinates Soulsmove's player model animations with Entity Model Features.
 */
public final class SoulsmoveEmfCompat {
    private static boolean initialized;

    private SoulsmoveEmfCompat() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        // The flag is set before the attempt, so a later call does nothing even if this
        // registration throws.
        initialized = true;

        try {
            EMFAnimationApi.registerPauseCondition(SoulsmoveEmfCompat::shouldPauseEmfAnimation);
            MeinMod.LOGGER.info("Registered Soulsmove compatibility hooks for Entity Model Features");
        } catch (Exception exception) {
            MeinMod.LOGGER.warn("Could not register Soulsmove compatibility hooks for Entity Model Features", exception);
        }
    }

    private static Boolean shouldPauseEmfAnimation(EMFEntity entity) {
        return shouldControlPlayerModel(entity);
    }

    private static boolean shouldControlPlayerModel(EMFEntity emfEntity) {
        // An EMF entity that is not also a game Entity is never paused.
        return emfEntity instanceof Entity entity && MeinModClient.shouldPauseExternalPlayerAnimation(entity);
    }
}
