/*
 * After Paraglider builds its in-game stamina wheel, paints the stamina range a pending action
 * would drain in a blinking colour, using the preview from ParagliderIntegration.
 */
package de.tornerio.climbqol.mixin;

import de.tornerio.climbqol.ParagliderIntegration;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tictim.paraglider.client.render.InGameStaminaWheelRenderer;
import tictim.paraglider.client.render.StaminaWheelConstants;
import tictim.paraglider.client.render.StaminaWheelRenderer;

@Mixin(value = InGameStaminaWheelRenderer.class, remap = false)
public abstract class InGameStaminaWheelRendererMixin {
    /**
     * TAIL runs after the wheel is filled, so the preview is drawn over the current stamina.
     */
    @Inject(method = "makeWheel", at = @At("TAIL"))
    private void climbqol$showSoulsmoveActionDrain(Player player, float partialTicks, CallbackInfo callbackInfo) {
        ParagliderIntegration.RenderPreview preview = ParagliderIntegration.renderPreview(player);
        if (!preview.active()) {
            return;
        }

        // The main wheel is a field without public access, read through the accessor mixin.
        StaminaWheelRenderer.Wheel wheel = ((ParagliderStaminaWheelAccessor) this).climbqol$mainWheel();
        // The colour is picked from the current time, so the preview flashes from frame to frame.
        int color = StaminaWheelConstants.getBlinkColor(System.currentTimeMillis(), false);
        wheel.fillStamina(preview.from(), preview.to(), color);
    }
}
