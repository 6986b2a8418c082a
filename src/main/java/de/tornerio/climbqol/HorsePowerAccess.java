package de.tornerio.climbqol;

import net.minecraft.world.entity.player.Player;

/**
 * Interface auf Pferde-Entities, über das die serverseitige
 * Zustandsänderung (Boost + weiteres Sprungglied) durchgeführt wird.
 */
public interface HorsePowerAccess {
    /** Boost aktivieren. */
    void climbqol$activateBoost(Player player);

    /** Weiteres Sprungglied verbrauchen. */
    void climbqol$tryDoubleJump(Player player);

    /** Boost/Sprungzähler zurücksetzen. */
    void climbqol$resetBoost();
}
