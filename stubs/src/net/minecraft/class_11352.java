package net.minecraft;

/** Stand-in for Minecraft's NbtReadView (intermediary class_11352): a read view over a compound. */
public final class class_11352 extends class_11368 {

    private class_11352(class_8942 reporter, class_2487 nbt) {
        super(reporter, nbt);
    }

    public static class_11368 method_71417(class_8942 reporter, Object registries, class_2487 nbt) {
        return new class_11352(reporter, nbt);
    }
}
