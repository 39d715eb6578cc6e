// Stand-in for NeoForge's ModConfigSpec: only what Better Fishing calls, loaded from a TOML file with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.*;
import com.electronwill.nightconfig.toml.*;
import java.io.*;
import java.nio.file.*;
import java.nio.file.attribute.*;
import java.util.*;

/**
 * Unlike NeoForge, where the mod loader reads, corrects and watches config files, this stub loads
 * the TOML file itself through load and reloadIfChanged, and values keep their defaults until load
 * runs.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;
    private FileTime loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    /** Reads every value from the file; missing or invalid ones are corrected (clamped or defaulted) and written back. */
    public void load(Path file) {
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (FileConfig config = FileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
            config.load();
            boolean changed = !Files.exists(file);
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                Object corrected = value.correct(raw);
                if (!Objects.equals(raw, corrected)) {
                    config.set(value.path, corrected);
                    changed = true;
                }
                value.accept(corrected);
            }
            if (changed) config.save();
        }
        this.file = file;
        loaded = modified(file);
    }

    /** As NeoForge's config watcher: reads the file again once it has been edited. */
    public void reloadIfChanged() { if (file != null && !Objects.equals(loaded, modified(file))) load(file); }

    private static FileTime modified(Path file) {
        try { return Files.getLastModifiedTime(file); } catch (IOException e) { return null; }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path, defaultValue)); }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        private T value;

        ConfigValue(String path, T defaultValue) {
            this.path = Arrays.asList(path.split("\\."));
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * Before load this gives the default value, whereas NeoForge's ConfigValue.get throws an
         * IllegalStateException while its config is not loaded.
         */
        public T get() { return value; }

        Object correct(Object raw) {
            return raw != null && defaultValue.getClass().isInstance(raw) ? raw : defaultValue;
        }

        @SuppressWarnings("unchecked")
        void accept(Object loaded) { value = (T) loaded; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) return defaultValue;
            return (int) Math.max(min, Math.min(max, ((Number) raw).longValue()));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof Number number)) return defaultValue;
            return Math.max(min, Math.min(max, number.doubleValue()));
        }
    }
}
