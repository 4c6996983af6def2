package com.evretra.rewind.rewind;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_11352;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2105;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_4050;
import net.minecraft.class_7923;
import net.minecraft.class_8942;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mob rewind logic.
 *
 * If a moving mob is restored to a previous position, its velocity is zeroed
 * so it doesn't continue sliding to the old coordinates.
 * Dead mobs are NOT recorded.
 */
public final class MobsRewindManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(MobsRewindManager.class);
    /** Mobs whose AI the rewind switched off; only these get it back when the rewind ends. */
    private static final Set<UUID> AI_DISABLED_BY_REWIND = new HashSet<>();

    private MobsRewindManager() {}

    /**
     * Captures every living non-player LivingEntity.
     * Dead mobs are excluded.
     */
    public static boolean shouldRecord(class_1297 entity) {
        if (entity instanceof class_1309 living) {
            // Never record players
            if (entity instanceof class_1657) return false;
            // Skip mobs that are officially dead / near death
            return !isDying(living);
        }
        return false;
    }

    private static boolean isDying(class_1309 living) {
        // Any one signal excludes the mob: the dead flag, a positive field_6213, or health at or
        // below zero.
        return living.method_29504()
                || living.field_6213 > 0
                || living.method_6032() <= 0f;
    }

    /**
     * Stores the entity's full NBT, adding its type id if missing.
     */
    public static TimeRewindManager.Snapshot createSnapshot(class_1297 entity, class_3218 world) {
        class_2487 nbt = class_2105.method_9076(entity);
        // The type id is added when missing, because respawnEntity aborts without it.
        if (!nbt.method_10545("id")) {
            class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());
            nbt.method_10582("id", id.toString());
        }
        return new TimeRewindManager.Snapshot(nbt, world.method_27983());
    }

    public static void restoreExistingEntity(class_1297 entity, TimeRewindManager.Snapshot snapshot) {
        UUID originalUuid = entity.method_5667();
        // NBT is applied first, so the alive-state reset, the UUID and the AI flag below override
        // whatever the snapshot holds.
        applyNbtData(entity, snapshot.data());

        // Clear any death state left on the entity
        if (entity instanceof class_1309 living) {
            resetToAliveState(living);
        }

        entity.method_5826(originalUuid);
        disableAI(entity);
        resetMovement(entity);
    }

    /**
     * If a mob died during the rewind window the vanilla entity will be gone.
     * Respawning it brings it back from the snapshot.
     */
    public static void respawnEntity(class_3218 world, TimeRewindManager.Snapshot snapshot) {
        if (!snapshot.data().method_10545("id")) return;
        class_2960 id = class_2960.method_12829(snapshot.data().method_10558("id").orElse(""));
        if (id == null) return;

        class_1299<?> type = class_7923.field_41177.method_63535(id);
        if (type == class_1299.field_6097) return;

        class_1297 entity = type.method_5883(world, class_3730.field_16462);
        if (entity instanceof class_1309 living) {
            applyNbtData(entity, snapshot.data());
            resetToAliveState(living);
            disableAI(entity);
            resetMovement(entity);
            // These extra resets run only for respawned mobs, not for mobs restored in place.
            living.method_5646();
            living.method_32317(0);
            if (living instanceof class_1308 mob) {
                mob.method_5980(null);
            }
            // Added to the world last, so the mob's first tick already sees every reset.
            world.method_8649(entity);
        }
    }

    private static void applyNbtData(class_1297 entity, class_2487 nbt) {
        try (var logging = new class_8942.class_11340(entity.method_71370(), LOGGER)) {
            entity.method_5651(class_11352.method_71417(logging, entity.method_56673(), nbt));
        }
    }

    /** Undo death state; restores full HP if health is at zero. */
    private static void resetToAliveState(class_1309 living) {
        // Zeroing field_6213 makes isDying stop reporting this mob. Health is raised only when it
        // is at or below zero. A snapshot with 0 health comes back at method_6063, while 4 stays
        // 4.
        living.field_6213 = 0;
        living.field_6235 = 0;
        living.field_6017 = 0.0;
        if (living.method_6032() <= 0f) {
            living.method_6033(living.method_6063());
        }
        living.method_18380(class_4050.field_18076);
        // Both setters take the same method_36454 value, so the two stay aligned after the
        // restore.
        living.method_5636(living.method_36454());
        living.method_5847(living.method_36454());
        living.method_24830(true);
    }

    /** Mobs can and do run away during the rewind — stop them immediately. */
    private static void disableAI(class_1297 entity) {
        if (entity instanceof class_1308 mob) {
            // Only stopRewind sets this back to false, and only for mobs that had AI before.
            if (!mob.method_5987()) AI_DISABLED_BY_REWIND.add(mob.method_5667());
            mob.method_5977(true);
        }
    }

    private static void resetMovement(class_1297 entity) {
        entity.method_18800(0.0, 0.0, 0.0);
        entity.field_64356 = true;
    }

    /** Called when rewind ends — re-enables AI so mobs can fight again. */
    public static void stopRewind(MinecraftServer server) {
        // Covers all loaded worlds, but only the mobs whose AI the rewind switched off.
        for (class_3218 world : server.method_3738()) {
            for (class_1297 entity : world.method_27909()) {
                if (entity instanceof class_1308 mob && AI_DISABLED_BY_REWIND.contains(mob.method_5667())) {
                    mob.method_5977(false);
                }
            }
        }
        AI_DISABLED_BY_REWIND.clear();
    }

    /** No frame-specific state here — global frame handles cleanup in TimeRewindManager. */
    public static void clearHistory() {
        // Only logs, because no per-class state is kept here.
        LOGGER.debug("MobsRewindManager.clearHistory() called – global frame handles it");
    }

}
