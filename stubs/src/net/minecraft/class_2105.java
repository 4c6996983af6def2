package net.minecraft;

/** Stand-in for Minecraft's NbtPredicate (intermediary class_2105), for its entity saving. */
public final class class_2105 {

    private class_2105() {}

    public static class_2487 method_9076(class_1297 entity) {
        class_2487 nbt = new class_2487();
        entity.writeNbt(nbt);
        return nbt;
    }
}
