// Stand-in for Paraglider's InGameStaminaWheelRenderer: makes the HUD wheel from the player's stamina each frame.
package tictim.paraglider.client.render;

import net.minecraft.world.entity.player.Player;
import tictim.paraglider.api.stamina.Stamina;

public class InGameStaminaWheelRenderer extends StaminaWheelRenderer {
    /** Filled part (blinking while depleted), the extra stamina after it, then the empty rest up to the max. */
    public void makeWheel(Player player, float partialTicks) {
        Wheel wheel = newMainWheel();
        Stamina stamina = Stamina.get(player);
        double value = Math.max(0.0, stamina.stamina());
        double extra = Math.max(0.0, stamina.extraStamina());
        int color = stamina.isDepleted() ? StaminaWheelConstants.getBlinkColor(System.currentTimeMillis(), true) : StaminaWheelConstants.IDLE;
        if (value > 0.0) wheel.fillStamina(0.0, value, color);
        if (extra > 0.0) wheel.fillStamina(value, value + extra, StaminaWheelConstants.EXTRA);
        if (value < stamina.maxStamina()) wheel.fillStamina(value + extra, Math.max(value + extra, stamina.maxStamina()), StaminaWheelConstants.EMPTY);
    }
}
