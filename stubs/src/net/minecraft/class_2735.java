package net.minecraft;

/** Stand-in for Minecraft's UpdateSelectedSlotS2CPacket (intermediary class_2735). */
public record class_2735(int slot) {
}
