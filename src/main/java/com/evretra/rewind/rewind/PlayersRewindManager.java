package com.evretra.rewind.rewind;

import com.evretra.rewind.Evretra;

import net.minecraft.class_11343;
import net.minecraft.class_11352;
import net.minecraft.class_11368;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2105;
import net.minecraft.class_2649;
import net.minecraft.class_2735;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8942;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Player rewind.
 *
 * The player entity itself is never moved or teleported —
 * only inventory, selected slot, hunger, experience and health are
 * restored from the snapshot.
 */
public final class PlayersRewindManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlayersRewindManager.class);

    private PlayersRewindManager() {}

    public static boolean shouldRecord(class_1297 entity) {
        return entity instanceof class_1657;
    }

    /**
     * Returns the raw player NBT (which includes the "Inventory" tag list).
     */
    public static TimeRewindManager.Snapshot createSnapshot(class_1297 entity, class_3218 world) {
        return new TimeRewindManager.Snapshot(class_2105.method_9076(entity), world.method_27983());
    }

    /**
     * An exception anywhere in the try block is logged and swallowed. Anything already applied
     * before it stays applied.
     */
    public static void restorePlayer(class_3222 player, TimeRewindManager.Snapshot snapshot) {
        player.method_6075();
        player.method_6021();
        // Save the currently held slot so we can restore it after overwriting
        int originalSelectedSlot = player.method_31548().method_67532();
        // Must be read before the inventory is replaced, because afterwards the hand holds
        // whatever the snapshot had.
        boolean wasHoldingController = player.method_6047().method_31574(Evretra.REWIND_CONTROLLER);

        try (var logging = new class_8942.class_11340(player.method_71370(), LOGGER)) {
            class_11368 view = class_11352.method_71417(logging, player.method_56673(), snapshot.data());

            player.method_31548().method_7397(view.method_71437("Inventory", class_11343.field_60354));
            // Replace every stack with its own copy
            class_1661 inv = player.method_31548();
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 stack = inv.method_5438(i);
                if (!stack.method_7960()) {
                    inv.method_5447(i, stack.method_7972());
                }
            }
            // ── Restore selected slot ─────
            if (wasHoldingController) {
                // Force the player back to the slot they were in NOW.
                inv.method_61496(originalSelectedSlot);
            } else {

                // Player wasn't holding it – respect whatever slot came from history
                inv.method_61496(view.method_71424("SelectedItemSlot", 0));
            }

            // ── Sync slot change to client immediately ──
            if (player.field_13987 != null) {
                // Sends the slot that is now selected. The null check skips players with no
                // connection.
                player.field_13987.method_14364(
                        new class_2735(inv.method_67532()));
            }

            // ── Restore stats from snapshot ────────────────────────────────────────
            player.method_7344().method_7584(view);
            // Missing keys fall back to defaults: the XP values become 0 and health becomes 20.
            // For example, a snapshot with no "Health" tag restores 20.
            player.field_7520 = view.method_71424("XpLevel", 0);
            player.field_7495 = view.method_71424("XpTotal", 0);
            player.field_7510 = view.method_71423("XpP", 0f);
            player.method_6033(view.method_71423("Health", 20f));

            // Dirty-marking and syncing happen after every field is written, so the client
            // receives the final state.
            inv.method_5431();
            player.field_7498.method_34252();
            player.field_7512.method_7623();

            if (player.field_13987 != null) {
                // Resends the full contents with the current revision, slots and cursor stack, so
                // the client view matches the restored inventory.
                player.field_13987.method_14364(new class_2649(
                        player.field_7512.field_7763,
                        player.field_7512.method_37422(),
                        player.field_7512.method_7602(),
                        player.field_7512.method_34255()));
            }

            LOGGER.debug("Restored inventory for player {} (controller protected: {})",
                    player.method_5477().getString(), wasHoldingController);
        } catch (Exception e) {
            LOGGER.error("Failed to restore player inventory during rewind", e);
        }
    }

    public static void stopRewind() {
        // Nothing to undo
    }
}
