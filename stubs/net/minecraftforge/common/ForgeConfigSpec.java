package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Forge's typed config specification; not the real class. */
public final class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /**
     * Reads plain TOML lines ({@code key = value}, {@code [section]} headers) into the defined
     * values, as the loader does with the config file; absent or unreadable keys keep their defaults.
     */
    public void read(List<String> lines) {
        String section = "";
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) { section = line.substring(1, line.length() - 1).trim() + "."; continue; }
            int equals = line.indexOf('=');
            if (equals < 0) continue;
            String path = section + line.substring(0, equals).trim();
            for (ConfigValue<?> value : values) if (value.path.equals(path)) value.parse(line.substring(equals + 1).trim());
        }
    }

    public static class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public <T> ConfigValue<T> define(String path, T defaultValue) { return add(new ConfigValue<>(path(path), defaultValue)); }
        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path(path), defaultValue)); }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path(path), defaultValue, min, max)); }
        public Builder push(String section) { sections.add(section); return this; }
        public Builder pop() { sections.remove(sections.size() - 1); return this; }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(new ArrayList<>(values)); }

        private String path(String key) { return sections.isEmpty() ? key : String.join(".", sections) + "." + key; }
        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }
    }

    public static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        T value;

        ConfigValue(String path, T defaultValue) { this.path = path; this.defaultValue = defaultValue; this.value = defaultValue; }

        public T get() { return value; }

        @SuppressWarnings("unchecked")
        void parse(String text) {
            Object parsed = convert(text);
            if (parsed != null) value = (T) parsed;
        }

        /**
         * Only double-quoted strings are read, taken verbatim without escapes. Any other generic
         * type, such as a list or a decimal, keeps its default, whereas Forge's TOML loading reads
         * them all.
         */
        Object convert(String text) {
            if (!(defaultValue instanceof String)) return null;
            return text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue); }

        @Override
        Object convert(String text) { return text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : null; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, int defaultValue, int min, int max) { super(path, defaultValue); this.min = min; this.max = max; }

        @Override
        Object convert(String text) {
            try {
                int number = Integer.parseInt(text);
                // An out-of-range number is ignored, so the value read before, or the default,
                // stays. Forge's spec correction instead resets such values to the default.
                return number >= min && number <= max ? number : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
