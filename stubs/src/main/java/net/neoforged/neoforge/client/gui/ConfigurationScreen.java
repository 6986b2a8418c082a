// Stand-in for NeoForge's ConfigurationScreen (21.1): a plain screen for a mod's configs with a Done button back to its parent.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " Configuration"));
        this.container = container;
        this.parent = parent;
    }

    public ModContainer getContainer() { return container; }

    public Screen getParent() { return parent; }

    /**
     * There is only a Done button here, while NeoForge's screen also lists the mod's configs for
     * editing.
     */
    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
                .bounds(width / 2 - 100, height - 27, 200, 20)
                .build());
    }

    @Override
    public void onClose() { minecraft.setScreen(parent); }
}
