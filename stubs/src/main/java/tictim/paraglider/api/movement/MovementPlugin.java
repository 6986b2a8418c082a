// Stand-in for Paraglider's MovementPlugin: a plugin that changes the registered player states' default deltas.
package tictim.paraglider.api.movement;

import net.minecraft.resources.ResourceLocation;
import tictim.paraglider.api.plugin.ConflictResolver;

public interface MovementPlugin {
    default void modifyRegisteredStates(PlayerStateModifier modifier) {}

    default ConflictResolver<MovementPlugin, MovementPluginAction> getMovementPluginConflictResolver() { return ConflictResolver.proceed(); }

    interface PlayerStateModifier {
        void changeDefaultStaminaDelta(ResourceLocation state, double staminaDelta);
    }
}
