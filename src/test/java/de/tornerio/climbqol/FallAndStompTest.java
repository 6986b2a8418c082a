package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.host.Host;

/** Job 7, climb fall protection, and job 8, stomping the example's mob at (4.5, 0, -3.5). */
class FallAndStompTest {
    final Host host = Host.get();
    /**
     * Worked: 2 + 8 × 0.7170746 ≈ 7.737 damage, and 0.34 + 0.63 × 0.7170746 ≈ 0.792 bounce.
     */
    static final double SPEED = 0.7170746; // after 10 ticks of falling from y 6, 1.1 above the mob's top

    /** After n ticks, a fall that lands 4 ticks later and hurts by 2; the health taken. */
    float dropAfter(int n) {
        // The wait lets earlier buffers expire first.
        host.ticks(n);
        // Resetting health means only this fall's damage is returned.
        host.serverPlayer.setHealth(20.0F);
        host.teleport(0.5, 5.5, 0.5);
        host.player.setDeltaMovement(0.0, -1.5, 0.0);
        host.ticks(12);
        return 20.0F - host.serverPlayer.getHealth();
    }

    /** Past the combo timer, falls from (x, 6) with jump held for n ticks; the mob's lost health. */
    float fall(double x, int n) {
        host.hold();
        host.teleport(0.5, 0.0, 0.5);
        host.ticks(75);
        host.mob.setAttributeBaseValue(Attributes.MAX_HEALTH, 100.0);
        host.mob.setHealth(100.0F);
        host.teleport(x, 6.0, -3.5);
        host.hold("jump");
        host.ticks(n);
        return 100.0F - host.mob.getHealth();
    }

    /** CRIT bursts: 16 + 4 x combo. */
    List<String> crits() {
        return host.serverLevel.particles.stream().filter(p -> p.startsWith("crit")).map(p -> p.split(" ")[1]).toList();
    }

    @Test
    void climbStateBuffersFallDamage() {
        host.serverLevel.addFreshEntity(new ServerPlayer(host.serverLevel, 0)); // another player's ticks count no one else's buffer
        host.teleport(0.5, 3.0, 2.69);
        host.hold("climb");
        host.ticks(5);
        host.hold();
        // The climb buffers one landing; the second drop hurts.
        assertEquals(0.0F, dropAfter(0));
        assertEquals(2.0F, dropAfter(0));
        PacketDistributor.sendToServer(new ClimbStatePayload(true));
        // After a true climb-state packet the buffer still covers a drop started 8 ticks later,
        // but not 9.
        assertEquals(0.0F, dropAfter(8));
        PacketDistributor.sendToServer(new ClimbStatePayload(true));
        assertEquals(2.0F, dropAfter(9));
        PacketDistributor.sendToServer(new ClimbStatePayload(false));
        // After a false packet the window is 2 ticks, not 3.
        assertEquals(0.0F, dropAfter(2));
        PacketDistributor.sendToServer(new ClimbStatePayload(false));
        assertEquals(2.0F, dropAfter(3));
    }

    @Test
    void stompsTheMobAndBounces() {
        PacketDistributor.SENT.clear();
        assertEquals(2 + 8 * SPEED, fall(4.5, 10), 1e-4);
        assertEquals(0.34 + 0.63 * SPEED, host.player.getDeltaMovement().y, 1e-4);
        assertEquals(4, PacketDistributor.SENT.stream().filter(p -> p instanceof StompPayload).count()); // ticks 3, 5 .. 9
        // Combo 1 gives 16 + 4 × 1 = 20 crit particles.
        assertEquals("x20", crits().get(crits().size() - 1));
        assertTrue(host.serverLevel.sounds.stream().anyMatch(s -> s.startsWith("block.slime_block.hit")));

        assertEquals(0.0F, dropAfter(0)); // lands 4 ticks after the stomp
        assertEquals(2.0F, dropAfter(3)); // and 19

        // With 0 ticks this only places the player above the mob; jump is released for the next 10
        // ticks.
        fall(4.5, 0);
        host.hold();
        host.ticks(10);
        // Pressing jump late still stomps.
        host.hold("jump"); // only with the feet in reach: the packet's handler stomps, and its bounce reaches the client
        host.tick();
        assertEquals(0.34 + 0.63 * SPEED, host.player.getDeltaMovement().y, 1e-4);

        // A fast fall: the reach finds the mob while the feet are still above it, not inside it.
        float mobHealth = host.mob.getHealth();
        host.serverPlayer.setHealth(20.0F);
        host.teleport(4.5, 40.0, -3.5);
        host.hold("jump");
        host.ticks(60);
        assertTrue(host.mob.getHealth() < mobHealth);
        assertEquals(20.0F, host.serverPlayer.getHealth());
    }

    @Test
    void combosLimitsAndTargets() {
        // Another player online: its ticks count down no one else's cooldown, intent or combo.
        ServerPlayer other = new ServerPlayer(host.serverLevel, 0);
        host.serverLevel.addFreshEntity(other);
        other.setPos(1.0, 0.0, -3.5);
        fall(4.5, 200);
        // Each stomp adds 4 until combo 5 gives 36, which then holds.
        assertEquals(List.of("x20", "x24", "x28", "x32", "x36", "x36"), crits().subList(crits().size() - 6, crits().size()));
        // fall waits 75 ticks first, so the combo resets to x20.
        fall(4.5, 10);
        assertEquals("x20", crits().get(crits().size() - 1));

        Config.STOMP_MIN_FALL_DISTANCE.set(12.0);
        // A 6-block drop is shorter than 12, so no stomp.
        assertEquals(0.0F, fall(4.5, 10));
        Config.STOMP_MIN_FALL_DISTANCE.set(2.2);
        Config.STOMP_MIN_FALL_SPEED.set(2.0);
        // 0.717 is below a minimum speed of 2.0, so no stomp.
        assertEquals(0.0F, fall(4.5, 10));
        // Later falls in this test use these limits.
        Config.STOMP_MIN_FALL_SPEED.set(0.22);

        // 1.8 blocks to the side still reaches the mob; 3.2 does not.
        assertTrue(fall(4.5 + 1.8, 10) > 0.0F);
        assertEquals(0.0F, fall(4.5 + 3.2, 10));
        // Landing on the other player at x 1.0 must not hurt it.
        fall(1.0, 10);
        assertEquals(20.0F, other.getHealth());
    }
}
