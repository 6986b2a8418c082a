// Stand-in host: Shoulder Surfing glue (not a Shoulder Surfing class) — finds the plugins and fires the camera events each frame.
package standin.mods;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import com.github.exopandora.shouldersurfing.api.client.event.ComputeCameraCouplingEvent;
import com.github.exopandora.shouldersurfing.api.client.event.ComputeTargetCameraOffsetEvent;
import com.github.exopandora.shouldersurfing.api.client.event.SetupCameraRotationEvent;
import com.github.exopandora.shouldersurfing.api.client.event.handler.ComputeCameraCouplingEventHandler;
import com.github.exopandora.shouldersurfing.api.client.event.handler.ComputeTargetCameraOffsetEventHandler;
import com.github.exopandora.shouldersurfing.api.client.event.handler.SetupCameraRotationEventHandler;
import com.github.exopandora.shouldersurfing.api.event.IEventBus;
import com.github.exopandora.shouldersurfing.api.math.Vec2f;
import com.github.exopandora.shouldersurfing.api.plugin.IShoulderSurfingPlugin;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

public final class ShoulderSurfingStandin {
    public static final String PLUGIN_FILE = "shouldersurfing_plugin.json";
    public static final Vec3 DEFAULT_OFFSET = new Vec3(-0.75, 0.25, 4.0);
    /** The last frame's results. */
    public static float cameraYaw, cameraPitch;
    public static Vec3 cameraOffset = DEFAULT_OFFSET;
    public static boolean coupled;
    private static final List<IShoulderSurfingPlugin> plugins = new ArrayList<>();
    private static final List<Object> handlers = new ArrayList<>();
    private static final IEventBus BUS = new IEventBus() {
        @Override
        public void register(SetupCameraRotationEventHandler handler) { handlers.add(handler); }

        @Override
        public void register(ComputeTargetCameraOffsetEventHandler handler) { handlers.add(handler); }

        @Override
        public void register(ComputeCameraCouplingEventHandler handler) { handlers.add(handler); }
    };

    private ShoulderSurfingStandin() {}

    /** Reads every shouldersurfing_plugin.json at the class path's root, creates each entry point and lets it register. */
    public static void load() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ShoulderSurfingStandin.class.getClassLoader();
        try {
            Enumeration<URL> files = loader.getResources(PLUGIN_FILE);
            while (files.hasMoreElements()) {
                URL file = files.nextElement();
                JsonObject json;
                try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                if (!json.has("entrypoints")) continue;
                for (JsonElement entry : json.getAsJsonArray("entrypoints")) {
                    Class<?> type = Class.forName(entry.getAsString(), true, loader);
                    IShoulderSurfingPlugin plugin = (IShoulderSurfingPlugin) type.getDeclaredConstructor().newInstance();
                    plugins.add(plugin);
                    plugin.register(BUS);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load Shoulder Surfing plugins", e);
        }
    }

    public static List<IShoulderSurfingPlugin> plugins() { return Collections.unmodifiableList(plugins); }

    /** One camera frame: rotation, then offset, then coupling; partialTick is accepted for the frame's shape and not used. */
    public static void frame(LocalPlayer player, float yaw, float pitch, float partialTick) {
        SetupCameraRotationEvent rotation = new SetupCameraRotationEvent(player, new Vec2f(pitch, yaw));
        // Each frame's events start from fixed values (DEFAULT_OFFSET and uncoupled), where
        // Shoulder Surfing starts from the player's configured camera settings.
        ComputeTargetCameraOffsetEvent offset = new ComputeTargetCameraOffsetEvent(DEFAULT_OFFSET);
        ComputeCameraCouplingEvent coupling = new ComputeCameraCouplingEvent(false);
        for (Object h : List.copyOf(handlers)) if (h instanceof SetupCameraRotationEventHandler r) r.handle(rotation);
        for (Object h : List.copyOf(handlers)) if (h instanceof ComputeTargetCameraOffsetEventHandler o) o.handle(offset);
        for (Object h : List.copyOf(handlers)) if (h instanceof ComputeCameraCouplingEventHandler c) c.handle(coupling);
        cameraPitch = rotation.getResult().x();
        cameraYaw = rotation.getResult().y();
        cameraOffset = offset.getResult() != null ? offset.getResult() : offset.getDefaultOffset();
        coupled = coupling.getResult();
    }
}
