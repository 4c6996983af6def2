/*
 * Records and replays server state one tick at a time: while not rewinding, each server tick
 * captures snapshots of every entity in every world, plus the block changes reported since the
 * last frame, into a bounded history of frames. While rewinding, each tick removes the newest
 * frame and restores the enabled categories from it, then steps world time back, until the history
 * runs out and rewinding stops on its own. The type-specific managers only create snapshots and
 * restore or respawn single entities, while this class decides which entities to keep, respawn or
 * remove. All state is static and shared, so the accumulators, history and the RewindData flags
 * must stay in step across calls.
 */
package com.evretra.rewind.rewind;

import com.evretra.rewind.data.BlockChange;
import com.evretra.rewind.data.RewindData;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Central manager for time-rewind logic.
 * Uses toggle pattern - no key-hold tracking needed.
 */
public class TimeRewindManager {

  private static final Logger LOGGER = LoggerFactory.getLogger(TimeRewindManager.class);

  /**
   * Holds the tick value handled last; starting at -1 lets the first call through, and comparing
   * against it keeps each server tick to one record or one rewind step.
   */
  private static long lastProcessedTick = -1L;

  /**
   * Time rewind speed multiplier.
   * <p>
   * Controls how much in-game time is rewound per real-world tick.
   */
  private static final int TIME_REWIND_SPEED = 4;

  // History of last N ticks
  private static final Deque<GlobalFrame> HISTORY = new ArrayDeque<>();

  // Temporary accumulators for the current tick
  private static final List<BlockChange> currentTickBlocks = new ArrayList<>();
  /**
   * Entity accumulators keyed by UUID, so a later put for the same entity in one scan replaces the
   * earlier one; they are cleared at the start of every recordFrame.
   */
  private static final Map<UUID, Snapshot> currentTickMobs = new HashMap<>();
  private static final Map<UUID, Snapshot> currentTickProjectiles = new HashMap<>();
  private static final Map<UUID, Snapshot> currentTickItems = new HashMap<>();
  private static final Map<UUID, Snapshot> currentTickPlayers = new HashMap<>();
  private static final Map<UUID, Snapshot> currentTickEndCrystals = new HashMap<>();

  // ====================== MAIN TICK ======================
  public static void onWorldTick(class_3218 world) {
    // With no server nothing is recorded or rewound, and the auto-stop check below is skipped as
    // well.
    MinecraftServer server = world.method_8503();

    // Prevent processing the same tick multiple times
    if (server != null && server.method_3780() == lastProcessedTick) {
      // The guard lets through only the first call in a given tick; recordFrame and rewindOneFrame
      // already loop over every world, so a second call in the same tick would record or pop a
      // second frame.
      return;
    }

    if (server != null) {
      lastProcessedTick = server.method_3780();

      if (!RewindData.REWINDING) {
        recordFrame(server);
      } else {
        rewindOneFrame(server);
      }

      // Stop automatically once the history is used up
      if (RewindData.REWINDING && HISTORY.isEmpty()) {
        // Checked after rewindOneFrame in the same call, so the tick that uses the last frame also
        // ends the rewind, instead of waiting one more tick with nothing to apply.
        stopRewinding(world);
      }
    }
  }

