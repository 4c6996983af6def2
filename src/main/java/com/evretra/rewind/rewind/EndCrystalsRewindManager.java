/*
 * Snapshots End Crystal entities and puts them back during a rewind. A snapshot is the entity's
 * full NBT plus its world key, with the entity type id added when missing. A crystal that still
 * exists has the NBT read into it while keeping its UUID, and a missing one is created from the
 * id, loaded from the NBT and spawned. No state is held, so stopRewind and clearHistory change
 * nothing.
 */
package com.evretra.rewind.rewind;

import java.util.UUID;

import net.minecraft.class_11352;
import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_2105;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_7923;
import net.minecraft.class_8942;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * End Crystal rewind logic.
 */
public final class EndCrystalsRewindManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(EndCrystalsRewindManager.class);

    private EndCrystalsRewindManager() {}

    public static boolean shouldRecord(class_1297 entity) {
        return entity instanceof class_1511;
    }

    public static TimeRewindManager.Snapshot createSnapshot(class_1297 entity, class_3218 world) {
        class_2487 nbt = class_2105.method_9076(entity);
        if (!nbt.method_10545("id")) {
            class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());
            nbt.method_10582("id", id.toString());
        }
        return new TimeRewindManager.Snapshot(nbt, world.method_27983());
    }

    public static void restoreExistingEntity(class_1511 crystal, TimeRewindManager.Snapshot snapshot) {
        // Reading the snapshot can replace the UUID with the stored one; putting the live UUID
        // back keeps the entity's identity.
        UUID originalUuid = crystal.method_5667();
        applyNbtData(crystal, snapshot.data());
        crystal.method_5826(originalUuid);
    }

    public static void respawnEntity(class_3218 world, TimeRewindManager.Snapshot snapshot) {
        if (!snapshot.data().method_10545("id")) return;
        // A missing or unparseable id makes the method return with nothing spawned.
        class_2960 id = class_2960.method_12829(snapshot.data().method_10558("id").orElse(""));
        if (id == null) return;

        class_1297 created = class_7923.field_41177.method_63535(id).method_5883(world, class_3730.field_16467);
        // If the created entity is not a crystal, null included, nothing is spawned.
        if (created instanceof class_1511 crystal) {
            applyNbtData(crystal, snapshot.data());
            world.method_8649(crystal);
        }
    }

    private static void applyNbtData(class_1297 entity, class_2487 nbt) {
        // Read problems go to LOGGER through a reporter that is closed when the block exits.
        try (var logging = new class_8942.class_11340(entity.method_71370(), LOGGER)) {
            entity.method_5651(class_11352.method_71417(logging, entity.method_56673(), nbt));
        }
    }

    /** No frame-specific state here — global frame handles cleanup in TimeRewindManager. */
    public static void stopRewind(MinecraftServer server) {
        // Nothing module-local to clean up
    }
    public static void clearHistory() {
        LOGGER.debug("EndCrystalsRewindManager.clearHistory() called – global frame handles it");
    }
}
