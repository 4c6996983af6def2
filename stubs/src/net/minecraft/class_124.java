package net.minecraft;

/** Stand-in for Minecraft's Formatting (intermediary class_124). */
public enum class_124 {
    field_1054, field_1060, field_1063, field_1067, field_1075, field_1080
}
