// Stand-in for NeoForge's ModConfigSpec: config values held in memory, with defaults and ranges; save() is counted.
package net.neoforged.neoforge.common;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private int saves;

    private ModConfigSpec() {}

    /**
     * This only counts calls, while NeoForge writes the values to the config file.
     */
    public void save() { saves++; }

    public int saveCount() { return saves; }

    public static class Builder {
        /**
         * The comment is dropped, and define and defineInRange below ignore their path.
         */
        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) { return new BooleanValue(defaultValue); }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return new DoubleValue(defaultValue, min, max); }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return new IntValue(defaultValue, min, max); }

        public ModConfigSpec build() { return new ModConfigSpec(); }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        private T value;

        ConfigValue(T defaultValue) {
            this.value = defaultValue;
        }

        @Override
        public T get() { return value; }

        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        public DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        /**
         * The value is clamped here, so 7.5 in a range of 0 to 5 stores 5.0; NeoForge's set stores
         * it unchecked.
         */
        @Override
        public void set(Double value) { super.set(Math.max(min, Math.min(max, value))); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(int defaultValue, int min, int max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        public void set(Integer value) { super.set(Math.max(min, Math.min(max, value))); }
    }
}
