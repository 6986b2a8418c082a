/*
 * Bridges to the optional Paraglider mod through reflection, so this code runs whether or not that
 * mod is installed. load() resolves the stamina and movement API methods once and caches whether
 * they were found, and every public query goes through snapshot(), which first pushes the
 * configured recovery rate into Paraglider's config. take() and give() spend or refund stamina;
 * take() also marks depletion, delays recovery and, on the client, records a short preview band
 * that tickClientPreview counts down and renderPreview exposes. A reflective failure in the
 * stamina calls sets available to false, and since load() never retries, the integration stays off
 * afterwards.
 */
package de.tornerio.climbqol;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ParagliderIntegration {
    private static final String MOD_ID = "paraglider";
    private static final String STAMINA_CLASS = "tictim.paraglider.api.stamina.Stamina";
    private static final String MOVEMENT_CLASS = "tictim.paraglider.api.movement.Movement";
    /**
     * Ticks handed to setRecoveryDelay after each take that removed stamina.
     */
    private static final int ACTION_RECOVERY_DELAY_TICKS = 10;
    /**
     * Paraglider player state ids whose stamina delta is replaced with the configured recovery
     * rate; ids absent from Paraglider's config map are skipped.
     */
    private static final String[] RECOVERY_STATES = {
            "idle",
            "flying",
            "creative_flying",
            "on_vehicle",
            "breathing_underwater"
    };

    /**
     * initialized makes load() do its lookup only once; available holds the result and is also
     * cleared by later reflective failures.
     */
    private static boolean initialized;
    private static boolean available;
    private static Method staminaGet;
    private static Method staminaValue;
    private static Method staminaMax;
    private static Method staminaExtra;
    private static Method staminaDepleted;
    private static Method staminaRenderWheel;
    private static Method staminaSetDepleted;
    private static Method staminaTake;
    private static Method staminaGive;
    private static Method movementGet;
    private static Method movementDelta;
    private static Method movementSetRecoveryDelay;
    /**
     * Last rate written into Paraglider; it starts as NaN, so a first finite configured rate never
     * matches it and gets written.
     */
    private static double appliedRecoveryRate = Double.NaN;
    /**
     * Client preview state: the player it belongs to, the stamina band previewFrom to previewTo,
     * and the ticks left to show it.
     */
    private static UUID previewPlayerId;
    private static double previewFrom;
    private static double previewTo;
    private static int previewTicks;

    private static final int ACTION_PREVIEW_TICKS = 14;

    private ParagliderIntegration() {
    }

    /**
     * True when Paraglider asks for its wheel, stamina is depleted, the bar is below 99.9% full,
     * or the movement stamina delta differs from zero by more than 0.001.
     */
    public static boolean shouldShow(Player player) {
        Snapshot snapshot = snapshot(player);
        return snapshot.valid()
                && (snapshot.renderWheel()
                || snapshot.depleted()
                || snapshot.ratio() < 0.999
                || Math.abs(snapshot.movementDelta()) > 0.001);
    }

    /**
     * -1.0 tells the caller that no stamina could be read.
     */
    public static double ratio(Player player) {
        Snapshot snapshot = snapshot(player);
        return snapshot.valid() ? snapshot.ratio() : -1.0;
    }

    public static boolean depleted(Player player) {
        Snapshot snapshot = snapshot(player);
        return snapshot.valid() && snapshot.depleted();
    }

    public static boolean draining(Player player) {
        Snapshot snapshot = snapshot(player);
        return snapshot.valid() && snapshot.movementDelta() < -0.001;
    }

    public static boolean available(Player player) {
        return player != null && snapshot(player).valid();
    }

    public static void refreshRecoveryRate() {
        if (load()) {
            applyConfiguredRecoveryRate();
        }
    }

    public static double current(Player player) {
        Snapshot snapshot = snapshot(player);
        return snapshot.valid() ? snapshot.value() : 0.0;
    }

    public static double max(Player player) {
        Snapshot snapshot = snapshot(player);
        return snapshot.valid() ? snapshot.max() : 1.0;
    }

    /**
     * The amount argument is not compared: any stamina above 0.001 on a player who is not depleted
     * counts.
     */
    public static boolean has(Player player, double amount) {
        Snapshot snapshot = snapshot(player);
        return snapshot.valid() && !snapshot.depleted() && snapshot.value() > 0.001;
    }

    /**
     * Returns true whenever anything was taken, even part of the request. Example: 10 requested
     * with 4 left takes 4, marks the player depleted and returns true.
     */
    public static boolean take(Player player, double amount) {
        if (amount <= 0.0) {
            return true;
        }
        if (player == null || !load()) {
            return false;
        }
        try {
            Object stamina = staminaGet.invoke(null, player);
            if (stamina == null) {
                return false;
            }
            // The client/server flag is passed on to Paraglider and decides whether a preview band
            // is recorded.
            boolean remote = player.level().isClientSide();
            // before folds positive extra stamina into the value, matching how snapshot() measures
            // the bar.
            double before = ((Number) staminaValue.invoke(stamina)).doubleValue()
                    + Math.max(0.0, ((Number) staminaExtra.invoke(stamina)).doubleValue());
            double taken = ((Number) staminaTake.invoke(stamina, amount, false, true, true, true, remote)).doubleValue();
            if (taken > 0.0) {
                applyRecoveryDelay(player);
                double after = Math.max(0.0, before - taken);
                if (remote) {
                    // The band runs from the new lower value up to the old one, e.g. 30 to 40
                    // after taking 10 from 40.
                    recordPreview(player, after, before);
                }
            }
            // A shortfall beyond 0.001 marks the player depleted at once.
            if (taken + 0.001 < amount) {
                staminaSetDepleted.invoke(stamina, true, remote);
                return taken > 0.0;
            }
            // A full take can still empty the bar; depleted is then set when stamina plus extra is
            // at or below 0.001.
            double remaining = ((Number) staminaValue.invoke(stamina)).doubleValue()
                    + Math.max(0.0, ((Number) staminaExtra.invoke(stamina)).doubleValue());
            if (remaining <= 0.001) {
                staminaSetDepleted.invoke(stamina, true, remote);
            }
            return taken > 0.0;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            available = false;
            return false;
        }
    }

    /**
     * Does nothing for non-positive amounts, a null player or a missing Paraglider; failures only
     * disable the integration.
     */
    public static void give(Player player, double amount) {
        if (amount <= 0.0 || player == null || !load()) {
            return;
        }
        try {
            Object stamina = staminaGet.invoke(null, player);
            if (stamina != null) {
                staminaGive.invoke(stamina, amount, false, false);
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
            available = false;
        }
    }

    /**
     * Meant to be called once per client tick with the local player: a null or different player
     * drops the preview at once, otherwise it lasts ACTION_PREVIEW_TICKS calls and then resets.
     */
    public static void tickClientPreview(Player player) {
        if (previewPlayerId == null || player == null || !previewPlayerId.equals(player.getUUID())) {
            previewPlayerId = null;
            previewTicks = 0;
            return;
        }
        if (previewTicks > 0) {
            previewTicks--;
        }
        if (previewTicks <= 0) {
            previewPlayerId = null;
            previewFrom = 0.0;
            previewTo = 0.0;
        }
    }

    /**
     * Inactive unless the preview belongs to this player, still has ticks left and spans a
     * positive range.
     */
    public static RenderPreview renderPreview(Player player) {
        if (player == null || previewPlayerId == null || !previewPlayerId.equals(player.getUUID()) || previewTicks <= 0 || previewTo <= previewFrom) {
            return RenderPreview.INACTIVE;
        }
        return new RenderPreview(true, previewFrom, previewTo);
    }

    /**
     * Ignores empty or inverted ranges, clamps from at 0 and restarts the 14-tick countdown,
     * replacing any earlier preview.
     */
    private static void recordPreview(Player player, double from, double to) {
        if (player == null || to <= from) {
            return;
        }
        previewPlayerId = player.getUUID();
        previewFrom = Math.max(0.0, from);
        previewTo = Math.max(previewFrom, to);
        previewTicks = ACTION_PREVIEW_TICKS;
    }

    /**
     * Positive extra stamina adds to both value and max; max is at least 1 so the ratio never
     * divides by zero, and value is clamped into 0..max. Example: value 50, max 100, extra 20
     * gives 70 of 120, ratio about 0.583.
     */
    private static Snapshot snapshot(Player player) {
        if (player == null || !load()) {
            return Snapshot.INVALID;
        }
        // Runs on every query; the early return in applyConfiguredRecoveryRate keeps this cheap
        // while the rate is unchanged.
        applyConfiguredRecoveryRate();
        try {
            Object stamina = staminaGet.invoke(null, player);
            if (stamina == null) {
                return Snapshot.INVALID;
            }
            double value = ((Number) staminaValue.invoke(stamina)).doubleValue();
            double max = ((Number) staminaMax.invoke(stamina)).doubleValue();
            double extra = ((Number) staminaExtra.invoke(stamina)).doubleValue();
            boolean depleted = (Boolean) staminaDepleted.invoke(stamina);
            boolean renderWheel = (Boolean) staminaRenderWheel.invoke(stamina);
            double movement = movementDelta(player);
            double totalMax = Math.max(1.0, max + Math.max(0.0, extra));
            double totalValue = Math.max(0.0, Math.min(totalMax, value + Math.max(0.0, extra)));
            return new Snapshot(true, totalValue, totalMax, totalValue / totalMax, depleted, renderWheel, movement);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            available = false;
            return Snapshot.INVALID;
        }
    }

    /**
     * Yields 0 when the movement handle or the player's movement object is absent.
     */
    private static double movementDelta(Player player) throws ReflectiveOperationException {
        if (movementGet == null || movementDelta == null) {
            return 0.0;
        }
        Object movement = movementGet.invoke(null, player);
        return movement == null ? 0.0 : ((Number) movementDelta.invoke(movement)).doubleValue();
    }

    /**
     * Only reached after load() succeeded, so movementGet is set; a null movement object skips the
     * delay.
     */
    private static void applyRecoveryDelay(Player player) throws ReflectiveOperationException {
        Object movement = movementGet.invoke(null, player);
        if (movement != null) {
            movementSetRecoveryDelay.invoke(movement, ACTION_RECOVERY_DELAY_TICKS);
        }
    }

    // Writes the configured recovery rate into Paraglider's per-state config and reloads it.
    private static void applyConfiguredRecoveryRate() {
        // Double.compare against the last written rate lets an unchanged value skip all
        // reflection.
        double recoveryRate = Config.PARAGLIDER_RECOVERY_RATE.get();
        if (Double.compare(recoveryRate, appliedRecoveryRate) == 0) {
            return;
        }
        try {
            // Reaches Paraglider's mod instance and the private configSpecs map by reflection,
            // beyond the API methods resolved in load().
            Class<?> paragliderModClass = Class.forName("tictim.paraglider.ParagliderMod");
            Object paragliderMod = paragliderModClass.getMethod("instance").invoke(null);
            if (paragliderMod == null) {
                return;
            }
            Object stateMapConfig = paragliderModClass.getMethod("getPlayerStateMapConfig").invoke(paragliderMod);
            Field configSpecsField = stateMapConfig.getClass().getDeclaredField("configSpecs");
            configSpecsField.setAccessible(true);
            Object rawConfigSpecs = configSpecsField.get(stateMapConfig);
            // Anything other than a Map leaves the rate unapplied, so the whole write is tried
            // again on the next snapshot.
            if (!(rawConfigSpecs instanceof Map<?, ?> configSpecs)) {
                return;
            }
            Method staminaDelta = Class.forName("tictim.paraglider.config.PlayerStateMapConfig$Config").getMethod("staminaDelta");
            for (String state : RECOVERY_STATES) {
                Object stateConfig = configSpecs.get(ResourceLocation.fromNamespaceAndPath(MOD_ID, state));
                if (stateConfig == null) {
                    continue;
                }
                Object configValue = staminaDelta.invoke(stateConfig);
                if (configValue instanceof ModConfigSpec.DoubleValue value) {
                    value.set(recoveryRate);
                }
            }
            // reload gets a Consumer that runs each submitted Runnable at once on the calling
            // thread, and a null callback.
            Class<?> callback = Class.forName("tictim.paraglider.config.PlayerStateMapConfig$Callback");
            Method reload = stateMapConfig.getClass().getMethod("reload", Consumer.class, callback);
            Consumer<Runnable> runImmediately = Runnable::run;
            reload.invoke(stateMapConfig, runImmediately, null);
            // Recorded only after a full pass; any swallowed exception above leaves the old value
            // so the next snapshot retries.
            appliedRecoveryRate = recoveryRate;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
        }
    }

    /**
     * Only the first call looks anything up; a missing mod or any missing method leaves available
     * false for good, since initialized is never reset.
     */
    private static boolean load() {
        if (initialized) {
            return available;
        }
        initialized = true;
        if (!ModList.get().isLoaded(MOD_ID)) {
            available = false;
            return false;
        }
        try {
            Class<?> staminaClass = Class.forName(STAMINA_CLASS);
            staminaGet = staminaClass.getMethod("get", Player.class);
            staminaValue = staminaClass.getMethod("stamina");
            staminaMax = staminaClass.getMethod("maxStamina");
            staminaExtra = staminaClass.getMethod("extraStamina");
            staminaDepleted = staminaClass.getMethod("isDepleted");
            staminaRenderWheel = staminaClass.getMethod("renderStaminaWheel");
            staminaSetDepleted = staminaClass.getMethod("setDepleted", boolean.class, boolean.class);
            staminaTake = staminaClass.getMethod("takeStamina", double.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class);
            staminaGive = staminaClass.getMethod("giveStamina", double.class, boolean.class, boolean.class);
            Class<?> movementClass = Class.forName(MOVEMENT_CLASS);
            movementGet = movementClass.getMethod("get", Player.class);
            movementDelta = movementClass.getMethod("staminaDelta");
            movementSetRecoveryDelay = movementClass.getMethod("setRecoveryDelay", int.class);
            available = true;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            available = false;
        }
        return available;
    }

    /**
     * ratio is value over max after extra stamina has been folded into both.
     */
    private record Snapshot(boolean valid, double value, double max, double ratio, boolean depleted, boolean renderWheel, double movementDelta) {
        private static final Snapshot INVALID = new Snapshot(false, 0.0, 1.0, 0.0, false, false, 0.0);
    }

    /**
     * An active preview holds the stamina range from..to that was just spent, for rendering on the
     * client.
     */
    public record RenderPreview(boolean active, double from, double to) {
        private static final RenderPreview INACTIVE = new RenderPreview(false, 0.0, 0.0);
    }
}
