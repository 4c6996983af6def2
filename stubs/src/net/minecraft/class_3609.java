package net.minecraft;

/** Stand-in for Minecraft's FlowableFluid (intermediary class_3609). */
public class class_3609 {

    /** The scheduled tick: the fluid flows into air below it, down to the bottom of the world. */
    public void method_15778(class_3218 world, class_2338 pos, class_2680 blockState, class_3610 fluidState) {
        class_2338 below = pos.down();
        if (below.y() >= class_1937.BOTTOM_Y && world.method_8320(below).isAir()) {
            world.method_8652(below, blockState, 3);
        }
    }
}