  /**
   * Clearing first matters because the maps are reused every tick; without it, an entity that has
   * since disappeared would stay in every later frame.
   */
  private static void recordFrame(MinecraftServer server) {
    // Clear entity accumulators before recording; block changes collected this tick are kept
    currentTickItems.clear();
    currentTickPlayers.clear();
    currentTickEndCrystals.clear();
    currentTickMobs.clear();
    currentTickProjectiles.clear();


    // Scan all entities in all worlds and categorize them
    for (class_3218 w : server.method_3738()) {
      // Mobs, projectiles and items form one if/else chain, so each entity lands in at most one of
      // those maps, while the player and end crystal checks below run for every entity whatever
      // branch was taken.
      for (class_1297 e : w.method_27909()) {
        // Living entities other than players are treated as mobs
        if (e instanceof class_1309 && !(e instanceof class_1657)) {
          // This is a mob (living entity but not a player)
          if (MobsRewindManager.shouldRecord(e)) {
            currentTickMobs.put(e.method_5667(), MobsRewindManager.createSnapshot(e, w));
          }
        } else if (e instanceof class_1676) {
          // Projectile
          if (ProjectilesRewindManager.shouldRecord(e)) {
            currentTickProjectiles.put(e.method_5667(), ProjectilesRewindManager.createSnapshot(e, w));
          }
        } else if (e instanceof class_1542) {
          // Item
          if (ItemsRewindManager.shouldRecord(e)) {
            currentTickItems.put(e.method_5667(), ItemsRewindManager.createSnapshot(e, w));
          }
        }

        // Always update player and end crystal snapshots to keep them current
        if (PlayersRewindManager.shouldRecord(e)) {
          currentTickPlayers.put(e.method_5667(), PlayersRewindManager.createSnapshot(e, w));
        }

        if (EndCrystalsRewindManager.shouldRecord(e)) {
          currentTickEndCrystals.put(e.method_5667(), EndCrystalsRewindManager.createSnapshot(e, w));
        }
      }
    }

    // Each map and the block list is copied into the frame, so the clears in the next tick do not
    // empty frames already stored in the history.
    HISTORY.addLast(new GlobalFrame(
        new ArrayList<>(currentTickBlocks),
        new HashMap<>(currentTickMobs),
        new HashMap<>(currentTickProjectiles),
        new HashMap<>(currentTickItems),
        new HashMap<>(currentTickPlayers),
        new HashMap<>(currentTickEndCrystals)));

    // One frame is added per call, so dropping the single oldest one keeps the size at MAX_TICKS;
    // for example, with 200 the 201st frame pushes the size to 201 and the first frame is
    // discarded.
    if (HISTORY.size() > RewindData.MAX_TICKS) {
      HISTORY.removeFirst();
    }

    // Clear block list for next tick
    currentTickBlocks.clear();
  }

  /**
   * Changes reported between frames collect here and go into the frame built by the next
   * recordFrame call.
   */
  public static void recordBlockChange(class_3218 world, class_2338 pos) {
    // Ignored while rewinding so block changes made by the rewind itself do not become new
    // history.
    if (RewindData.REWINDING) return;
    currentTickBlocks.add(new BlockChange(world, pos));
  }

  private static void rewindOneFrame(MinecraftServer server) {
    if (HISTORY.isEmpty()) return;

    // The newest frame is taken, so frames are replayed newest to oldest. The frame is gone even
    // for categories whose flag is off, so that data cannot be replayed later.
    GlobalFrame frame = HISTORY.removeLast();

    // Players first
    if (RewindData.REWIND_PLAYERS) {
      // Categories run in a fixed order: players, end crystals, projectiles, items, mobs, then
      // blocks, each only when its RewindData flag is set.
      restorePlayers(frame.playerSnapshots(), server);
    }

    if (RewindData.REWIND_END_CRYSTALS) {
      restoreEndCrystals(frame.endCrystalSnapshots(), server);
    }

    if (RewindData.REWIND_PROJECTILES) {
      restoreProjectiles(frame.projectileSnapshots(), server);
    }

    if (RewindData.REWIND_ITEMS) {
      restoreItems(frame.itemSnapshots(), server);
    }

    if (RewindData.REWIND_MOBS) {
      restoreMobs(frame.mobSnapshots(), server);
    }

    // Blocks
    if (RewindData.REWIND_BLOCKS) {
      // Blocks are undone after every entity category has been restored from the same frame.
      undoBlocksInReverse(frame.blockChanges(), server);
    }

    // Rewind global time
    // Apply time speed to create accelerated time reversal effect
    if (RewindData.REWIND_TIME) {
      for (class_3218 w : server.method_3738()) {
        long current = w.method_8532();
        // Each frame moves every world's time back by TIME_REWIND_SPEED, clamped at zero; for
        // example 10 becomes 6, and 2 becomes 0 instead of -2.
        w.method_29199(Math.max(0L, current - TIME_REWIND_SPEED));
      }

      // Show countdown if details enabled
      showRewindCountdown(server);
    }
  }

  // ====================== Restoration methods ======================

