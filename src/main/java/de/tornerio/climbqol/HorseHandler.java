/*
 * Server-side entry points for horse abilities. Each reads its config entry directly, then, only
 * when the ridden vehicle is an AbstractHorse that also implements HorsePowerAccess, forwards the
 * player to that horse's boost or double-jump method; other vehicles are ignored.
 */
package de.tornerio.climbqol;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.horse.AbstractHorse;

public class HorseHandler {
    public static void activateBoost(ServerPlayer player) {
        if (!Config.ENABLE_HORSE_BOOST.get()) {
            return;
        }
        if (player.getVehicle() instanceof AbstractHorse horse && horse instanceof HorsePowerAccess access) {
            access.climbqol$activateBoost(player);
        }
    }

    public static void tryDoubleJump(ServerPlayer player) {
        if (!Config.ENABLE_HORSE_DOUBLE_JUMP.get()) {
            return;
        }
        if (player.getVehicle() instanceof AbstractHorse horse && horse instanceof HorsePowerAccess access) {
            access.climbqol$tryDoubleJump(player);
        }
    }
}
