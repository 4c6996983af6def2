package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.Blocks;
import net.minecraft.class_12099;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/**
 * Stand-in for Minecraft's MinecraftServer: the overworld, nether and end, a tick counter, the
 * player list and the command dispatcher, and a console that runs typed lines between ticks.
 */
public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final PlayerManager playerManager = new PlayerManager();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private int ticks;

    public MinecraftServer() {
        for (class_5321<class_1937> key : List.of(class_1937.OVERWORLD, class_1937.NETHER, class_1937.END)) {
            worlds.put(key, new class_3218(this, key));
        }
        CommandRegistrationCallback.EVENT.handlers().forEach(callback -> callback.register(dispatcher, this, "integrated"));
    }

    public int method_3780() {
        return ticks;
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public PlayerManager method_3760() {
        return playerManager;
    }

    /** One server tick: each world ticks, then END_WORLD_TICK is fired for it. */
    public void tick() {
        // Fires only END_WORLD_TICK, unlike a Fabric server, which also fires START_SERVER_TICK,
        // START_WORLD_TICK and END_SERVER_TICK around the world ticks.
        ticks++;
        for (class_3218 world : worlds.values()) {
            world.tick();
            ServerTickEvents.END_WORLD_TICK.handlers().forEach(handler -> handler.onEndTick(world));
        }
    }

    /** Joins a player to the overworld, at the operators' level or at none. */
    public class_3222 addPlayer(String name, boolean operator) {
        class_3222 player = new class_3222(method_3847(class_1937.OVERWORLD), name, operator ? class_12099.field_63210 : new class_12099(0));
        // Every player starts at this fixed spot, unlike Minecraft, which places a new player at
        // the world spawn or at its saved position.
        player.method_5814(0.5, 64, 0.5);
        player.method_51469().method_8649(player);
        playerManager.players.add(player);
        return player;
    }

    /** Runs a command typed without its slash; a parse error goes to the source. */
    public void executeCommand(class_2168 source, String command) {
        try {
            // Only syntax errors are caught here, unlike Minecraft's command manager, which also
            // turns any other exception into a failure message to the source.
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(e.getMessage());
        }
    }

    /**
     * Joins one operator and runs at 20 ticks a second. Each line read is run between ticks:
     * "/command" as that player's command; setblock, block, summon, entities, use, tooltip, drop,
     * sneak, deop and info as what the player does by hand; "wait N" holds the next lines for N ticks;
     * "stop" or the end of input stops.
     */
    public void runConsole(InputStream in) throws InterruptedException {
        class_3222 player = addPlayer("Player", true);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (line.startsWith("wait ")) Thread.sleep(50L * Integer.parseInt(line.substring(5).trim()));
                    else lines.add(line.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.nanoTime() + 50_000_000L;
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals("stop")) return;
                try {
                    console(player, line);
                } catch (RuntimeException e) {
                    System.out.println("Cannot do '" + line + "': " + e);
                }
            }
            tick();
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
        }
    }

    private void console(class_3222 player, String line) {
        String[] w = line.split(" +");
        class_3218 world = player.method_51469();
        class_1799 hand = player.method_6047();
        if ((w[0].equals("use") || w[0].equals("tooltip") || w[0].equals("drop")) && hand.method_7960()) {
            System.out.println("Nothing in hand");
            return;
        }
        switch (w[0]) {
            case "setblock" -> world.method_8652(pos(w), Blocks.byId(w[4]).getDefaultState(), 3);
            case "block" -> {
                class_2586 blockEntity = world.method_8321(pos(w));
                System.out.println(world.method_8320(pos(w)) + " " + (blockEntity == null ? "" : blockEntity.method_58693()));
            }
            case "summon" -> {
                class_1297 entity = class_7923.field_41177.method_63535(class_2960.method_12829(w[1])).method_5883(world, null);
                entity.method_5814(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                world.method_8649(entity);
            }
            case "entities" -> world.method_27909().forEach(e -> System.out.printf("%s %s at %.2f %.2f %.2f%n",
                    e.method_5477().getString(), e.method_5667(), e.method_23317(), e.method_23318(), e.method_23321()));
            case "use" -> System.out.println(hand.item().method_7836(world, player, class_1268.MAIN_HAND));
            case "tooltip" -> hand.item().method_67187(hand, null, null, t -> System.out.println(t.getString()), null);
            case "drop" -> {
                class_1542 item = class_1299.ITEM.method_5883(world, null);
                item.stack = hand;
                item.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
                world.method_8649(item);
                player.method_31548().method_5447(player.method_31548().method_67532(), class_1799.EMPTY);
            }
            case "sneak" -> player.sneaking = !player.sneaking;
            case "deop" -> player.permissions = new class_12099(0);
            case "info" -> System.out.println("health " + player.method_6032() + ", food " + player.method_7344().foodLevel
                    + ", xp level " + player.field_7520 + ", slot " + player.method_31548().method_67532() + ", inventory " + player.method_31548().writeData()
                    + ", time " + world.method_8532() + ", server tick " + ticks);
            // Other lines run as the player's own command, unlike a Minecraft server console,
            // whose commands run as the server rather than as a player.
            default -> executeCommand(player.method_64396(), line.startsWith("/") ? line.substring(1) : line);
        }
    }

    private static class_2338 pos(String[] w) {
        return new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    /** Stand-in for Minecraft's PlayerManager: the players online. */
    public static final class PlayerManager {
        private final List<class_3222> players = new ArrayList<>();

        public List<class_3222> method_14571() {
            return players;
        }
    }
}
