// Stand-in for Paraglider's StaminaWheelRenderer: holds the main wheel, whose fills are recorded instead of drawn.
package tictim.paraglider.client.render;

import java.util.ArrayList;
import java.util.List;

public abstract class StaminaWheelRenderer {
    private Wheel mainWheel;

    /** Starts a new, empty main wheel. */
    protected Wheel newMainWheel() {
        mainWheel = new Wheel();
        return mainWheel;
    }

    /** Host hook: the wheel last made (null before the first). */
    public Wheel currentWheel() { return mainWheel; }

    public static class Wheel {
        public final List<Fill> fills = new ArrayList<>();

        /** One segment of the wheel, from and to in stamina units. */
        public void fillStamina(double from, double to, int color) { fills.add(new Fill(from, to, color)); }

        public record Fill(double from, double to, int color) {}
    }
}
