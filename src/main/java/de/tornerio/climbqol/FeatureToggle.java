/*
 * Defines the mod's switchable features, each tied to a boolean config entry, an id, a display
 * label and extra lowercase aliases. Each feature owns one bit, 1 shifted by its ordinal, so
 * configMask packs the config values into one int and applySyncedMask stores a mask received from
 * elsewhere. While a synced mask is stored, enabled() reads that bit instead of the config, and
 * clearSyncedMask restores config reads. byName lowercases its input and returns the first feature
 * in declaration order whose id or alias matches exactly.
 */
package de.tornerio.climbqol;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

import net.neoforged.neoforge.common.ModConfigSpec;

public enum FeatureToggle {
    CLIMBING("climb", "Climbing", Config.ENABLE_CLIMBING, "climbing"),
    DODGE_ROLL("roll", "Dodge Roll", Config.ENABLE_DODGE_ROLL, "dodge_roll", "dodge"),
    STOMP("stomp", "Stomp", Config.ENABLE_STOMP, "stomping"),
    TARGET_LOCK("target_lock", "Target Lock", Config.ENABLE_TARGET_LOCK, "target", "lock"),
    STAMINA_CELLS("stamina_cells", "Stamina Cells", Config.ENABLE_STAMINA_CELLS, "stamina_cell", "cells"),
    HORSE_BOOST("horse_boost", "Horse Boost", Config.ENABLE_HORSE_BOOST, "boost"),
    HORSE_DOUBLE_JUMP("horse_double_jump", "Horse Double Jump", Config.ENABLE_HORSE_DOUBLE_JUMP, "horse_jump", "double_jump"),
    EQUAL_HORSE_SPEED("horse_equal_speed", "Equal Horse Speed", Config.ENABLE_EQUAL_HORSE_SPEED, "horse_speed", "equal_horses");

    private final String id;
    private final String label;
    private final ModConfigSpec.BooleanValue config;
    private final String[] aliases;
    /**
     * -1 means no synced mask; any non-negative mask, including 0 with every feature off,
     * overrides the config values.
     */
    private static int syncedMask = -1;

    FeatureToggle(String id, String label, ModConfigSpec.BooleanValue config, String... aliases) {
        this.id = id;
        this.label = label;
        this.config = config;
        this.aliases = aliases;
    }

    public String id() {
        return id;
    }

    public String label() {
        return label;
    }

    public boolean enabled() {
        if (syncedMask >= 0) {
            return (syncedMask & bit()) != 0;
        }
        return config.get();
    }

    /**
     * Writes and saves the config, but enabled() keeps answering from the synced mask while one is
     * stored.
     */
    public void setEnabled(boolean enabled) {
        config.set(enabled);
        Config.SPEC.save();
    }

    public static int configMask() {
        int mask = 0;
        for (FeatureToggle feature : values()) {
            if (feature.config.get()) {
                mask |= feature.bit();
            }
        }
        return mask;
    }

    public static void applySyncedMask(int mask) {
        syncedMask = mask;
    }

    public static void clearSyncedMask() {
        syncedMask = -1;
    }

    public static String[] ids() {
        return Arrays.stream(values()).map(FeatureToggle::id).toArray(String[]::new);
    }

    public static Optional<FeatureToggle> byName(String name) {
        String normalized = name.toLowerCase(Locale.ROOT);
        return Arrays.stream(values())
                .filter(feature -> feature.matches(normalized))
                .findFirst();
    }

    private boolean matches(String normalized) {
        if (id.equals(normalized)) {
            return true;
        }
        for (String alias : aliases) {
            if (alias.equals(normalized)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reordering the constants changes every bit, so sender and receiver must share one order;
     * CLIMBING is 1 and EQUAL_HORSE_SPEED is 128.
     */
    private int bit() {
        return 1 << ordinal();
    }
}
