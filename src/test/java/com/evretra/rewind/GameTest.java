/*
 * Holds the server, the captured launch output, the current player and that player's world in
 * static fields that every test reads. startGame fills the first two only once, and resetState
 * runs before each test to reset the mod's state and set the last two.
 */
package com.evretra.rewind;

import com.evretra.rewind.data.RewindData;
import com.evretra.rewind.rewind.TimeRewindManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Callable;

import net.fabricmc.loader.Launcher;
import net.minecraft.PlayerConnection;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the game once through the launcher, as the start command does (the mixins are applied by
 * the same Java agent), and gives each test a fresh operator player and the mod's default state.
 */
abstract class GameTest {
    static MinecraftServer server;
    /**
     * Text printed while the launcher ran, kept for the entrypoint checks in the load test.
     */
    static String startOutput;
    static class_3222 player;
    static class_3218 world;

    @BeforeAll
    static void startGame() throws Exception {
        // The fields are static, so later test classes reuse the first launch instead of starting
        // again.
        if (server == null) {
            startOutput = output(() -> server = Launcher.start());
        }
    }

    @BeforeEach
    void resetState() {
        // Restores every RewindData flag and the 1200-tick (60 s) limit, and empties the history,
        // so that no setting or frame carries over between tests.
        RewindData.REWINDING = false;
        RewindData.MAX_TICKS = 60 * 20;
        RewindData.REWIND_BLOCKS = RewindData.REWIND_MOBS = RewindData.REWIND_PROJECTILES = RewindData.REWIND_ITEMS = true;
        RewindData.REWIND_PLAYERS = RewindData.REWIND_END_CRYSTALS = RewindData.REWIND_TIME = RewindData.REWIND_DETAILS = true;
        TimeRewindManager.clearHistory();
        // Removes all entities in every world before the new player joins.
        for (class_3218 w : server.method_3738()) {
            w.method_27909().forEach(class_1297::method_31472);
        }
        // true marks an operator; the guest players in other tests pass false and are refused.
        player = server.addPlayer("Player", true);
        world = player.method_51469();
    }

    /**
     * Swaps System.out for an auto-flushing buffer while action runs, and restores it in finally
     * even when action throws; the exception then propagates and the captured text is lost.
     */
    static String output(Callable<?> action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            action.call();
        } finally {
            System.setOut(out);
        }
        return captured.toString();
    }

    /** Types a command as the player does on the console. */
    static void type(String command) {
        // executeCommand takes the command without its leading slash, so the first character is
        // dropped.
        server.executeCommand(player.method_64396(), command.substring(1));
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    static List<String> messages(class_3222 p) {
        return p.field_13987.sent.stream()
                .filter(PlayerConnection.Message.class::isInstance)
                .map(m -> ((PlayerConnection.Message) m).text())
                .toList();
    }

    /**
     * Creates the entity with a null second argument, places it before adding it to the world, and
     * returns it with its own type so that tests can set its fields.
     */
    static <T extends class_1297> T spawn(class_1299<T> type, double x, double y, double z) {
        T entity = type.method_5883(world, null);
        entity.method_5814(x, y, z);
        world.method_8649(entity);
        return entity;
    }
}
