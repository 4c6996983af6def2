package net.minecraft;

/** Stand-in for Minecraft's EntityPose (intermediary class_4050). */
public enum class_4050 {
    field_18076
}
