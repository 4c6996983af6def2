package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's Registry (intermediary class_2378): values by id and ids by value. */
public class class_2378<T> {
    private final Map<class_2960, T> values = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public static <T, V extends T> V method_39197(class_2378<T> registry, class_5321<T> key, V value) {
        return registry.add(key.value(), value);
    }

    /**
     * Never freezes, unlike Minecraft's registries, which refuse additions once frozen after
     * startup.
     */
    public <V extends T> V add(class_2960 id, V value) {
        if (values.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        ids.put(value, id);
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T method_63535(class_2960 id) {
        return values.get(id);
    }
}
