package net.minecraft;

/** Stand-in for Minecraft's FireBlock (intermediary class_2358). */
public class class_2358 extends Block {

    public class_2358(String id) {
        super(id, false, null);
    }

    /** The scheduled tick: the stand-in's fire burns out. */
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        world.method_8652(pos, Blocks.AIR.getDefaultState(), 3);
    }
}
