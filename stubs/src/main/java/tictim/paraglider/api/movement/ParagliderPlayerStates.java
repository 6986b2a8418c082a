// Stand-in for Paraglider's ParagliderPlayerStates: the ids of the built-in player states.
package tictim.paraglider.api.movement;

import net.minecraft.resources.ResourceLocation;

/**
 * Only six state ids here; Paraglider defines more, such as paragliding.
 */
public final class ParagliderPlayerStates {
    public static final ResourceLocation IDLE = id("idle");
    public static final ResourceLocation FLYING = id("flying");
    public static final ResourceLocation CREATIVE_FLYING = id("creative_flying");
    public static final ResourceLocation ON_VEHICLE = id("on_vehicle");
    public static final ResourceLocation UNDERWATER = id("underwater");
    public static final ResourceLocation BREATHING_UNDERWATER = id("breathing_underwater");

    private ParagliderPlayerStates() {}

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("paraglider", path); }
}
