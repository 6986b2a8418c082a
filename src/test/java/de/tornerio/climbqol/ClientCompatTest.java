/*
 * Starts the host with the EMF and Epic Fight mod ids present and checks that each compat has
 * already set itself up. It then posts a client setup event, runs its queued work, and checks that
 * the EMF registration does not repeat.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import standin.host.Host;
import standin.mods.EmfStandin;

/** Job 2 with EMF and Epic Fight loaded: client setup inits both compats, once. */
class ClientCompatTest {
    /**
     * Reads the static initialized flag of a class in the compat package by reflection. The null
     * target works because the field is static, and setAccessible lets the read get past the
     * field's access modifier.
     */
    static boolean initialized(String compatClass) throws ReflectiveOperationException {
        Field field = Class.forName("de.tornerio.climbqol.compat." + compatClass).getDeclaredField("initialized");
        field.setAccessible(true);
        return field.getBoolean(null);
    }

    @Test
    void initsLoadedCompatsOnce() throws Exception {
        Host host = Host.get("entity_model_features", "epicfight");

        // One EMF condition after startup, and still one after the second setup event, shows that
        // the registration happens only once.
        assertEquals(1, EmfStandin.conditionCount());
        assertTrue(initialized("SoulsmoveEpicFightCompat"));
        host.modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        assertEquals(1, EmfStandin.conditionCount());
    }
}
