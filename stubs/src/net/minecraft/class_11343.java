package net.minecraft;

/** Stand-in for Minecraft's StackWithSlot (intermediary class_11343); field_60354, its codec, is its type. */
public record class_11343(int slot, class_1799 stack) {
    public static final Class<class_11343> field_60354 = class_11343.class;
}
