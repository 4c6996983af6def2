package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's ComponentMap (intermediary class_9323): components by name, immutable. */
public record class_9323(Map<String, Object> components) {
    public static final class_9323 EMPTY = new class_9323(Map.of());

    public class_9323 {
        components = Map.copyOf(components);
    }
}
