package net.minecraft;

/** Stand-in for Minecraft's FluidState (intermediary class_3610): the fluid of a block, or null. */
public record class_3610(class_3609 fluid) {
}
