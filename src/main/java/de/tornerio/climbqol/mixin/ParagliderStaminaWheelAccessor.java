/*
 * Exposes Paraglider's main stamina wheel field so other mixins can draw into it.
 */
package de.tornerio.climbqol.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import tictim.paraglider.client.render.StaminaWheelRenderer;

/**
 * remap is off because Paraglider's names are not Minecraft's mapped names.
 */
@Mixin(value = StaminaWheelRenderer.class, remap = false)
public interface ParagliderStaminaWheelAccessor {
    @Accessor("mainWheel")
    StaminaWheelRenderer.Wheel climbqol$mainWheel();
}
