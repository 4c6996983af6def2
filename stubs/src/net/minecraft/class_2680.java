package net.minecraft;

/** Stand-in for Minecraft's BlockState (intermediary class_2680): the state of a block at a position. */
public final class class_2680 {
    private final Block block;

    class_2680(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public class_3610 getFluidState() {
        return new class_3610(block.fluid);
    }

    @Override
    public String toString() {
        return block.id;
    }
}
