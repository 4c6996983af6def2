package net.minecraft;

/** Stand-in for Minecraft's SoundEvents (intermediary class_3417): sounds by their ids. */
public final class class_3417 {
    public static final class_2960 field_17265 = class_2960.method_60655("minecraft", "sound_17265");

    private class_3417() {}
}
