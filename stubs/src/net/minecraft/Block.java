package net.minecraft;

/** Stand-in for Minecraft's Block: an id, whether it holds a block entity, its fluid and its one state. */
public class Block {
    public final String id;
    public final boolean hasBlockEntity;
    public final class_3609 fluid;
    private final class_2680 defaultState = new class_2680(this);

    public Block(String id, boolean hasBlockEntity, class_3609 fluid) {
        this.id = id;
        this.hasBlockEntity = hasBlockEntity;
        this.fluid = fluid;
    }

    public class_2680 getDefaultState() {
        return defaultState;
    }
}
