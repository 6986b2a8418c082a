// Stand-in for Minecraft's OptionsScreen (1.21.1): the game's option buttons with their English labels, in two centred columns; only Done acts.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    private static final String[] LABELS = {
            "FOV", "Online...",
            "Skin Customization...", "Music & Sounds...",
            "Video Settings...", "Controls...",
            "Language...", "Chat Settings...",
            "Resource Packs...", "Accessibility Settings...",
            "Telemetry Data...", "Credits & Attribution..."
    };
    private final Screen lastScreen;
    private final Options options;

    public OptionsScreen(Screen lastScreen, Options options) {
        super(Component.literal("Options"));
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    protected void init() {
        // Rows 24 pixels apart from height / 6 - 12; the FOV row stands 12 pixels above the rest.
        int top = height / 6 - 12;
        for (int i = 0; i < LABELS.length; i++) {
            int row = i / 2;
            int x = i % 2 == 0 ? width / 2 - 155 : width / 2 + 5;
            int y = top + row * 24 + (row > 0 ? 12 : 0);
            // These buttons do nothing when pressed; in the game they open sub-screens, and FOV is
            // a slider.
            addRenderableWidget(Button.builder(Component.literal(LABELS[i]), button -> {}).bounds(x, y, 150, 20).build());
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> minecraft.setScreen(lastScreen))
                .bounds(width / 2 - 100, height - 27, 200, 20)
                .build());
    }

    @Override
    public void onClose() { minecraft.setScreen(lastScreen); }
}
