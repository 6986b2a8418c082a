/*
 * Draws two HUD elements from plain filled rectangles, using state read from MeinModClient. The
 * first is a stamina bar above the hotbar, shown while the overlay tick count is positive. The
 * second is a row of three horse-boost cells, shown while riding an AbstractHorse with the horse
 * boost toggle on. Both are skipped when there is no player or the GUI is hidden.
 */
package de.tornerio.climbqol;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.animal.horse.AbstractHorse;

public class ClimbOverlay {

    public static void render(GuiGraphics graphics, Minecraft minecraft) {

        if (minecraft.player == null || minecraft.options.hideGui) {
            return;
        }

        renderStamina(graphics, minecraft);
        renderHorseBoost(graphics, minecraft);
    }

    private static void renderStamina(GuiGraphics graphics, Minecraft minecraft) {
        if (MeinModClient.overlayTicks() <= 0) {
            return;
        }

        // The ratio is clamped to 0..1 so the fill never leaves its frame; 1.3 fills all 81 pixels
        // and -0.2 fills none.
        float ratio = (float) Math.max(0.0D, Math.min(1.0D, MeinModClient.displayStaminaRatio()));
        boolean exhausted = MeinModClient.isDisplayExhausted();
        int width = 81;
        int height = 4;
        // Centred horizontally: on a 320-wide scaled screen x = 160 - 40 = 120. The bar sits 65
        // scaled pixels above the bottom edge.
        int x = minecraft.getWindow().getGuiScaledWidth() / 2 - width / 2;
        int y = minecraft.getWindow().getGuiScaledHeight() - 65;
        int filled = Math.round(width * ratio);

        // A 1-pixel black border, then a dark track, then the fill with a lighter top row, in red
        // tones when exhausted and green otherwise.
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF000000);
        graphics.fill(x, y, x + width, y + height, 0xFF111111);
        if (filled > 0) {
            graphics.fill(x, y, x + filled, y + height, exhausted ? 0xFFB8321D : 0xFF3FA83A);
            graphics.fill(x, y, x + filled, y + 1, exhausted ? 0xFFE0644A : 0xFF8AE07A);
        }
    }

    private static void renderHorseBoost(GuiGraphics graphics, Minecraft minecraft) {
        if (!FeatureToggle.HORSE_BOOST.enabled() || minecraft.player == null || !(minecraft.player.getVehicle() instanceof AbstractHorse)) {
            return;
        }

        int maxCells = MeinModClient.horseBoostLevel();
        float ratio = MeinModClient.horseBoostRatio();
        int cells = 3;
        int x = minecraft.getWindow().getGuiScaledWidth() / 2;
        int y = minecraft.getWindow().getGuiScaledHeight() - 58;
        int size = 9;
        int gap = 4;
        // Row width is 3*9 + 2*4 = 35, so the row starts 17 pixels left of centre.
        int width = cells * size + gap * (cells - 1);
        int start = x - width / 2;
        // Lit cells round up, and one stays lit while any boost remains: maxCells 3 with ratio 0.5
        // gives ceil(1.5) = 2, and ratio 0.05 gives 1. Only three slots are drawn, so levels above
        // 3 light at most three.
        int activeCells = maxCells <= 0 || ratio <= 0.0F ? 0 : Math.max(1, Math.min(maxCells, (int) Math.ceil(maxCells * ratio)));

        for (int i = 0; i < cells; i++) {
            int cellX = start + i * (size + gap);
            boolean active = i < activeCells;
            graphics.fill(cellX - 1, y - 1, cellX + size + 1, y + size + 1, 0xFF000000);
            graphics.fill(cellX, y, cellX + size, y + size, active ? 0xFFB88A1D : 0xFF2B2B2B);
            graphics.fill(cellX + 1, y + 1, cellX + size - 1, y + size - 1, active ? 0xFFE0B84A : 0xFF111111);
            if (active) {
                graphics.fill(cellX + 2, y + 2, cellX + size - 2, y + 4, 0xFFFFE28A);
                graphics.fill(cellX + 2, y + 5, cellX + size - 2, y + size - 2, 0xFFD79A22);
            } else {
                graphics.fill(cellX + 2, y + 2, cellX + size - 2, y + 3, 0xFF3A3A3A);
            }
        }
    }
}
