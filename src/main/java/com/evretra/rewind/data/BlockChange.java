package com.evretra.rewind.data;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_9323;
import net.minecraft.server.MinecraftServer;

/**
 * Snapshot of one position: its dimension, its state and any block entity component data. apply
 * writes the snapshot back.
 */
public final class BlockChange {

    private final class_5321<class_1937> dimension;
    private final class_2338 pos;
    private final class_2680 state;
    private final class_9323 components;

    public BlockChange(class_3218 world, class_2338 pos) {
        this.dimension = world.method_27983();
        this.pos = pos.method_10062();
        this.state = world.method_8320(pos);

        class_2586 be = world.method_8321(pos);
        // This is null when the position has no block entity, and apply then restores only the
        // state.
        this.components = be != null ? be.method_58693() : null;

    }

    public void apply(MinecraftServer server) {
        class_3218 world = server.method_3847(dimension);
        // Skips silently when the server has no world for the stored dimension.
        if (world == null) return;

        // flags 3: notify neighbours and clients
        world.method_8652(pos, state, 3);

        // Components are written only if a block entity exists after the state has been set.
        // Otherwise they are dropped.
        if (components != null) {
            class_2586 be = world.method_8321(pos);
            if (be != null) {
                be.method_58684(components);
                be.method_5431();
            }
        }
    }

    public class_5321<class_1937> getDimension() {
        return dimension;
    }

    public class_2338 getPos() {
        return pos;
    }
}
