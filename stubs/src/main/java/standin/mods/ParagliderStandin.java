// Stand-in host: Paraglider glue (not a Paraglider class) — plugins, state registry, per-tick stamina and the HUD wheel.
package standin.mods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
import tictim.paraglider.api.movement.MovementPluginAction;
import tictim.paraglider.api.movement.ParagliderPlayerStates;
import tictim.paraglider.api.plugin.ConflictResolver;
import tictim.paraglider.api.stamina.Stamina;
import tictim.paraglider.client.render.InGameStaminaWheelRenderer;
import tictim.paraglider.config.PlayerStateMapConfig;

public final class ParagliderStandin {
    public static final double MAX_STAMINA = 1000.0;
    /** The states and their deltas before any plugin: regenerating everywhere except underwater. */
    public static final Map<ResourceLocation, Double> DEFAULT_DELTAS = defaults();
    private static final Map<ResourceLocation, Double> deltas = new LinkedHashMap<>(DEFAULT_DELTAS);
    private static final Map<Player, Stamina> staminas = new IdentityHashMap<>();
    private static final Map<Player, Movement> movements = new IdentityHashMap<>();
    private static final List<Object> plugins = new ArrayList<>();
    private static InGameStaminaWheelRenderer wheelRenderer;
    private static boolean loaded;
    private static boolean listening;

    private ParagliderStandin() {}

    private static Map<ResourceLocation, Double> defaults() {
        Map<ResourceLocation, Double> map = new LinkedHashMap<>();
        map.put(ParagliderPlayerStates.IDLE, 20.0);
        map.put(ParagliderPlayerStates.FLYING, 20.0);
        map.put(ParagliderPlayerStates.CREATIVE_FLYING, 20.0);
        map.put(ParagliderPlayerStates.ON_VEHICLE, 20.0);
        map.put(ParagliderPlayerStates.BREATHING_UNDERWATER, 20.0);
        map.put(ParagliderPlayerStates.UNDERWATER, -3.0);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Creates each plugin, lets movement plugins change the default deltas (a later plugin may replace an earlier one's
     * change if the earlier plugin's conflict resolver allows it), builds the state config and starts the per-tick update.
     */
    public static void load(List<Class<?>> pluginClasses) {
        reset();
        Map<ResourceLocation, MovementPlugin> owners = new HashMap<>();
        Map<MovementPlugin, ConflictResolver<MovementPlugin, MovementPluginAction>> resolvers = new HashMap<>();
        for (Class<?> type : pluginClasses) {
            Object plugin;
            try {
                plugin = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create Paraglider plugin " + type.getName(), e);
            }
            plugins.add(plugin);
            if (!(plugin instanceof MovementPlugin movementPlugin)) continue;
            resolvers.put(movementPlugin, movementPlugin.getMovementPluginConflictResolver());
            movementPlugin.modifyRegisteredStates((state, delta) -> {
                if (!deltas.containsKey(state)) throw new IllegalArgumentException("Unknown player state " + state);
                MovementPlugin owner = owners.get(state);
                MovementPluginAction action = new MovementPluginAction(state, delta);
                if (owner != null && owner != movementPlugin) {
                    ConflictResolver<MovementPlugin, MovementPluginAction> resolver = resolvers.get(owner);
                    if (resolver != null && !resolver.resolve(movementPlugin, action)) return;
                }
                owners.put(state, movementPlugin);
                deltas.put(state, delta);
            });
        }
        new ParagliderMod(new PlayerStateMapConfig(deltas));
        wheelRenderer = new InGameStaminaWheelRenderer();
        loaded = true;
        if (!listening) {
            listening = true;
            NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class, ParagliderStandin::onPlayerTick);
        }
    }

    public static boolean loaded() { return loaded; }
    public static List<Object> plugins() { return Collections.unmodifiableList(plugins); }
    /** The state registry's current deltas (read-only view). */
    public static Map<ResourceLocation, Double> deltas() { return Collections.unmodifiableMap(deltas); }
    public static double delta(ResourceLocation state) { return deltas.getOrDefault(state, 0.0); }

    public static synchronized Stamina stamina(Player player) { return player == null ? null : staminas.computeIfAbsent(player, p -> new Stamina(MAX_STAMINA)); }
    public static synchronized Movement movement(Player player) { return player == null ? null : movements.computeIfAbsent(player, Movement::new); }

    /** Riding, in water, creative flying, on the ground, else falling/flying. */
    public static ResourceLocation stateOf(Player player) {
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

    public static synchronized void reset() {
        loaded = false;
        staminas.clear();
        movements.clear();
        plugins.clear();
        deltas.clear();
        deltas.putAll(DEFAULT_DELTAS);
        wheelRenderer = null;
        ParagliderMod.clearInstance();
    }
}
