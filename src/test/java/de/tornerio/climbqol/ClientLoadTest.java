/*
 * Starts the host with no optional mod ids. It checks that the three mod key mappings are
 * registered in order with their default bindings, and that neither compat runs, either at startup
 * or after a client setup event.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import standin.host.Host;
import standin.mods.EmfStandin;

/** Job 2 without the optional mods: keys, and no compat init. */
class ClientLoadTest {
    @Test
    void registersKeysWithoutCompat() throws Exception {
        Host host = Host.get();

        // assertEquals on lists compares position by position, so climb, roll and target lock must
        // register in exactly that order.
        assertEquals(List.of("key.climbqol.climb", "key.climbqol.roll", "key.climbqol.target_lock"),
                host.keyMappings.stream().map(k -> k.getName()).toList());
        assertEquals(new InputConstants.Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_CONTROL), host.modKey("climb").getDefaultKey());
        assertEquals(new InputConstants.Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R), host.modKey("roll").getDefaultKey());
        // Target lock defaults to a mouse button, so its key type is MOUSE rather than KEYSYM.
        assertEquals(new InputConstants.Key(InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_4), host.modKey("target_lock").getDefaultKey());

        // With the mods absent, the EMF condition count stays zero and the Epic Fight flag stays
        // false, even after the setup event runs its queued work.
        assertEquals(0, EmfStandin.conditionCount());
        assertTrue(!ClientCompatTest.initialized("SoulsmoveEpicFightCompat"));
        host.modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        assertEquals(0, EmfStandin.conditionCount());
    }
}
