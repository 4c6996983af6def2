/*
 * Snapshots item entities and puts them back during a rewind, holding restored items in the air. A
 * snapshot is full NBT plus world key, with the type id added when missing. Each restored or
 * respawned item has gravity switched off, and its UUID goes into GRAVITY_DISABLED_BY_REWIND only
 * when gravity was on before. stopRewind then switches gravity back on for just those items across
 * all server worlds and empties the set.
 */
package com.evretra.rewind.rewind;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_11352;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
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
 * Item-entity rewind logic.
 *
 * Restored and respawned item entities have gravity disabled while
 * rewinding; stopRewind turns it back on.
 */
public final class ItemsRewindManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(ItemsRewindManager.class);
    /** Items whose gravity the rewind switched off; only these get it back when the rewind ends. */
    private static final Set<UUID> GRAVITY_DISABLED_BY_REWIND = new HashSet<>();

    private ItemsRewindManager() {}

    public static boolean shouldRecord(class_1297 entity) {
        return entity instanceof class_1542;
    }

    public static TimeRewindManager.Snapshot createSnapshot(class_1297 entity, class_3218 world) {
        class_2487 nbt = class_2105.method_9076(entity);
        if (!nbt.method_10545("id")) {
            class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());
            nbt.method_10582("id", id.toString());
        }
        return new TimeRewindManager.Snapshot(nbt, world.method_27983());
    }

    public static void restoreExistingEntity(class_1542 entity, TimeRewindManager.Snapshot snapshot) {
        UUID originalUuid = entity.method_5667();
        applyNbtData(entity, snapshot.data());
        // Keeps the live UUID rather than the one stored in the snapshot, so the set and the live
        // entity agree.
        entity.method_5826(originalUuid);
        // Keep the item in place while rewinding
        if (!entity.method_5740()) GRAVITY_DISABLED_BY_REWIND.add(originalUuid);
        // The gravity check above must run before this call, since afterwards the item always
        // reads as gravity-free and nothing would be remembered; an item already gravity-free from
        // its NBT is not added and stays floating after the rewind.
        entity.method_5875(true);
        // Sets the position to the coordinates just read, which also recomputes the bounding box;
        // the velocity read from the snapshot is written back, not zeroed.
        entity.method_5814(entity.method_23317(), entity.method_23318(), entity.method_23321());
        entity.method_18799(entity.method_18798());
    }

    public static void respawnEntity(class_3218 world, TimeRewindManager.Snapshot snapshot) {
        if (!snapshot.data().method_10545("id")) return;
        class_2960 id = class_2960.method_12829(snapshot.data().method_10558("id").orElse(""));
        if (id == null) return;

        class_1297 created = class_7923.field_41177.method_63535(id).method_5883(world, class_3730.field_16467);
        if (created instanceof class_1542 item) {
            applyNbtData(item, snapshot.data());
            // The UUID recorded is the one the snapshot NBT gave the new entity, since it is not
            // reset here.
            if (!item.method_5740()) GRAVITY_DISABLED_BY_REWIND.add(item.method_5667());
            item.method_5875(true);
            item.method_5814(item.method_23317(), item.method_23318(), item.method_23321());
            item.method_18799(item.method_18798());
            world.method_8649(item);
        }
    }

    private static void applyNbtData(class_1297 entity, class_2487 nbt) {
        try (var logging = new class_8942.class_11340(entity.method_71370(), LOGGER)) {
            entity.method_5651(class_11352.method_71417(logging, entity.method_56673(), nbt));
        }
    }

    /** Re-enables gravity for the item entities the rewind held in place once it ends. */
    public static void stopRewind(MinecraftServer server) {
        // Clears the flag only on items whose gravity the rewind switched off, in every world.
        for (class_3218 world : server.method_3738()) {
            for (class_1297 e : world.method_27909()) {
                if (e instanceof class_1542 item && GRAVITY_DISABLED_BY_REWIND.contains(item.method_5667())) {
                    item.method_5875(false);
                }
            }
        }
        // Emptied after the pass, so the next rewind starts with no remembered items.
        GRAVITY_DISABLED_BY_REWIND.clear();
    }

    public static void clearHistory() {
        LOGGER.debug("ItemsRewindManager.clearHistory() called – global frame handles it");
    }
}
