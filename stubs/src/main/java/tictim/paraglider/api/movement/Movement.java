// Stand-in for Paraglider's Movement: the player's current state's stamina delta and the recovery delay.
package tictim.paraglider.api.movement;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import standin.mods.ParagliderStandin;

public class Movement {
    private final Player player;
    private int recoveryDelay;

    /** Host hook: ParagliderStandin makes one per player. */
    public Movement(Player player) { this.player = player; }

    public static Movement get(Player player) { return ParagliderStandin.movement(player); }

    /** The delta of the state the player is in now. */
    public double staminaDelta() { return ParagliderStandin.delta(state()); }

    public void setRecoveryDelay(int recoveryDelay) { this.recoveryDelay = Math.max(0, recoveryDelay); }

    /** Host hooks. */
    public int recoveryDelay() { return recoveryDelay; }
    public ResourceLocation state() { return ParagliderStandin.stateOf(player); }
}
