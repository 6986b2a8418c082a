// Stand-in for Paraglider's Stamina: one stamina pool (plus extra stamina) per player object, with the depleted state.
package tictim.paraglider.api.stamina;

import net.minecraft.world.entity.player.Player;
import standin.mods.ParagliderStandin;

public class Stamina {
    private final double maxStamina;
    private double stamina;
    private double extraStamina;
    private boolean depleted;

    /** Host hook: a full pool of the given size (ParagliderStandin makes one per player). */
    public Stamina(double maxStamina) {
        this.maxStamina = maxStamina;
        this.stamina = maxStamina;
    }

    public static Stamina get(Player player) { return ParagliderStandin.stamina(player); }

    public double stamina() { return stamina; }
    public double maxStamina() { return maxStamina; }
    public double extraStamina() { return extraStamina; }
    public boolean isDepleted() { return depleted; }

    /** The wheel is wanted while the pool is not full or is depleted. */
    public boolean renderStaminaWheel() { return depleted || stamina < maxStamina; }

    /** remote: each side's player owns its own Stamina here, so there is nothing to sync. */
    public void setDepleted(boolean depleted, boolean remote) { this.depleted = depleted; }

    /**
     * Takes up to amount (extra stamina first when useExtraStamina) and returns what was taken; nothing while
     * depleted unless ignoreDepletion. sync and remote are accepted and unused (no other side to tell).
     */
    public double takeStamina(double amount, boolean simulate, boolean ignoreDepletion, boolean useExtraStamina, boolean sync, boolean remote) {
        if (amount <= 0.0 || (depleted && !ignoreDepletion)) return 0.0;
        double fromExtra = useExtraStamina ? Math.min(amount, Math.max(0.0, extraStamina)) : 0.0;
        double fromMain = Math.min(amount - fromExtra, Math.max(0.0, stamina));
        if (!simulate) {
            extraStamina -= fromExtra;
            stamina -= fromMain;
        }
        return fromExtra + fromMain;
    }

    /** Gives up to amount, capped at the max, and returns what was given; a full pool is no longer depleted. */
    public double giveStamina(double amount, boolean simulate, boolean remote) {
        if (amount <= 0.0) return 0.0;
        double given = Math.min(amount, Math.max(0.0, maxStamina - stamina));
        if (!simulate) {
            stamina += given;
            if (stamina >= maxStamina) depleted = false;
        }
        return given;
    }

    /** Host hook for tests. */
    public void setStamina(double stamina) { this.stamina = Math.max(0.0, Math.min(maxStamina, stamina)); }
}
