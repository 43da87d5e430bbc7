// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.neoforged.fml.config.IConfigSpec;
import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private ILoadedConfig loaded;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    @Override
    public void correct(CommentedConfig config) {
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            if (raw == null || !v.validator.test(raw)) config.set(v.path, raw == null ? v.getDefault() : v.fixer.apply(raw));
            if (v.comment != null) config.setComment(v.path, v.comment);
        }
        sectionComments.forEach(config::setComment);
    }

    @Override
    public void acceptConfig(ILoadedConfig config) {
        this.loaded = config;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(String... comment) {
            return comment(String.join("\n", comment));
        }

        /**
         * Takes path as one segment; NeoForge's builder splits it at dots, so push("a.b") there
         * opens two nested sections.
         */
        public Builder push(String path) {
            currentPath.add(path);
            if (comment != null) sectionComments.put(List.copyOf(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        /**
         * The name is not split at dots here, unlike NeoForge's define, which reads "a.b" as value
         * b inside section a.
         */
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<T>(this, path, () -> defaultValue, o -> defaultValue.getClass().isInstance(o), o -> defaultValue));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(this, path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(this, path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(this, path, defaultValue, min, max));
        }

        /** Invalid elements are dropped when the config is corrected. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(this, path, defaultSupplier,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator),
                    o -> o instanceof List<?> l ? new ArrayList<>(l.stream().filter(elementValidator).toList()) : defaultSupplier.get()));
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(new ArrayList<>(values), new LinkedHashMap<>(sectionComments));
            values.forEach(v -> v.spec = spec);
            return spec;
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, build());
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final String comment;
        final Supplier<T> defaultSupplier;
        final Predicate<Object> validator;
        final UnaryOperator<Object> fixer;
        ModConfigSpec spec;

        ConfigValue(Builder builder, String name, Supplier<T> defaultSupplier, Predicate<Object> validator, UnaryOperator<Object> fixer) {
            List<String> p = new ArrayList<>(builder.currentPath);
            p.add(name);
            this.path = List.copyOf(p);
            this.comment = builder.comment;
            builder.comment = null;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
            this.fixer = fixer;
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        /** The loaded value, or the default before the config is loaded. */
        @Override
        public T get() {
            // NeoForge throws IllegalStateException when a value is read before its config is
            // loaded; this stub returns the default instead.
            if (spec == null || spec.loaded == null) return getDefault();
            Object raw = spec.loaded.config().get(path);
            return raw == null ? getDefault() : convert(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        public void set(T value) {
            if (spec == null || spec.loaded == null) throw new IllegalStateException("Config not loaded: " + path);
            spec.loaded.config().set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String path, boolean defaultValue) {
            super(builder, path, () -> defaultValue, o -> o instanceof Boolean, o -> defaultValue);
        }
    }

    /** Out-of-range numbers are clamped, non-numbers replaced by the default. */
    private static UnaryOperator<Object> clamp(Number def, double min, double max, Function<Double, Number> type) {
        return o -> o instanceof Number n ? type.apply(Math.max(min, Math.min(max, n.doubleValue()))) : def;
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String path, int defaultValue, int min, int max) {
            super(builder, path, () -> defaultValue,
                    o -> o instanceof Integer i && i >= min && i <= max,
                    clamp(defaultValue, min, max, Double::intValue));
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, String path, double defaultValue, double min, double max) {
            super(builder, path, () -> defaultValue,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    clamp(defaultValue, min, max, d -> d));
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
