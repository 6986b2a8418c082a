/*
 * Loads with EMF's mod id and idles two ticks, then checks EMF's pause condition. It must be false
 * at rest, true for the local player once climbing, and false for a client mob and the server
 * player. It must be false again 40 ticks after the climb key is released.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.host.Host;
import standin.mods.EmfStandin;

/** Job 23: EMF's animation of the local player pauses only while the mod poses the model. */
class EmfPauseTest {
    @Test
    void pausesTheLocalPlayerWhilePosed() {
        Host host = Host.get("entity_model_features");
        host.ticks(2);
        // Exactly one condition is registered.
        assertEquals(1, EmfStandin.conditionCount());
        assertEquals(false, EmfStandin.shouldPause(host.player));
        host.teleport(0.5, 4.0, 2.69);
        host.hold("climb");
        host.tick();
        assertEquals(true, EmfStandin.shouldPause(host.player));
        // Only the local client player is paused; the server-side player object gets false even
        // while the local one is posed.
        assertEquals(false, EmfStandin.shouldPause(host.clientMob));
        assertEquals(false, EmfStandin.shouldPause(host.serverPlayer));
        host.hold();
        host.ticks(40);
        assertEquals(false, EmfStandin.shouldPause(host.player));
    }
}
