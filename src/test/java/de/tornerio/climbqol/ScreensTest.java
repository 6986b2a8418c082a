/*
 * Drives the options and mod config screens through Host. It covers the Visual Effects button
 * placed under Credits, its screen toggling the first-person roll camera setting and saving on
 * each toggle, the disclaimer shown before NeoForge's ConfigurationScreen, and keys held while a
 * screen is open. button and labels find the current screen's buttons by their visible text, and
 * escape sends key code 256, GLFW's Escape key. Each test closes its screen with setScreen(null)
 * so the game is back in play afterwards.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import standin.host.Host;

/** Jobs 17 and 18: the Visual Effects button and screen under Options, the config disclaimer from the mod list; held input across a screen. */
class ScreensTest {
    private static Button button(Host host, String label) {
        // orElseThrow makes a missing label fail the test at once instead of returning null.
        return host.buttons().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    private static List<String> labels(Host host) {
        return host.buttons().stream().map(b -> b.getMessage().getString()).toList();
    }

    private static void escape(Host host) { host.minecraft.screen.keyPressed(256, 0, 0); }

    @Test
    void visualEffectsTogglesRollFpsAndReturns() {
        Host host = Host.get();
        host.openOptions();
        Screen options = host.minecraft.screen;
        Button credits = button(host, "Credits & Attribution...");
        Button effects = button(host, "Visual Effects");
        // The new button sits one row (24 pixels) below Credits, with the same x and width.
        assertEquals(List.of(credits.getX(), credits.getY() + 24, credits.getWidth()), List.of(effects.getX(), effects.getY(), effects.getWidth()));

        host.press("Visual Effects");
        List<String> drawn = new ArrayList<>();
        // This GuiGraphics records fill colours as hex and strings in draw order, which is enough
        // to check what is drawn over what.
        host.minecraft.screen.render(new GuiGraphics() {
            @Override
            public void fill(int x1, int y1, int x2, int y2, int color) { drawn.add(Integer.toHexString(color)); }

            @Override
            public int drawString(Font font, String text, int x, int y, int color) { drawn.add(text); return x; }
        }, 0, 0, 1.0F);
        // The last background fill (c0101010) must come before the title, so the title is drawn on
        // top of it.
        assertTrue(drawn.lastIndexOf("c0101010") < drawn.indexOf("Visual Effects"), "title over the background: " + drawn);
        int saves = Config.SPEC.saveCount();
        host.press("Roll FPS: OFF");
        assertTrue(Config.ROLL_FIRST_PERSON_CAMERA_ENABLED.get());
        assertEquals(List.of("Roll FPS: ON", "Done"), labels(host));
        host.press("Roll FPS: ON");
        assertFalse(Config.ROLL_FIRST_PERSON_CAMERA_ENABLED.get());
        // Each toggle saves the config once, so two presses make two saves.
        assertEquals(saves + 2, Config.SPEC.saveCount());
        host.press("Done");
        assertSame(options, host.minecraft.screen);
        // Coming back to Options must not add the Visual Effects button a second time.
        assertEquals(1, labels(host).stream().filter("Visual Effects"::equals).count());
        host.press("Visual Effects");
        escape(host);
        assertSame(options, host.minecraft.screen);

        // An Options screen whose init adds only Done has no Credits button, and it gets no Visual
        // Effects button either.
        host.minecraft.setScreen(new OptionsScreen(null, host.minecraft.options) {
            @Override
            protected void init() {
                addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).build());
            }
        });
        assertEquals(List.of("Done"), labels(host));
        host.minecraft.setScreen(null);
    }

    @Test
    void configButtonOpensDisclaimerThenConfiguration() {
        Host host = Host.get();
        host.openOptions();
        Screen parent = host.minecraft.screen;
        // Opening the mod config shows the disclaimer first; its lines are checked in the strings
        // of the next frame.
        host.openModConfig();
        host.frame(1.0F);
        assertTrue(host.lastGui.strings.containsAll(List.of("Are you sure you want to change these ?",
                "Changing the config files is gonna change the way the mod was implemented",
                "into this project and the intentions behind it.",
                "Only change when necessary or if you want to add additional features.")));
        host.press("Continue");
        ConfigurationScreen config = assertInstanceOf(ConfigurationScreen.class, host.minecraft.screen);
        assertSame(host.container, config.getContainer());
        // Continue opens the configuration screen on the same mod container, with Options as its
        // parent instead of the disclaimer.
        assertSame(parent, config.getParent());

        host.press("Done");
        host.openModConfig();
        // Cancel and Escape both return straight to Options.
        host.press("Cancel");
        assertSame(parent, host.minecraft.screen);
        host.openModConfig();
        escape(host);
        assertSame(parent, host.minecraft.screen);
        host.minecraft.setScreen(null);
    }

    @Test
    void inputHeldThroughAScreenFiresNothingOnClose() {
        Host host = Host.get();
        host.teleport(0.5, 3.0, 2.69);
        host.hold("climb");
        host.ticks(3);
        assertTrue(MeinModClient.isClimbing());
        host.openOptions();
        // Jump is pressed only while Options is open, and climbing stops while the screen is
        // shown.
        host.hold("climb", "jump");
        host.ticks(2);
        assertFalse(MeinModClient.isClimbing());
        host.minecraft.setScreen(null);
        double stamina = MeinModClient.staminaRatio();
        host.tick();
        assertTrue(MeinModClient.isClimbing());
        // After closing, climbing resumes, but the held jump fires no wall hop, so stamina drops
        // by less than 0.05.
        assertTrue(MeinModClient.staminaRatio() > stamina - 0.05, "no wall hop: " + stamina + " -> " + MeinModClient.staminaRatio());
        host.hold();
        host.teleport(0.5, 0.0, 0.5);

        host.ticks(40);
        host.openOptions();
        host.hold("roll");
        host.ticks(2);
        host.minecraft.setScreen(null);
        stamina = MeinModClient.staminaRatio();
        host.tick();
        // A roll key held through the screen likewise does not roll on close, so stamina stays the
        // same.
        assertEquals(stamina, MeinModClient.staminaRatio(), 1.0E-9, "no roll on close");
        host.hold();
    }
}
