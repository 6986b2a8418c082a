/*
 * Exercises the client's own stamina: climbing at a wall drains it to exhaustion, standing on the
 * ground regains it, riding changes the rate, and server commands turn unlimited mode on and off
 * and refill it. gained(n) turns the change in staminaRatio over n ticks into percentage points,
 * and bar() reads the fill rectangles recorded for the last GUI frame.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** Job 12 without Paraglider: regen, exhaustion, unlimited and refill, and the stamina bar ClimbOverlay draws. */
class NativeStaminaTest {
    final Host host = Host.get();

    double gained(int n) {
        double before = MeinModClient.staminaRatio();
        host.ticks(n);
        return (MeinModClient.staminaRatio() - before) * 100.0;
    }

    /** The bar's frame, background, and fill when there is stamina. */
    List<int[]> bar() { return host.lastGui.fills; }

    @Test
    void regainsExhaustsAndShowsTheBar() {
        // A cling drain of 5 per tick empties stamina within the 20 climbing ticks; it is set back
        // to 0.12 further down.
        Config.CLING_DRAIN.set(5.0);
        host.teleport(0.5, 3.0, 2.69);
        host.hold("climb");
        host.ticks(20);
        assertTrue(MeinModClient.isExhausted());
        assertEquals(2, bar().size());
        host.hold();
        host.teleport(0.5, 0.0, 0.5);
        host.ticks(2); // lands
        // The regain on the ground is 1.25 points per tick, so 22 ticks give 27.5, and the player
        // is still exhausted.
        assertEquals(22 * 1.25, gained(22), 1e-9);
        assertTrue(MeinModClient.isExhausted());
        int[] tired = bar().get(2);
        // The fill width is 81 pixels × 0.275 = 22.275, rounded to 22.
        assertEquals(Math.round(81 * 0.275), tired[2] - tired[0]);
        assertEquals(1.25, gained(1), 1e-9);
        assertFalse(MeinModClient.isExhausted());
        // Element 4 of a fill is its colour, which changes once exhaustion ends.
        assertNotEquals(tired[4], bar().get(2)[4]);
        host.ride();
        // While riding, the regain is 1.6875 per tick, which is 1.35 times the rate on the ground.
        assertEquals(1.6875, gained(1), 1e-9);
        host.ride();

        host.command("/climbqol stamina unlimited true");
        host.tick();
        assertEquals(1.0, MeinModClient.staminaRatio());
        host.teleport(0.5, 3.0, 2.69);
        host.hold("climb");
        assertEquals(0.0, gained(5), 1e-9);
        host.command("/climbqol stamina unlimited false");
        // With unlimited off and the drain still at 5, five climbing ticks cost 25 points.
        assertEquals(-25.0, gained(5), 1e-9);
        Config.CLING_DRAIN.set(0.12);
        host.hold();
        host.command("/climbqol stamina refill");
        host.ticks(44);
        assertEquals(1.0, MeinModClient.staminaRatio());
        // At full stamina the bar still draws four fills for one more tick, then none.
        assertEquals(4, bar().size());
        host.tick();
        assertEquals(0, bar().size());
    }
}
