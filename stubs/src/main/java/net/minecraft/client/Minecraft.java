// Stand-in for Minecraft's Minecraft (1.21.1): the client with its player, level, options, screen and renderers.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import standin.host.ClasspathResourceManager;

public class Minecraft {
    private static Minecraft instance = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public Screen screen;
    public HitResult hitResult;
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Font font = new Font();
    private final Window window = new Window(427, 240);
    private final ResourceManager resourceManager = new ClasspathResourceManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() { return instance; }

    /** A fresh client, for the host's start. */
    public static Minecraft reset() {
        instance = new Minecraft();
        return instance;
    }

    public Window getWindow() { return window; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public RenderBuffers renderBuffers() { return renderBuffers; }

    /** Opens a screen: sizes and initialises it, then posts ScreenEvent.Init.Post with its listeners. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        // Unlike the real client, the old screen gets no removed() call and null only clears the
        // field, with no title or death screen in its place; only Init.Post is posted, never
        // Init.Pre.
        if (screen == null) return;
        screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen, new java.util.ArrayList<GuiEventListener>(screen.children()), screen::addEventWidget));
    }
}
