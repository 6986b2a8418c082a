// Stand-in for Paraglider's PlayerStateMapConfig: one stamina delta config value per player state, put into the state registry on reload.
package tictim.paraglider.config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public class PlayerStateMapConfig {
    private final Map<ResourceLocation, Config> configSpecs = new LinkedHashMap<>();
    private final Map<ResourceLocation, Double> stateDeltas;
    private int reloads;

    /** Host hook: one config per registered state, defaulting to the state's current delta; reload writes back into stateDeltas. */
    public PlayerStateMapConfig(Map<ResourceLocation, Double> stateDeltas) {
        this.stateDeltas = stateDeltas;
        stateDeltas.forEach((id, delta) -> configSpecs.put(id, new Config(new ModConfigSpec.DoubleValue(delta, -1000.0, 1000.0))));
    }

    /** Through the executor: puts every config's value into the state registry's deltas, then tells the callback (may be null). */
    public void reload(Consumer<Runnable> executor, Callback callback) {
        executor.accept(() -> {
            reloads++;
            configSpecs.forEach((id, config) -> stateDeltas.put(id, config.staminaDelta().get()));
            if (callback != null) callback.onReload();
        });
    }

    /** Host hook: how often reload ran. */
    public int reloads() { return reloads; }

    public record Config(ModConfigSpec.DoubleValue staminaDelta) {}

    @FunctionalInterface
    public interface Callback {
        void onReload();
    }
}
