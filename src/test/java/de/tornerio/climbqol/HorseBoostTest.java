/*
 * Mounts the host player on a horse facing negative z and measures one-tick strides. It also reads
 * the server horse's ridden speed by reflection, the client's boost level and ratio, and the boost
 * bar cells drawn in the last GUI frame. The first test shows a boost press raises both horses by
 * 1.25 and that dismounting resets level, FOV and bar. The second stacks three levels, then checks
 * the cap, the expiry and the skill toggle.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import standin.host.Host;

/** Job 13: the climb key while riding boosts the client and the server horse (AbstractHorseMixin, HorseHandler). */
class HorseBoostTest {
    final Host host = Host.get();

    /**
     * getRiddenSpeed is not public, so it is called reflectively after setAccessible.
     */
    static float speed(AbstractHorse horse, Player rider) throws Exception {
        Method method = AbstractHorse.class.getDeclaredMethod("getRiddenSpeed", Player.class);
        method.setAccessible(true);
        return (float) method.invoke(horse, rider);
    }

    /** One tick forward; how far the horse went. */
    double stride(String... keys) {
        host.hold(keys);
        double z = host.horse.getZ();
        host.tick();
        host.hold();
        // With yaw 180 forward movement lowers z, so the old z minus the new z is the forward
        // distance.
        return z - host.horse.getZ();
    }

    /** Lit and dark boost cells of the last frame. */
    List<Long> cells() {
        // For each colour, lit first and then dark, counts the last frame's fill rectangles whose
        // element 4 matches it.
        return List.of(0xFFE0B84A, 0xFF111111).stream()
                .map(c -> host.lastGui.fills.stream().filter(f -> f[4] == c).count()).toList();
    }

    void mount() {
        // Rides only when not yet mounted, because calling ride() while riding dismounts, as the
        // first test's second call shows.
        if (!host.player.isPassenger()) host.ride();
        // Client and server horse start at the same spot, so strides and speeds are compared from
        // the same place.
        for (AbstractHorse h : List.of(host.horse, host.serverHorse)) h.setPos(-4.5, 0.0, -10.0);
        host.look(180.0F, 0.0F);
        host.hold();
        host.ticks(2);
    }

    @Test
    void climbKeyBoostsBothHorsesUntilDismount() throws Exception {
        mount();
        // The unboosted stride is 0.225 per tick; the climb key multiplies it by 1.25 on both the
        // client horse and the server horse.
        assertEquals(0.225, stride("up"), 1.0E-6);
        assertEquals(0.225 * 1.25, stride("climb", "up"), 1.0E-6);
        assertEquals(0.225F * 1.25F, speed(host.serverHorse, host.serverPlayer), 1.0E-6);
        assertEquals(1, MeinModClient.horseBoostLevel());
        // One lit and two dark cells: level one of three.
        assertEquals(List.of(1L, 2L), cells());
        host.tick();
        // The FOV rises above 70 only from the tick after the press.
        assertTrue(host.lastFov > 70.0F, "FOV pulse from the next tick");

        // Calling ride() again dismounts; the next tick clears the level, returns FOV to 70 and
        // empties the bar.
        host.ride();
        host.tick();
        assertEquals(0, MeinModClient.horseBoostLevel());
        assertEquals(70.0F, host.lastFov);
        assertEquals(List.of(0L, 0L), cells());
        assertEquals(0.225F, speed(host.serverHorse, host.serverPlayer), 1.0E-6);
    }

    @Test
    void levelsStopAtThreeLastTwoHundredTicksAndFollowTheConfig() throws Exception {
        mount();
        for (int i = 0; i < 3; i++) {
            stride("climb");
            stride("climb");
            assertEquals(i + 1, MeinModClient.horseBoostLevel(), "a press within the cooldown changes nothing");
            // With the two strides that makes 21 ticks between loops, enough for the next loop's
            // first press to raise the level.
            host.ticks(19);
        }
        float left = MeinModClient.horseBoostRatio();
        stride("climb");
        assertEquals(3, MeinModClient.horseBoostLevel());
        // At level three a fourth press changes neither the level nor the remaining time, which
        // keeps falling.
        assertTrue(MeinModClient.horseBoostRatio() < left, "a fourth press does not renew the boost");
        // Level three multiplies the speed by 1.95, against 1.25 at level one.
        assertEquals(0.225F * 1.95F, speed(host.serverHorse, host.serverPlayer), 1.0E-6);
        host.ticks(78);
        assertEquals(List.of(2L, 1L), cells(), "half the time left lights two of three");

        // 200 ticks have now passed since the third press, and the boost has run out.
        host.ticks(101);
        assertEquals(0, MeinModClient.horseBoostLevel());
        assertEquals(0.225, stride("up"), 1.0E-6);
        assertEquals(0.225F, speed(host.serverHorse, host.serverPlayer), 1.0E-6);

        // With the skill off the climb key gives no boost; the finally block turns it back on so a
        // failed assertion does not leave it off for later tests.
        host.command("/soulsmove skill horse_boost false");
        try {
            assertEquals(0.225, stride("climb", "up"), 1.0E-6);
            assertEquals(0, MeinModClient.horseBoostLevel());
            assertEquals(0.225F, speed(host.serverHorse, host.serverPlayer), 1.0E-6);
        } finally {
            host.command("/soulsmove skill horse_boost true");
        }
    }
}
