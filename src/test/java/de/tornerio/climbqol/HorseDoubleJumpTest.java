package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.phys.Vec3;
import standin.host.Host;

/** Job 14: a second jump press in the air jumps the ridden horse again, client and server (AbstractHorseMixin, HorseHandler). */
class HorseDoubleJumpTest {
    final Host host = Host.get();

    void mount() {
        if (!host.player.isPassenger()) host.ride();
        for (AbstractHorse h : List.of(host.horse, host.serverHorse)) {
            h.setPos(-4.5, 0.0, -10.0);
            h.setDeltaMovement(Vec3.ZERO);
            h.setHealth(20.0F);
        }
        host.hold();
        host.ticks(3);
    }

    void press() {
        host.hold("jump");
        host.tick();
        host.hold();
    }

    /** Double jumps the server horse made (its sound). */
    long jumps() {
        return host.serverLevel.sounds.stream().filter(s -> s.startsWith("entity.horse.jump")).count();
    }

    double rise() { return host.horse.getDeltaMovement().y; }

    void land() {
        for (int i = 0; i < 80 && !host.horse.onGround(); i++) host.tick();
    }

    void lift() {
        host.horse.setPos(host.horse.getX(), 8.0, host.horse.getZ());
        host.tick();
        land();
    }

    @Test
    void secondPressInTheAirJumpsAgainAndHoldsTheRise() {
        mount();
        host.hold("jump");
        host.ticks(10);
        host.hold();
        host.ticks(3);
        long before = jumps();
        press();
        assertEquals((0.7 - 0.08) * 0.98, rise(), 1.0E-4, "full charge: scale 1.0");
        assertEquals(before + 1, jumps());
        host.ticks(4);
        assertEquals((0.7 * 0.62 - 0.08) * 0.98, rise(), 1.0E-4, "rise held");
        land();
        assertEquals(20.0F, host.serverHorse.getHealth(), "the fall is within the buffer");
    }

    @Test
    void oncePerAirTimeBufferOnceCarriedJumpDropped() {
        mount();
        long before = jumps();
        press();
        assertEquals(before, jumps(), "no double jump on the ground");
        assertTrue(rise() <= 0.0);
        host.ticks(3);
        press();
        host.tick();
        press();
        assertEquals(before + 1, jumps(), "one double jump per air time");

        host.horse.onPlayerJump(100);
        host.serverHorse.onPlayerJump(100);
        host.ticks(4);
        lift();
        assertEquals(20.0F, host.serverHorse.getHealth(), "a weak jump's buffer is still 6");
        host.ticks(2);
        assertEquals(0.0, host.horse.getY(), 1.0E-6, "carried jump dropped on landing");
        lift();
        assertTrue(host.serverHorse.getHealth() < 20.0F, "the buffer is used once");

        mount();
        host.horse.onPlayerJump(45);
        host.serverHorse.onPlayerJump(45);
        host.ticks(3);
        press();
        assertEquals((0.7 * 0.6 - 0.08) * 0.98, rise(), 1.0E-4, "power 45: scale 0.6");
        land();
    }
}
