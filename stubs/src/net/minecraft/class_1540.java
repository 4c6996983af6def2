package net.minecraft;

/** Stand-in for Minecraft's FallingBlockEntity (intermediary class_1540): falls, and lands as its block. */
public class class_1540 extends class_1297 {
    public class_2680 state = Blocks.SAND.getDefaultState();

    public class_1540(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The block is always placed on landing; Minecraft may drop it as an item instead.
        if (onGround) {
            world.method_8652(method_24515(), state, 3);
            method_31472();
        }
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        super.writeNbt(nbt);
        nbt.put("BlockState", state);
    }

    @Override
    public void method_5651(class_11368 view) {
        super.method_5651(view);
        state = view.get("BlockState", class_2680.class, state);
    }
}
