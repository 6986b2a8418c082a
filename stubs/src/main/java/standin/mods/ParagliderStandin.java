// Stand-in host: Paraglider glue (not a Paraglider class) — plugins, state registry, per-tick stamina and the HUD wheel.
package standin.mods;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import tictim.paraglider.ParagliderMod;
import tictim.paraglider.api.movement.Movement;
import tictim.paraglider.api.movement.MovementPlugin;
import tictim.paraglider.api.movement.ParagliderPlayerStates;
import tictim.paraglider.api.stamina.Stamina;
import tictim.paraglider.client.render.InGameStaminaWheelRenderer;
import tictim.paraglider.config.PlayerStateMapConfig;

public final class ParagliderStandin {
    public static final double MAX_STAMINA = 1000.0;
    /** The states and their deltas, before any plugin regenerating everywhere except underwater. */
    private static final Map<ResourceLocation, Double> deltas = defaults();
    private static final Map<Player, Stamina> staminas = new IdentityHashMap<>();
    private static final Map<Player, Movement> movements = new IdentityHashMap<>();
    private static InGameStaminaWheelRenderer wheelRenderer;
    private static boolean loaded;

    private ParagliderStandin() {}

    private static Map<ResourceLocation, Double> defaults() {
        Map<ResourceLocation, Double> map = new LinkedHashMap<>();
        map.put(ParagliderPlayerStates.IDLE, 20.0);
        map.put(ParagliderPlayerStates.FLYING, 20.0);
        map.put(ParagliderPlayerStates.CREATIVE_FLYING, 20.0);
        map.put(ParagliderPlayerStates.ON_VEHICLE, 20.0);
        map.put(ParagliderPlayerStates.BREATHING_UNDERWATER, 20.0);
        map.put(ParagliderPlayerStates.UNDERWATER, -3.0);
        return map;
    }

    /** Creates each plugin, lets movement plugins change the default deltas, builds the state config and starts the per-tick update. */
    public static void load(List<Class<?>> pluginClasses) {
        for (Class<?> type : pluginClasses) {
            Object plugin;
            try {
                plugin = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create Paraglider plugin " + type.getName(), e);
            }
            if (!(plugin instanceof MovementPlugin movementPlugin)) continue;
            movementPlugin.modifyRegisteredStates((state, delta) -> {
                if (!deltas.containsKey(state)) throw new IllegalArgumentException("Unknown player state " + state);
                deltas.put(state, delta);
            });
        }
        new ParagliderMod(new PlayerStateMapConfig(deltas));
        loaded = true;
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class, ParagliderStandin::onPlayerTick);
    }

    public static boolean loaded() { return loaded; }
    public static double delta(ResourceLocation state) { return deltas.getOrDefault(state, 0.0); }

    /**
     * Every pool has the fixed MAX_STAMINA, unlike Paraglider, where the max grows with the
     * player's stamina vessels.
     */
    public static synchronized Stamina stamina(Player player) { return player == null ? null : staminas.computeIfAbsent(player, p -> new Stamina(MAX_STAMINA)); }
    public static synchronized Movement movement(Player player) { return player == null ? null : movements.computeIfAbsent(player, Movement::new); }

    /** Riding, in water, creative flying, on the ground, else falling/flying. */
    public static ResourceLocation stateOf(Player player) {
        // Only these five states ever come out here; Paraglider also has movement states such as
        // paragliding, which this never returns.
        if (player.isPassenger()) return ParagliderPlayerStates.ON_VEHICLE;
        if (player.isInWater()) return ParagliderPlayerStates.UNDERWATER;
        if (player.getAbilities().flying) return ParagliderPlayerStates.CREATIVE_FLYING;
        if (player.onGround()) return ParagliderPlayerStates.IDLE;
        return ParagliderPlayerStates.FLYING;
    }

    /** One tick for one player: while the recovery delay counts down, recovery waits; negative deltas always drain. */
    public static void tick(Player player) {
        Movement movement = movement(player);
        Stamina stamina = stamina(player);
        double delta = movement.staminaDelta();
        if (movement.recoveryDelay() > 0) {
            movement.setRecoveryDelay(movement.recoveryDelay() - 1);
            if (delta > 0.0) return;
        }
        if (delta > 0.0) {
            stamina.giveStamina(delta, false, false);
        } else if (delta < 0.0) {
            stamina.takeStamina(-delta, false, true, false, false, player.level().isClientSide());
            if (stamina.stamina() <= 0.0) stamina.setDepleted(true, player.level().isClientSide());
        }
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        if (loaded) tick(event.getEntity());
    }

    /** Makes the HUD wheel for this frame (the mod's mixin adds its segment at makeWheel's end). */
    public static InGameStaminaWheelRenderer renderWheel(Player player, float partialTicks) {
        if (wheelRenderer == null) wheelRenderer = new InGameStaminaWheelRenderer();
        wheelRenderer.makeWheel(player, partialTicks);
        return wheelRenderer;
    }
}
