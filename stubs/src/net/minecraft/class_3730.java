package net.minecraft;

/** Stand-in for Minecraft's SpawnReason (intermediary class_3730). */
public enum class_3730 {
    field_16462, field_16467
}
