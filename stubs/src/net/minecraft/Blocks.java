package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's Blocks: the few blocks the stand-in world is built with. */
public final class Blocks {
    public static final Block AIR = new Block("air", false, null);
    public static final Block STONE = new Block("stone", false, null);
    public static final Block SAND = new Block("sand", false, null);
    public static final Block CHEST = new Block("chest", true, null);
    public static final Block FIRE = new class_2358("fire");
    public static final Block WATER = new Block("water", false, new class_3609());
    private static final List<Block> ALL = List.of(AIR, STONE, SAND, CHEST, FIRE, WATER);

    private Blocks() {}

    /**
     * An unknown id throws here, while Minecraft's block registry returns air instead.
     */
    public static Block byId(String id) {
        return ALL.stream().filter(b -> b.id.equals(id)).findFirst().orElseThrow();
    }
}