  private static void restoreProjectiles(Map<UUID, Snapshot> snapshots, MinecraftServer server) {
    // Find all current projectiles
    Map<UUID, class_1297> currentEntities = new HashMap<>();
    // Records which world each current projectile was found in, so an entity that still exists is
    // handled in that world rather than in the snapshot's dimension.
    Map<UUID, class_3218> currentWorlds = new HashMap<>();
    for (class_3218 w : server.method_3738()) {
      for (class_1297 e : w.method_27909()) {
        if (e instanceof class_1676) {
          UUID uuid = e.method_5667();
          currentEntities.put(uuid, e);
          currentWorlds.put(uuid, w);
        }
      }
    }

    for (Map.Entry<UUID, Snapshot> entry : snapshots.entrySet()) {
      UUID uuid = entry.getKey();
      Snapshot snapshot = entry.getValue();

      // getOrDefault computes its default before the lookup, so the snapshot's dimension is looked
      // up even for projectiles that were found; targetWorld is null only when the projectile is
      // absent and the dimension cannot be resolved.
      class_3218 targetWorld = currentWorlds.getOrDefault(uuid, server.method_3847(snapshot.dimension()));
      if (targetWorld == null) {
        LOGGER.warn("Dimension {} not found for projectile {}", snapshot.dimension(), uuid);
        continue;
      }

      class_1297 existing = currentEntities.get(uuid);
      // Restored in place only when the found entity is a projectile whose world from method_73183
      // matches targetWorld; in every other case a new entity is built from the snapshot.
      if (existing instanceof class_1676 projectile && existing.method_73183() == targetWorld) {
        ProjectilesRewindManager.restoreExistingEntity(projectile, snapshot);
      } else {
        ProjectilesRewindManager.respawnEntity(targetWorld, snapshot);
      }
    }

    // Remove projectiles that didn't exist in the snapshot
    for (class_1297 e : currentEntities.values()) {
      // Entities respawned above are not in currentEntities, so this pass removes only projectiles
      // that existed before this step and have no entry in the frame.
      if (!snapshots.containsKey(e.method_5667())) {
        e.method_31472(); // Remove the entity
      }
    }
  }

  /**
   * Uses the same find, restore or respawn, then remove steps as restoreProjectiles, but selects
   * living entities that are not players, matching the mob branch in recordFrame.
   */
  private static void restoreMobs(Map<UUID, Snapshot> snapshots, MinecraftServer server) {
    // Find all current mobs (excluding players)
    Map<UUID, class_1297> currentEntities = new HashMap<>();
    Map<UUID, class_3218> currentWorlds = new HashMap<>();
    for (class_3218 w : server.method_3738()) {
      for (class_1297 e : w.method_27909()) {
        if (e instanceof class_1309 && !(e instanceof class_1657)) {
          UUID uuid = e.method_5667();
          currentEntities.put(uuid, e);
          currentWorlds.put(uuid, w);
        }
      }
    }

    for (Map.Entry<UUID, Snapshot> entry : snapshots.entrySet()) {
      UUID uuid = entry.getKey();
      Snapshot snapshot = entry.getValue();

      class_3218 targetWorld = currentWorlds.getOrDefault(uuid, server.method_3847(snapshot.dimension()));
      if (targetWorld == null) {
        LOGGER.warn("Dimension {} not found for mob {}", snapshot.dimension(), uuid);
        continue;
      }

      class_1297 existing = currentEntities.get(uuid);
      // This is the inverse of the check used for the other categories: a missing mob, or one
      // whose world differs from targetWorld, is respawned.
      if (existing == null || existing.method_73183() != targetWorld) {
        MobsRewindManager.respawnEntity(targetWorld, snapshot);
      } else {
        MobsRewindManager.restoreExistingEntity(existing, snapshot);
      }
    }

    // Remove mobs that didn't exist in the snapshot
    for (class_1297 e : currentEntities.values()) {
      if (!snapshots.containsKey(e.method_5667())) {
        e.method_31472(); // Remove the entity
      }
    }
  }

  /**
   * Uses the same find, restore or respawn, then remove steps as restoreProjectiles, applied to
   * class_1542 entities.
   */
  private static void restoreItems(Map<UUID, Snapshot> snapshots, MinecraftServer server) {
    // Find all current items
    Map<UUID, class_1297> currentEntities = new HashMap<>();
    Map<UUID, class_3218> currentWorlds = new HashMap<>();
    for (class_3218 w : server.method_3738()) {
      for (class_1297 e : w.method_27909()) {
        if (e instanceof class_1542) {
          UUID uuid = e.method_5667();
          currentEntities.put(uuid, e);
          currentWorlds.put(uuid, w);
        }
      }
    }

    for (Map.Entry<UUID, Snapshot> entry : snapshots.entrySet()) {
      UUID uuid = entry.getKey();
      Snapshot snapshot = entry.getValue();

      class_3218 targetWorld = currentWorlds.getOrDefault(uuid, server.method_3847(snapshot.dimension()));
      if (targetWorld == null) {
        LOGGER.warn("Dimension {} not found for item {}", snapshot.dimension(), uuid);
        continue;
      }

      class_1297 existing = currentEntities.get(uuid);
      if (existing instanceof class_1542 item && existing.method_73183() == targetWorld) {
        ItemsRewindManager.restoreExistingEntity(item, snapshot);
      } else {
        ItemsRewindManager.respawnEntity(targetWorld, snapshot);
      }
    }

    // Remove items that didn't exist in the snapshot
    for (class_1297 e : currentEntities.values()) {
      if (!snapshots.containsKey(e.method_5667())) {
        e.method_31472(); // Remove the entity
      }
    }
  }

