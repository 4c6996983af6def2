package com.evretra.rewind.data;

import net.minecraft.class_11352;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_8942;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Snapshot of one position: its dimension, its state and any block entity data (contents and
 * components). apply writes the snapshot back.
 */
public final class BlockChange {
    private static final Logger LOGGER = LoggerFactory.getLogger(BlockChange.class);

    private final class_5321<class_1937> dimension;
    private final class_2338 pos;
    private final class_2680 state;
    private final class_2487 data;

    public BlockChange(class_3218 world, class_2338 pos) {
        this.dimension = world.method_27983();
        this.pos = pos.method_10062();
        this.state = world.method_8320(pos);

        class_2586 be = world.method_8321(pos);
        // This is null when the position has no block entity, and apply then restores only the
        // state.
        this.data = be != null ? be.method_38244(world.method_30349()) : null;

    }

    public void apply(MinecraftServer server) {
        class_3218 world = server.method_3847(dimension);
        // Skips silently when the server has no world for the stored dimension.
        if (world == null) return;

        // flags 3: notify neighbours and clients
        world.method_8652(pos, state, 3);

        // The data is read back only if a block entity exists after the state has been set.
        // Otherwise it is dropped.
        if (data != null) {
            class_2586 be = world.method_8321(pos);
            if (be != null) {
                try (var logging = new class_8942.class_11340(LOGGER)) {
                    be.method_58690(class_11352.method_71417(logging, world.method_30349(), data));
                }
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
