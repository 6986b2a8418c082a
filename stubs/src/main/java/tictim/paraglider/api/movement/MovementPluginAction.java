// Stand-in for Paraglider's MovementPluginAction: one change a movement plugin made (a state's default delta).
package tictim.paraglider.api.movement;

import net.minecraft.resources.ResourceLocation;

public record MovementPluginAction(ResourceLocation state, double staminaDelta) {}
