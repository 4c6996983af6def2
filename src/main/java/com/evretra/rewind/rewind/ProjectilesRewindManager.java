package com.evretra.rewind.rewind;

import java.util.UUID;

import net.minecraft.class_11352;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1676;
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
 * Manages rewind of projectiles (arrows, snowballs, fireballs, etc.)
 * Restores or respawns projectile entities as the rewind progresses.
 */
public final class ProjectilesRewindManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProjectilesRewindManager.class);

    private ProjectilesRewindManager() {
    }

    /**
     * Check if the given entity should be recorded.
     */
    public static boolean shouldRecord(class_1297 entity) {
        // Only instances of class_1676 are recorded. recordFrame already applies the same
        // instanceof test before calling this, so this check repeats that filter.
        return entity instanceof class_1676; // Projectile
    }

    /**
     * Create a snapshot of the projectile's current state.
     */
    public static TimeRewindManager.Snapshot createSnapshot(class_1297 entity, class_3218 world) {
        class_2487 nbt = class_2105.method_9076(entity);
        // respawnEntity returns without doing anything when the data has no "id" key. The entity
        // type's registry key is written here whenever the serialized data lacks one.
        if (!nbt.method_10545("id")) {
            class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());
            nbt.method_10582("id", id.toString());
        }
        // The world key is stored with the data so a projectile that no longer exists can be
        // respawned in the dimension it was recorded in.
        return new TimeRewindManager.Snapshot(nbt, world.method_27983());
    }

    /**
     * Restore an existing projectile entity to a previous state.
     */
    public static void restoreExistingEntity(class_1676 entity, TimeRewindManager.Snapshot snapshot) {
        // Store the original UUID (projectiles should keep their UUID)
        UUID originalUuid = entity.method_5667();

        // Apply NBT data to restore position, velocity, etc.
        applyNbtData(entity, snapshot.data());

        // Ensure the UUID stays the same
        entity.method_5826(originalUuid);

        // Update the entity position in the world
        entity.method_5814(entity.method_23317(), entity.method_23318(), entity.method_23321());

        // Update velocity
        entity.method_18799(entity.method_18798());
    }

    /**
     * Respawn a projectile that no longer exists.
     */
    public static void respawnEntity(class_3218 world, TimeRewindManager.Snapshot snapshot) {
        if (!snapshot.data().method_10545("id")) return;

        // If the stored id string cannot be parsed, this yields null and the snapshot is skipped
        // without logging.
        class_2960 id = class_2960.method_12829(snapshot.data().method_10558("id").orElse(""));
        if (id == null) return;

        class_1297 created = class_7923.field_41177.method_63535(id)
                .method_5883(world, class_3730.field_16467);

        // Only a class_1676 result is configured and spawned. Any other result, including null, is
        // dropped.
        if (created instanceof class_1676 projectile) {
            applyNbtData(projectile, snapshot.data());
            projectile.method_5814(projectile.method_23317(),
                    projectile.method_23318(), projectile.method_23321());
            projectile.method_18799(projectile.method_18798());

            // Spawn the projectile in the world
            world.method_8649(projectile);
        }
    }

    /**
     * Apply NBT data to an entity.
     */
    private static void applyNbtData(class_1297 entity, class_2487 nbt) {
        // The try-with-resources block closes the reporter once the data has been read. Anything
        // it reports goes to this class's LOGGER.
        try (class_8942.class_11340 logging = new class_8942.class_11340(
                entity.method_71370(), LOGGER)) {
            entity.method_5651(
                    class_11352.method_71417(logging, entity.method_56673(), nbt));
        }
    }

    /**
     * Called when rewind stops (cleanup).
     */
    public static void stopRewind(MinecraftServer server) {
        // Projectiles don't have persistent state to clean up
    }

    /**
     * Only logs; the actual clearing is done by the global frame
     * in TimeRewindManager.
     */
    public static void clearHistory() {
        LOGGER.debug("ProjectilesRewindManager.clearHistory() called – global frame handles it");
    }
}