  /**
   * Uses the same find, restore or respawn, then remove steps as restoreProjectiles, applied to
   * class_1511 entities.
   */
  private static void restoreEndCrystals(Map<UUID, Snapshot> snapshots, MinecraftServer server) {
    // Find all current end crystals
    Map<UUID, class_1297> currentEntities = new HashMap<>();
    Map<UUID, class_3218> currentWorlds = new HashMap<>();
    for (class_3218 w : server.method_3738()) {
      for (class_1297 e : w.method_27909()) {
        if (e instanceof class_1511) {
          UUID uuid = e.method_5667();
          currentEntities.put(uuid, e);
          currentWorlds.put(uuid, w);
        }
      }
    }

    for (Map.Entry<UUID, Snapshot> entry : snapshots.entrySet()) {
      UUID uuid = entry.getKey();
      Snapshot snapshot = entry.getValue();

      class_3218 targetWorld = currentWorlds.getOrDefault(uuid, server.method_3847(snapshot.dimension()));
      if (targetWorld == null) {
        LOGGER.warn("Dimension {} not found for end crystal {}", snapshot.dimension(), uuid);
        continue;
      }

      class_1297 existing = currentEntities.get(uuid);
      if (existing instanceof class_1511 crystal && existing.method_73183() == targetWorld) {
        EndCrystalsRewindManager.restoreExistingEntity(crystal, snapshot);
      } else {
        EndCrystalsRewindManager.respawnEntity(targetWorld, snapshot);
      }
    }

    // Remove end crystals that didn't exist in the snapshot
    for (class_1297 e : currentEntities.values()) {
      if (!snapshots.containsKey(e.method_5667())) {
        e.method_31472(); // Remove the entity
      }
    }
  }

  /**
   * Players are only updated in place: online players without a snapshot are left as they are, and
   * no player is respawned or removed.
   */
  private static void restorePlayers(Map<UUID, Snapshot> snapshots, MinecraftServer server) {
    if (snapshots.isEmpty()) return;

    for (class_3222 player : server.method_3760().method_14571()) {
      Snapshot snap = snapshots.get(player.method_5667());
      if (snap != null) {
        PlayersRewindManager.restorePlayer(player, snap);
      }
    }
  }

  private static void undoBlocksInReverse(List<BlockChange> changes, MinecraftServer server) {
    // Changes are applied from last to first, so when one position changed several times in a
    // tick, the earliest recorded entry for it is applied last.
    for (int i = changes.size() - 1; i >= 0; i--) {
      changes.get(i).apply(server);
    }
  }

  // ====================== Control methods (for Commands) ======================

  public static void startRewinding(class_3218 world) {
    RewindData.REWINDING = true;
    // Drops the block changes collected since the last frame, so they never reach the history and
    // are not undone.
    clearCurrentTickData();
    broadcastMessage(world, "⏪ Rewinding...");
  }

  public static void stopRewinding(class_3218 world) {
    RewindData.REWINDING = false;
    // Let the managers clean up after the rewind
    if (RewindData.REWIND_PROJECTILES) ProjectilesRewindManager.stopRewind(world.method_8503());
    // Only the projectile, mob and item managers receive a stop call; players and end crystals
    // have no cleanup step here.
    if (RewindData.REWIND_MOBS && world.method_8503() != null) MobsRewindManager.stopRewind(world.method_8503());
    if (RewindData.REWIND_ITEMS && world.method_8503() != null) ItemsRewindManager.stopRewind(world.method_8503());
    broadcastMessage(world, "⏩ Stop Rewinding");
  }

  public static void toggleRewinding(class_3218 world) {
    if (RewindData.REWINDING) {
      stopRewinding(world);
    } else {
      startRewinding(world);
    }
  }

  private static void broadcastMessage(class_3218 world, String message) {
    class_2561 text = class_2561.method_30163(message);
    // Passes false, whereas the countdown passes true to show its text in the action bar.
    world.method_18456().forEach(p -> p.method_7353(text, false));
  }

