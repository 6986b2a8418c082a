// Stand-in for Paraglider's StaminaWheelConstants: the wheel's colours (ARGB) and the blink between two of them.
package tictim.paraglider.client.render;

public final class StaminaWheelConstants {
    public static final int IDLE = 0xFF00D100;
    public static final int EXTRA = 0xFF4FC3F7;
    public static final int EMPTY = 0xFF3A3A3A;
    public static final int GLOW = 0xFFFFFFFF;
    public static final int DEPLETED_1 = 0xFFD10000;
    public static final int DEPLETED_2 = 0xFFFF8A00;
    public static final long BLINK_MS = 200;

    private StaminaWheelConstants() {}

    /** Alternates every BLINK_MS: red and orange while depleted, white and the idle green otherwise. */
    public static int getBlinkColor(long time, boolean depleted) {
        boolean first = (time / BLINK_MS) % 2 == 0;
        return depleted ? (first ? DEPLETED_1 : DEPLETED_2) : (first ? GLOW : IDLE);
    }
}
