package net.minecraft;

/** Stand-in for Minecraft's ItemEntity (intermediary class_1542): a stack lying in the world. */
public class class_1542 extends class_1297 {
    public class_1799 stack = class_1799.EMPTY;

    public class_1542(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** A player within reach picks the stack up into the inventory. */
    public void method_5694(class_1657 player) {
        if (player.method_31548().method_7394(stack)) method_31472();
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        super.writeNbt(nbt);
        nbt.put("Item", stack);
    }

    @Override
    public void method_5651(class_11368 view) {
        super.method_5651(view);
        stack = view.get("Item", class_1799.class, class_1799.EMPTY);
    }
}
