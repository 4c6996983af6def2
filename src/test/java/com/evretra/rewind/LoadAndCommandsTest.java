/*
 * Checks that launching loads the mod: its entrypoints are logged and its mixin methods are merged
 * into five target classes. Further tests check that a datagen launch runs only the data
 * generator, that the controller item and its assets are registered, and that each /rewind
 * subcommand sets RewindData and answers with the expected chat text. Commands go through type()
 * as the operator from GameTest, except in the last test, which uses a non-operator guest.
 */
package com.evretra.rewind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evretra.rewind.data.RewindData;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.Launcher;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2358;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3609;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class LoadAndCommandsTest extends GameTest {

    @Test
    void loadsTheModWithItsMixinsAndEntrypoints() throws Exception {
        // Entrypoint calls show up only in the text the launcher printed, captured once at
        // startup.
        assertTrue(startOutput.contains("Calling main entrypoint com.evretra.rewind.Evretra"), startOutput);
        assertTrue(startOutput.contains("Calling client entrypoint com.evretra.rewind.EvretraClient"), startOutput);
        // A mixin leaves MixinMerged on each method it merges, and each target class must have at
        // least one such method from the mod's mixin package.
        for (Class<?> target : List.of(class_1937.class, class_2358.class, class_3609.class, class_1542.class, class_1540.class)) {
            assertTrue(Arrays.stream(target.getDeclaredMethods()).map(m -> m.getAnnotation(MixinMerged.class))
                    .anyMatch(merged -> merged != null && merged.mixin().startsWith("com.evretra.rewind.mixin.")), target.getName());
        }

        // With the datagen property set, start returns null and no main entrypoint is called; the
        // property is cleared in finally so that it cannot affect later launches.
        System.setProperty("fabric-api.datagen", "");
        try {
            // A one-element array lets the lambda hand back the result of start.
            Object[] started = new Object[1];
            String out = output(() -> started[0] = Launcher.start());
            assertNull(started[0]);
            assertTrue(out.contains("Calling fabric-datagen entrypoint com.evretra.rewind.EvretraDataGenerator"), out);
            assertFalse(out.contains("main entrypoint"), out);
        } finally {
            System.clearProperty("fabric-api.datagen");
        }
    }

    @Test
    void registersTheRewindControllerWithItsAssets() throws Exception {
        // The registry lookup by evretra:rewind_controller must give the very same item instance.
        assertEquals(Evretra.REWIND_CONTROLLER, class_7923.field_41178.method_63535(class_2960.method_60655("evretra", "rewind_controller")));
        assertEquals(1, Evretra.REWIND_CONTROLLER.getMaxCount());
        assertTrue(ItemGroupEvents.contents(class_7706.field_41060).contains(new class_1799(Evretra.REWIND_CONTROLLER)));
        assertTrue(Evretra.REWIND_CONTROLLER.method_7886(class_1799.EMPTY));
        // The lang file is read as UTF-8 and searched for the exact entry, including the space
        // after the colon.
        try (InputStream lang = ClassLoader.getSystemResourceAsStream("assets/evretra/lang/en_us.json")) {
            assertTrue(new String(lang.readAllBytes(), StandardCharsets.UTF_8).contains("\"item.evretra.rewind_controller\": \"Rewind Controller\""));
        }
        // Each of these assets only has to exist on the classpath.
        for (String asset : List.of("items/rewind_controller.json", "models/item/rewind_controller.json", "textures/item/rewind_controller.png")) {
            assertTrue(ClassLoader.getSystemResource("assets/evretra/" + asset) != null, asset);
        }
    }

    @Test
    void rewindTogglesAndTellsThePlayers() {
        type("/rewind");
        assertTrue(RewindData.REWINDING);
        type("/rewind");
        assertFalse(RewindData.REWINDING);
        // Each /rewind flips REWINDING, and the player gets one start line and one stop line, in
        // that order.
        assertEquals(List.of("⏪ Rewinding...", "⏩ Stop Rewinding"), messages(player));
    }

    @Test
    void limitSetsSecondsAndRefusesOutOfRange() {
        // limit takes seconds and stores ticks, so 30 s becomes 600. 0 and 3601 fall outside the 1
        // to 3600 bounds and fail argument parsing, which leaves MAX_TICKS at 600 and sends the
        // parse errors to the player in red.
        type("/rewind limit 30");
        assertEquals(600, RewindData.MAX_TICKS);
        type("/rewind limit 0");
        type("/rewind limit 3601");
        assertEquals(600, RewindData.MAX_TICKS);
        assertEquals(List.of("§aRewind limit is now 30 seconds!",
                "§cInteger must not be less than 1, found 0",
                "§cInteger must not be more than 3600, found 3601"), messages(player));
    }

    @Test
    void statusReportsStateHistoryLimitAndCategories() {
        tick(25);
        type("/rewind category items false");
        // Clearing sent drops the reply to the category command, so that only the status lines are
        // counted.
        player.field_13987.sent.clear();
        type("/rewind status");
        List<String> status = messages(player);
        assertEquals(11, status.size());
        assertEquals("§7Rewinding: §cOFF", status.get(1));
        // 25 recorded ticks are shown as 25 ticks and as 1s.
        assertEquals("§7History size: §b25 §7ticks §8(1s)", status.get(2));
        assertEquals("§7Max limit: §b1200 §7ticks §8(60s)", status.get(3));
        // Index 7 is the Items row, which reads DISABLED after the category command.
        assertEquals("Items:        §cDISABLED", status.get(7));
    }

    @Test
    void categorySetsOneFlag() {
        // Each category command sets only its own flag; turning time off and on again leaves it
        // true, and both changes are reported.
        type("/rewind category mobs false");
        type("/rewind category time false");
        type("/rewind category time true");
        assertFalse(RewindData.REWIND_MOBS);
        assertTrue(RewindData.REWIND_TIME && RewindData.REWIND_BLOCKS && RewindData.REWIND_ITEMS);
        assertEquals(List.of("§aMOBS rewind §cDISABLED", "§aTIME rewind §cDISABLED", "§aTIME rewind §2ENABLED"), messages(player));
    }

    @Test
    void presetSetsAllSevenFlags() {
        // blocks_only leaves only blocks on, and no_players turns on everything but players, so
        // each preset writes all seven flags, not only the ones its name mentions.
        type("/rewind preset blocks_only");
        assertTrue(RewindData.REWIND_BLOCKS);
        assertFalse(RewindData.REWIND_MOBS || RewindData.REWIND_PROJECTILES || RewindData.REWIND_ITEMS
                || RewindData.REWIND_PLAYERS || RewindData.REWIND_END_CRYSTALS || RewindData.REWIND_TIME);
        type("/rewind preset no_players");
        assertFalse(RewindData.REWIND_PLAYERS);
        assertTrue(RewindData.REWIND_BLOCKS && RewindData.REWIND_MOBS && RewindData.REWIND_PROJECTILES
                && RewindData.REWIND_ITEMS && RewindData.REWIND_END_CRYSTALS && RewindData.REWIND_TIME);
        assertEquals(List.of("§bPreset applied successfully!", "§bPreset applied successfully!"), messages(player));
    }

    @Test
    void detailsSetsOrReports() {
        type("/rewind details false");
        assertFalse(RewindData.REWIND_DETAILS);
        // Without a value, details only reports the flag and leaves it false.
        type("/rewind details");
        assertFalse(RewindData.REWIND_DETAILS);
        assertEquals(List.of("§eRewind details are now §cDISABLED", "§eRewind details: §cDISABLED"), messages(player));
    }

    @Test
    void onlyOperatorsCanRewind() {
        // For a non-operator the requirement hides the rewind node, so both commands come back as
        // unknown and REWINDING is untouched.
        class_3222 guest = server.addPlayer("Guest", false);
        server.executeCommand(guest.method_64396(), "rewind");
        server.executeCommand(guest.method_64396(), "rewind status");
        assertFalse(RewindData.REWINDING);
        assertEquals(List.of("§cUnknown or incomplete command", "§cUnknown or incomplete command"), messages(guest));
    }
}
