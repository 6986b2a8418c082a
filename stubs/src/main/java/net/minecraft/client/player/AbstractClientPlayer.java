// Stand-in for Minecraft's AbstractClientPlayer (1.21.1).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel clientLevel;

    protected AbstractClientPlayer(ClientLevel level) {
        super(level);
        this.clientLevel = level;
    }
}
