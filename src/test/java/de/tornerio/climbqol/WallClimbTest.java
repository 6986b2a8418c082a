package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.host.Host;

/** Job 11: the climb key held in the air beside the example's wall at z 3. */
class WallClimbTest {
    final Host host = Host.get();

    /** Full stamina, no cooldowns, no lift left from a hop (cling uses it up), then at the wall. */
    void onWall() {
        host.setRaining(false);
        host.look(0.0F, 0.0F);
        // z 2.69 leaves a 0.01 gap between the player's 0.3 half-width and the wall at z 3.
        host.teleport(0.5, 3.0, 2.69);
        spend(5, "climb");
        host.hold();
        host.teleport(0.5, 0.0, 0.5);
        // 100 ticks on the ground refill stamina and let the cooldowns run out.
        host.ticks(100);
        host.teleport(0.5, 3.0, 2.69);
    }

    /** Stamina spent (of 100) holding the keys for n ticks. */
    double spend(int n, String... keys) {
        double before = MeinModClient.staminaRatio();
        host.hold(keys);
        host.ticks(n);
        // Scaled by 100, which holds only while max stamina is 100, that is, with no cells.
        return (before - MeinModClient.staminaRatio()) * 100.0;
    }

    @Test
    void climbsHopsAndSendsItsState() {
        onWall();
        PacketDistributor.SENT.clear();
        assertEquals(20 * 0.38, spend(20, "climb", "up"), 1e-9);
        // 0.155 up per tick: 3.0 + 20 * 0.155 = 6.1.
        assertEquals(3.0 + 20 * 0.155, host.player.getY(), 1e-9);
        assertTrue(host.clientLevel.sounds.stream().anyMatch(s -> s.startsWith("block.vine.step 0.50 3.00")));
        assertEquals(22.0, spend(1, "climb", "jump"), 1e-9);
        assertTrue(host.player.getY() > 7.0);
        spend(1);
        assertEquals(List.of(true, true, true, true, true, true, false), PacketDistributor.SENT.stream().filter(p -> p instanceof ClimbStatePayload).map(p -> ((ClimbStatePayload) p).climbing()).toList());

        host.fluids.put(new BlockPos(0, 3, 2), "water");
        // Feet at y 3.5, z 2.69 lie in the water block at (0, 3, 2).
        host.teleport(0.5, 3.5, 2.69);
        spend(2, "climb"); // the 2nd tick sees the water
        host.fluids.clear();
        assertFalse(MeinModClient.isClimbing());

        // A hop mid-wall keeps climbing at the wall; with the feet 1.3 below the top, it goes over the ledge onto the wall.
        onWall();
        spend(1, "climb");
        spend(1, "climb", "jump");
        spend(2, "climb");
        assertTrue(MeinModClient.isClimbing());
        assertEquals(2.70, host.player.getZ(), 0.01);
        onWall();
        host.teleport(0.5, 6.7, 2.69);
        spend(1, "climb");
        spend(1, "climb", "jump");
        spend(10);
        assertEquals(8.0, host.player.getY(), 1e-9); // standing on the wall's top
        assertTrue(host.player.getZ() > 3.0);
        // Full health: going over the ledge does no fall damage.
        assertEquals(20.0F, host.serverPlayer.getHealth());
    }

    @Test
    void movesDrainsHopsAndDetaches() {
        onWall();
        // {key, drain, dx, dy} of one tick
        for (Object[] c : new Object[][] {{"", 0.12, 0.0, -0.025}, {"up", 0.38, 0.0, 0.155}, {"down", 0.38 * 0.62, 0.0, -0.155 * 0.72},
                {"left", 0.38 * 1.05, 0.078, -0.025}, {"rain", 0.12 * 1.22, 0.0, -0.025 - 0.085}}) {
            host.setRaining(c[0].equals("rain"));
            double x = host.player.getX(), y = host.player.getY();
            assertEquals((double) c[1], spend(1, "climb", (String) c[0]), 1e-9);
            assertEquals((double) c[2], host.player.getX() - x, 1e-9);
            assertEquals((double) c[3], host.player.getY() - y, 1e-9);
        }

        onWall();
        assertEquals(3 * 0.12, spend(3, "climb", "jump"), 1e-9); // held from before the grab: no hop
        spend(1, "climb");
        assertEquals(22.0, spend(1, "climb", "jump"), 1e-9);
        host.teleport(0.5, 3.0, 2.69);
        spend(1, "climb");
        assertEquals(0.38 * 1.15, spend(1, "climb", "jump"), 1e-9); // hop on cooldown: a climb move with the hop's lift
        host.look(180.0F, 0.0F);
        spend(1, "climb");
        assertEquals(22.0, spend(1, "climb", "jump"), 1e-9); // looking away detaches despite the cooldown
        assertFalse(MeinModClient.isClimbing());
        // Detaching pushes the player off the wall, towards -z.
        assertTrue(host.player.getDeltaMovement().z < -0.3);

        onWall();
        Config.CLING_DRAIN.set(5.0);
        // At 5 per tick, 19 ticks spend 95 of 100 and the 20th empties stamina.
        spend(19, "climb");
        assertTrue(MeinModClient.isClimbing());
        spend(1, "climb");
        Config.CLING_DRAIN.set(0.12);
        assertFalse(MeinModClient.isClimbing());
        assertTrue(MeinModClient.isExhausted());
    }
}
