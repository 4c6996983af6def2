/*
 * Checks what rewinding restores for a player and how the controller item behaves. A test item
 * APPLE fills inventory slots, player fields are changed between two recorded ticks, and after
 * /rewind the earlier values and the packets sent to the client are compared. The controller is
 * used by calling its method_7836 directly, and its tooltip is read by gathering the lines it
 * emits.
 */
package com.evretra.rewind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evretra.rewind.data.RewindData;
import com.evretra.rewind.rewind.PlayersRewindManager;
import com.evretra.rewind.rewind.TimeRewindManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.PlayerConnection;
import net.minecraft.class_12099;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2649;
import net.minecraft.class_2735;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.junit.jupiter.api.Test;

class PlayersAndControllerTest extends GameTest {
    /**
     * A throwaway item under the key test:apple, used wherever a stack other than the controller
     * is needed.
     */
    private static final class_1792 APPLE = new class_1792(new class_1792.class_1793()
            .method_63686(class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("test", "apple"))));

    /**
     * Uses the controller in the main hand on the user's own world.
     */
    private static class_1269 use(class_3222 user) {
        return Evretra.REWIND_CONTROLLER.method_7836(user.method_51469(), user, class_1268.MAIN_HAND);
    }

    /**
     * Counts sound packets sent to the main player, which tells a toggle apart from a status
     * request.
     */
    private static long sounds() {
        return player.field_13987.sent.stream().filter(PlayerConnection.Sound.class::isInstance).count();
    }

    @Test
    void rewindRestoresInventorySlotHungerXpAndHealth() {
        // First frame: three apples in slot 2, slot 2 selected, field_7520 at 5 and health 12.
        class_1661 inventory = player.method_31548();
        inventory.method_5447(2, new class_1799(APPLE, 3));
        inventory.method_61496(2);
        player.field_7520 = 5;
        player.method_6033(12f);
        tick(1);
        // The second frame changes each of these and also sets food to 10; food was never set
        // before the first frame, so the 20 expected later is its starting value.
        inventory.method_5447(2, class_1799.EMPTY);
        inventory.method_5447(5, new class_1799(APPLE));
        inventory.method_61496(4);
        player.method_7344().foodLevel = 10;
        player.field_7520 = 9;
        player.method_6033(8f);
        tick(1);

        type("/rewind");
        tick(2);
        assertEquals(new class_1799(APPLE, 3), inventory.method_5438(2));
        assertTrue(inventory.method_5438(5).method_7960());
        assertEquals(List.of(2, 20, 5, 12f), List.of(inventory.method_67532(), player.method_7344().foodLevel, player.field_7520, player.method_6032()));
        // Besides setting the values, the rewind must send the player's connection a class_2735
        // for 2 and a class_2649 whose contents hold the apples at index 2.
        assertTrue(player.field_13987.sent.contains(new class_2735(2)));
        assertTrue(player.field_13987.sent.stream().anyMatch(p -> p instanceof class_2649 inv && inv.contents().get(2).equals(new class_1799(APPLE, 3))));
    }

    @Test
    void holdingTheControllerKeepsTheCurrentSlot() {
        player.method_31548().method_61496(3);
        tick(1);
        // With the controller picked up and slot 0 selected, rewinding does not switch back to the
        // recorded slot 3.
        player.method_31548().method_7394(new class_1799(Evretra.REWIND_CONTROLLER));
        player.method_31548().method_61496(0);
        type("/rewind");
        tick(1);
        assertEquals(0, player.method_31548().method_67532());
    }

    @Test
    void missingKeysFallBackToDefaults() {
        player.field_7520 = 7;
        player.method_6033(5f);
        // An empty class_2487 gives a snapshot with no stored keys, so field_7520 falls back to 0
        // and health to 20.
        PlayersRewindManager.restorePlayer(player, new TimeRewindManager.Snapshot(new class_2487(), class_1937.OVERWORLD));
        assertEquals(0, player.field_7520);
        assertEquals(20f, player.method_6032());
    }

    @Test
    void giveGivesOneControllerToAPlayerOnly() {
        type("/rewind give");
        // The player's give puts one controller in slot 0 and sends a confirmation.
        assertEquals(new class_1799(Evretra.REWIND_CONTROLLER), player.method_31548().method_5438(0));
        assertEquals(List.of("§aGiven Rewind Controller"), messages(player));

        List<class_2561> console = new ArrayList<>();
        // The same command from a source with no player sends nothing to that source and gives no
        // second controller.
        server.executeCommand(new class_2168(console::add, world, null, class_12099.field_63210), "rewind give");
        assertTrue(console.isEmpty());
        assertTrue(player.method_31548().method_5438(1).method_7960());
    }

    @Test
    void controllerTogglesShowsStatusAndNeedsAnOperator() {
        // The first use returns field_5812, starts rewinding and plays one sound.
        assertEquals(class_1269.field_5812, use(player));
        assertTrue(RewindData.REWINDING);
        assertEquals(1, sounds());

        // Sneaking turns a use into a status request: REWINDING stays on, no new sound is played,
        // and the status heading is sent.
        player.sneaking = true;
        use(player);
        assertTrue(RewindData.REWINDING);
        assertEquals(1, sounds());
        assertTrue(messages(player).contains("§6§l=== Rewind Status ==="));

        class_3222 guest = server.addPlayer("Guest", false);
        // A non-operator gets field_5814 and a red refusal.
        assertEquals(class_1269.field_5814, use(guest));
        assertEquals(List.of("§cYou need operator permissions to use the Rewind Controller!"), messages(guest));

        // On a class_1937 built with a null first argument, the call returns field_5811 and leaves
        // rewinding as it was.
        class_1937 client = new class_1937(null, class_1937.OVERWORLD);
        assertEquals(class_1269.field_5811, Evretra.REWIND_CONTROLLER.method_7836(client, player, class_1268.MAIN_HAND));
        assertTrue(RewindData.REWINDING);
    }

    @Test
    void tooltipShowsHistoryAgainstTheLimit() {
        List<String> lines = new ArrayList<>();
        // Rebuilds the tooltip from scratch on each run, keeping only the string of each line.
        Runnable hover = () -> {
            lines.clear();
            Evretra.REWIND_CONTROLLER.method_67187(new class_1799(Evretra.REWIND_CONTROLLER), null, null, t -> lines.add(t.getString()), null);
        };
        hover.run();
        // With no history yet, the tooltip shows 0 of the default 60 seconds.
        assertEquals(List.of("§7Rewind History", "§b0§7 / §b60 §7seconds available", "§aReady to rewind",
                "§8Right-click to toggle • Sneak+click for status"), lines);
        type("/rewind limit 10");
        // A 10 s limit is 200 ticks, so 180 recorded ticks read as almost full and 200 as full.
        tick(180);
        hover.run();
        assertEquals("§e§lAlmost full", lines.get(2));
        tick(20);
        hover.run();
        assertEquals("§c§lHISTORY FULL", lines.get(2));
        // Turning details off empties the tooltip entirely.
        type("/rewind details false");
        hover.run();
        assertTrue(lines.isEmpty());
    }
}
