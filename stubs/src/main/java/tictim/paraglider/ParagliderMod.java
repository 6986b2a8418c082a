// Stand-in for Paraglider's ParagliderMod: the running instance and its player state config.
package tictim.paraglider;

import tictim.paraglider.config.PlayerStateMapConfig;

public class ParagliderMod {
    private static ParagliderMod instance;
    private final PlayerStateMapConfig playerStateMapConfig;

    /** Host hook: made by ParagliderStandin.load, becomes the instance. */
    public ParagliderMod(PlayerStateMapConfig playerStateMapConfig) {
        this.playerStateMapConfig = playerStateMapConfig;
        instance = this;
    }

    /** Null until Paraglider is loaded. */
    public static ParagliderMod instance() { return instance; }

    public PlayerStateMapConfig getPlayerStateMapConfig() { return playerStateMapConfig; }
}
