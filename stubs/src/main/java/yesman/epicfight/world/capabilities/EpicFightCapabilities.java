// Stand-in for Epic Fight's EpicFightCapabilities: the patch attached to the local player.
package yesman.epicfight.world.capabilities;

import net.minecraft.client.player.LocalPlayer;
import standin.mods.EpicFightStandin;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

public final class EpicFightCapabilities {
    private EpicFightCapabilities() {}

    /** One patch per local player object; null for no player or while Epic Fight is not loaded. */
    public static LocalPlayerPatch getLocalPlayerPatch(LocalPlayer player) { return EpicFightStandin.patch(player); }
}
