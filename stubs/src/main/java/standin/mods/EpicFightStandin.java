// Stand-in host: Epic Fight glue (not an Epic Fight class) — local player patches and their client tick.
package standin.mods;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

public final class EpicFightStandin {
    private static final Map<LocalPlayer, LocalPlayerPatch> patches = new IdentityHashMap<>();
    private static boolean loaded;
    private static boolean listening;

    private EpicFightStandin() {}

    /** Registers the patch tick at LOWEST priority, so it runs after the mod's own client tick. */
    public static void load() {
        loaded = true;
        if (!listening) {
            listening = true;
            NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, ClientTickEvent.Post.class, EpicFightStandin::onClientTick);
        }
    }

    public static synchronized LocalPlayerPatch patch(LocalPlayer player) {
        return player == null || !loaded ? null : patches.computeIfAbsent(player, LocalPlayerPatch::new);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        LocalPlayerPatch patch = patch(Minecraft.getInstance().player);
        if (patch != null) patch.clientTick();
    }
}
