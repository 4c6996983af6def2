package net.minecraft;

/** Stand-in for Minecraft's TooltipDisplayComponent (intermediary class_10712); the mod only passes it on. */
public final class class_10712 {
}
