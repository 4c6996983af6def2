package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's InventoryS2CPacket (intermediary class_2649): the whole contents of a screen. */
public record class_2649(int syncId, int revision, List<class_1799> contents, class_1799 cursorStack) {
}
