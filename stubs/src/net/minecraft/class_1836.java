package net.minecraft;

/** Stand-in for Minecraft's TooltipType (intermediary class_1836); the mod only passes it on. */
public interface class_1836 {
}
