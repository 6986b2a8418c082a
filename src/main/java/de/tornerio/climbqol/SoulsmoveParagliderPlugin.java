/*
 * Registers with Paraglider as a movement plugin that changes default stamina deltas: idle,
 * flying, creative flying, riding and breathing underwater get 3.0, plain underwater gets 1.0.
 * These are only defaults, and ParagliderIntegration can later overwrite the first five states
 * with the configured recovery rate, leaving underwater at 1.0. Conflicts with other movement
 * plugins are resolved by letting them proceed.
 */
package de.tornerio.climbqol;

import tictim.paraglider.api.movement.MovementPlugin;
import tictim.paraglider.api.movement.MovementPluginAction;
import tictim.paraglider.api.movement.ParagliderPlayerStates;
import tictim.paraglider.api.plugin.ConflictResolver;
import tictim.paraglider.api.plugin.ParagliderPlugin;

@ParagliderPlugin
public class SoulsmoveParagliderPlugin implements MovementPlugin {
    private static final double DEFAULT_RECOVERY = 3.0;
    private static final double UNDERWATER_RECOVERY = 1.0;

    @Override
    public void modifyRegisteredStates(PlayerStateModifier modifier) {
        modifier.changeDefaultStaminaDelta(ParagliderPlayerStates.IDLE, DEFAULT_RECOVERY);
        modifier.changeDefaultStaminaDelta(ParagliderPlayerStates.FLYING, DEFAULT_RECOVERY);
        modifier.changeDefaultStaminaDelta(ParagliderPlayerStates.CREATIVE_FLYING, DEFAULT_RECOVERY);
        modifier.changeDefaultStaminaDelta(ParagliderPlayerStates.ON_VEHICLE, DEFAULT_RECOVERY);
        modifier.changeDefaultStaminaDelta(ParagliderPlayerStates.BREATHING_UNDERWATER, DEFAULT_RECOVERY);
        modifier.changeDefaultStaminaDelta(ParagliderPlayerStates.UNDERWATER, UNDERWATER_RECOVERY);
    }

    @Override
    public ConflictResolver<MovementPlugin, MovementPluginAction> getMovementPluginConflictResolver() {
        return ConflictResolver.proceed();
    }
}
