/*
 * Drives a ridden horse through a charged jump and a second press in the air, then checks the
 * client horse's vertical speed and the count of horse jump sounds on the server level. jumpTwice
 * puts the client horse and the server horse at the same spot, at rest and at full health, so each
 * run starts from the same state. jumps() counts sounds collected over every run, so a test
 * compares it against a count taken first. land and lift tick until the client horse is on the
 * ground, and lift first raises it to height 8 so the fall damages it.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.phys.Vec3;
import standin.host.Host;

/** Job 14: a second jump press in the air jumps the ridden horse again, client and server (AbstractHorseMixin, HorseHandler). */
class HorseDoubleJumpTest {
    final Host host = Host.get();

    /** On the ground, jump held for n ticks and let go; 3 ticks later, in the air, pressed once more. */
    void jumpTwice(int charge) {
        // ride() is also used to get off (other tests call it twice), so it runs only when the
        // player is not already a passenger.
        if (!host.player.isPassenger()) host.ride();
        for (AbstractHorse h : List.of(host.horse, host.serverHorse)) {
            h.setPos(-4.5, 0.0, -10.0);
            h.setDeltaMovement(Vec3.ZERO);
            h.setHealth(20.0F);
        }
        // Releasing every key and waiting three ticks lets the horse settle before the charge
        // starts.
        host.hold();
        host.ticks(3);
        host.hold("jump");
        // The charge length sets the jump power: 10 held ticks give full scale, and 4 ticks give
        // power 40.
        host.ticks(charge);
        host.hold();
        host.ticks(3);
        press();
    }

    void press() {
        host.hold("jump");
        host.tick();
        host.hold();
    }

    /** Double jumps the server horse made (its sound). */
    long jumps() {
        // Sounds pile up over the whole run, so only the difference from an earlier count means
        // anything.
        return host.serverLevel.sounds.stream().filter(s -> s.startsWith("entity.horse.jump")).count();
    }

    double rise() { return host.horse.getDeltaMovement().y; }

    void land() {
        // The wait stops after 80 ticks, so a horse that never lands ends the loop instead of
        // hanging the test.
        for (int i = 0; i < 80 && !host.horse.onGround(); i++) host.tick();
    }

    void lift() {
        host.horse.setPos(host.horse.getX(), 8.0, host.horse.getZ());
        host.tick();
        land();
    }

    @Test
    void secondPressInTheAirJumpsAgainAndHoldsTheRise() {
        long before = jumps();
        jumpTwice(10);
        // 0.7 jump speed, minus 0.08 gravity, times 0.98 drag gives 0.6076 after the tick that
        // applied the second jump.
        assertEquals((0.7 - 0.08) * 0.98, rise(), 1.0E-4, "full charge: scale 1.0");
        assertEquals(before + 1, jumps());
        host.ticks(4);
        // Four ticks later the rise is still 0.7 × 0.62 = 0.434 before gravity and drag, which
        // gives about 0.347 instead of a free fall.
        assertEquals((0.7 * 0.62 - 0.08) * 0.98, rise(), 1.0E-4, "rise held");
        land();
        host.ticks(2);
        assertEquals(0.0, host.horse.getY(), 1.0E-6, "the jump charged by the second press is dropped on landing");

        jumpTwice(4);
        // Power 40 gives scale 0.4 + 0.4 × 40/90 ≈ 0.578, so the rise is (0.7 × 0.578 − 0.08) ×
        // 0.98 ≈ 0.318.
        assertEquals((0.7 * (0.4 + 0.4 * 40 / 90.0) - 0.08) * 0.98, rise(), 1.0E-4, "power 40: scale 0.58");
        land();
    }

    @Test
    void oncePerAirTimeAndTheFallBufferOnce() {
        long before = jumps();
        jumpTwice(1);
        host.tick();
        // This press comes a tick after the double jump in the same time in the air, so it must
        // add no sound.
        press();
        assertEquals(before + 1, jumps(), "none on the ground, one per air time");
        lift();
        // The first drop from height 8 costs no health because the buffer absorbs the fall, and
        // the identical second drop costs 1.0.
        assertEquals(20.0F, host.serverHorse.getHealth(), "the fall is within the buffer");
        lift();
        assertEquals(19.0F, host.serverHorse.getHealth(), "the buffer is used once");
    }
}
