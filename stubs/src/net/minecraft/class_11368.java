package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's ReadView (intermediary class_11368): typed reads of saved data, with defaults. */
public class class_11368 {
    private final class_8942 reporter;
    private final class_2487 nbt;

    protected class_11368(class_8942 reporter, class_2487 nbt) {
        this.reporter = reporter;
        this.nbt = nbt;
    }

    /** The value under key, or fallback when it is missing or (reported) of another type. */
    public <T> T get(String key, Class<T> type, T fallback) {
        Object value = nbt.get(key);
        if (value == null) return fallback;
        if (type.isInstance(value)) return type.cast(value);
        reporter.report(key + " is not a " + type.getSimpleName());
        return fallback;
    }

    public int method_71424(String key, int fallback) {
        return get(key, Integer.class, fallback);
    }

    public float method_71423(String key, float fallback) {
        return get(key, Float.class, fallback);
    }

    public <T> List<T> method_71437(String key, Class<T> codec) {
        return get(key, List.class, List.of()).stream().filter(codec::isInstance).map(codec::cast).toList();
    }
}
