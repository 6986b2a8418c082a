/*
 * Sends feature masks from the server and checks whether the client starts climbing, showing that
 * a synced mask overrides the client's config. Posting a client tick with no Minecraft player
 * makes the client drop the synced mask, after which the local config decides again.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.host.Host;

/** Job 19: the server's feature mask, not the client's config, decides the client's climbing; leaving the world clears it. */
class FeatureSyncClientTest {
    final Host host = Host.get();

    /**
     * Attempts a five-tick climb against the wall, then moves away and waits 20 ticks so the next
     * call starts from the ground. Returns whether the client was climbing.
     */
    boolean climbsTheWall() {
        host.teleport(0.5, 3.0, 2.69);
        host.hold("climb", "up");
        host.ticks(5);
        boolean climbing = MeinModClient.isClimbing();
        host.hold();
        host.teleport(0.5, 0.0, 0.5);
        host.ticks(20);
        return climbing;
    }

    @Test
    void syncedMaskDecidesClimbingUntilThePlayerLeaves() {
        // 0xFF & ~1 clears bit 0, the climb bit, so climbing is refused even though the config
        // allows it.
        PacketDistributor.sendToPlayer(host.serverPlayer, new FeatureSyncPayload(0xFF & ~1));
        assertFalse(climbsTheWall());
        Config.ENABLE_CLIMBING.set(false);
        // With the config off, a full mask still allows climbing.
        PacketDistributor.sendToPlayer(host.serverPlayer, new FeatureSyncPayload(0xFF));
        assertTrue(climbsTheWall());

        // A tick with no player counts as leaving the world. The player is restored afterwards so
        // that later ticks run.
        host.minecraft.player = null;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        host.minecraft.player = host.player;
        // Now the config's false value decides; turning it back on allows climbing again.
        assertFalse(climbsTheWall());
        Config.ENABLE_CLIMBING.set(true);
        assertTrue(climbsTheWall());
    }
}
