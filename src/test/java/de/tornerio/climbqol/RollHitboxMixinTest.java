package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.neoforged.neoforge.network.PacketDistributor;
import standin.host.Host;

/** PlayerMixin, woven by the agent: the roll packet shrinks the server player's hitbox until the roll's hitbox time has passed. */
class RollHitboxMixinTest {
    @Test
    void rollPacketShrinksHitboxUntilItEnds() {
        Host host = Host.get();
        host.ticks(2);

        PacketDistributor.sendToServer(RollPayload.INSTANCE);
        assertEquals(1.0F, host.serverPlayer.getBbHeight());
        // Eye height drops to 0.82 together with the 1.0 height.
        assertEquals(0.82F, host.serverPlayer.getEyeHeight());
        // The bounding box itself is rebuilt, not only the stored dimensions.
        assertEquals(1.0, host.serverPlayer.getBoundingBox().maxY - host.serverPlayer.getBoundingBox().minY, 1.0E-6);

        // After the roll's hitbox time, standing height and eye height return.
        host.ticks(14);
        assertEquals(1.8F, host.serverPlayer.getBbHeight());
        assertEquals(1.62F, host.serverPlayer.getEyeHeight());
    }
}