  /**
   * Leaves RewindData.REWINDING as it is; if a rewind is running, the next onWorldTick finds the
   * history empty and stops it.
   */
  public static void clearHistory() {
    HISTORY.clear();
    clearCurrentTickData();
  }

  // Clear all temporary accumulators
  private static void clearCurrentTickData() {
    currentTickBlocks.clear();
    currentTickMobs.clear();
    currentTickProjectiles.clear();
    currentTickItems.clear();
    currentTickPlayers.clear();
    currentTickEndCrystals.clear();
  }

  // ====================== API ======================
  public static boolean isHistoryEmpty() {
    return HISTORY.isEmpty();
  }

  public static int getHistorySize() {
    return HISTORY.size();
  }

  public static int getMaxSeconds() {
    // Integer division by 20 ticks per second rounds down; for example, 210 ticks gives 10.
    return RewindData.MAX_TICKS / 20;
  }

  // ====================== Rewind Countdown ======================
  private static int countdownTick = 0;

  /**
   * Runs only on frames that also rewind time, because rewindOneFrame calls it inside the
   * REWIND_TIME block.
   */
  private static void showRewindCountdown(MinecraftServer server) {
    if (!RewindData.REWIND_DETAILS) return;

    // countdownTick is never reset, so a new rewind can show its first message after fewer than 20
    // frames.
    countdownTick++;
    // Update every 20 ticks (1 second)
    if (countdownTick % 20 == 0) {
      // The result is rounded down. For example, 59 remaining frames show as 2s, 60 as 3s.
      int remainingSeconds = HISTORY.size() / 20;
      class_5250 countdownText =
          class_2561.method_43470("§b⏪ REWINDING... " + remainingSeconds + "s left")
              .method_27692(class_124.field_1067);

      // Send to all players (action bar)
      for (class_3222 p : server.method_3760().method_14571()) {
        p.method_7353(countdownText, true);
      }
    }
  }

  // Sends the rewind status to the command source
  public static void sendStatus(class_2168 source) {
    // Every message is passed as a supplier with false as the second argument; history and limit
    // values are shown both in ticks and in whole seconds, rounded down.
    source.method_9226(() ->
            class_2561.method_30163("§6§l=== Rewind Status ==="), false);

    source.method_9226(() ->
            class_2561.method_30163("§7Rewinding: " + (RewindData.REWINDING ? "§aON" : "§cOFF")), false);

    source.method_9226(() ->
            class_2561.method_30163("§7History size: §b" + getHistorySize() + " §7ticks §8(" + (getHistorySize() / 20) + "s)"), false);

    source.method_9226(() ->
            class_2561.method_30163("§7Max limit: §b" + RewindData.MAX_TICKS + " §7ticks §8(" + (RewindData.MAX_TICKS / 20) + "s)"), false);

    // Toggle status
    source.method_9226(() -> class_2561.method_30163("Blocks:       " + boolColor(RewindData.REWIND_BLOCKS)), false);
    source.method_9226(() -> class_2561.method_30163("Mobs:         " + boolColor(RewindData.REWIND_MOBS)), false);
    source.method_9226(() -> class_2561.method_30163("Projectiles:  " + boolColor(RewindData.REWIND_PROJECTILES)), false);
    source.method_9226(() -> class_2561.method_30163("Items:        " + boolColor(RewindData.REWIND_ITEMS)), false);
    source.method_9226(() -> class_2561.method_30163("Players:      " + boolColor(RewindData.REWIND_PLAYERS)), false);
    source.method_9226(() -> class_2561.method_30163("End Crystals: " + boolColor(RewindData.REWIND_END_CRYSTALS)), false);
    source.method_9226(() -> class_2561.method_30163("§6======================="), false);
  }

  /**
   * Returns a colored ENABLED or DISABLED label using the same section-sign codes as the other
   * status lines.
   */
  private static String boolColor(boolean enabled) {
    return enabled ? "§aENABLED" : "§cDISABLED";
  }

  // ====================== Global Frame (stores the recorded state of that tick) ======================
  private record GlobalFrame(
      List<BlockChange> blockChanges,
      Map<UUID, Snapshot> mobSnapshots,
      Map<UUID, Snapshot> projectileSnapshots,
      Map<UUID, Snapshot> itemSnapshots,
      Map<UUID, Snapshot> playerSnapshots,
      Map<UUID, Snapshot> endCrystalSnapshots
  ) {
  }

  /**
   * Pairs the saved data compound with the dimension key; the restore methods use that key to find
   * the world when the entity cannot be found.
   */
  public record Snapshot(class_2487 data, class_5321<class_1937> dimension) {
  }
}
