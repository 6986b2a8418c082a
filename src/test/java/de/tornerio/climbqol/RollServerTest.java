/*
 * Sends the roll payload straight to the server and checks the server player's invulnerability. A
 * generic hit 11 ticks later is refused, with invulnerableTime at 6 and no health lost, one tick
 * later the same hit deals the full 4, and fire damage right after a roll still lands.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.world.damagesource.DamageSource;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.host.Host;

/** Job 9: the roll packet gives the server player i-frames against all but fire. */
class RollServerTest {
    final Host host = Host.get();

    @Test
    void rollPacketCancelsHitsForTheIFrames() {
        // Waiting 25 ticks first means no earlier roll's window is still running.
        host.ticks(25);
        DamageSource hit = host.serverLevel.damageSources().generic();
        float health = host.serverPlayer.getHealth();
        PacketDistributor.sendToServer(RollPayload.INSTANCE);
        host.ticks(11);
        assertFalse(host.serverPlayer.hurt(hit, 4.0F));
        assertEquals(6, host.serverPlayer.invulnerableTime);
        assertEquals(health, host.serverPlayer.getHealth());
        host.tick();
        // So the i-frames cover 11 ticks after the packet and end on the 12th.
        assertTrue(host.serverPlayer.hurt(hit, 4.0F));
        assertEquals(health - 4.0F, host.serverPlayer.getHealth());
        // Fire is not dodged.
        host.ticks(25);
        PacketDistributor.sendToServer(RollPayload.INSTANCE);
        assertTrue(host.serverPlayer.hurt(host.serverLevel.damageSources().inFire(), 1.0F));
    }
}
