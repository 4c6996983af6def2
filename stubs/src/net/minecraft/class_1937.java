package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's World (intermediary class_1937): block states by position (air where
 * unset), block entities, scheduled block ticks, entities and the time of day. A world without a server is client-side.
 */
public class class_1937 {
    public static final int BOTTOM_Y = -64;
    public static final class_5321<class_1937> OVERWORLD = key("overworld");
    public static final class_5321<class_1937> NETHER = key("the_nether");
    public static final class_5321<class_1937> END = key("the_end");

    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    protected final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    /** The world tick each scheduled block tick is due on, by position. */
    protected final Map<class_2338, Long> scheduledTicks = new HashMap<>();
    protected long ticks;
    protected long timeOfDay;

    public class_1937(MinecraftServer server, class_5321<class_1937> key) {
        this.server = server;
        this.key = key;
    }

    private static class_5321<class_1937> key(String name) {
        return new class_5321<>(class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", name));
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public boolean method_8608() {
        return server == null;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.getDefaultState());
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        return method_30092(pos, state, flags, 512);
    }

    /** Every block write ends here; a new block that has a block entity gets a fresh one, fire and fluids a tick. */
    public boolean method_30092(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth) {
        if (method_8320(pos) == state) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.getBlock().hasBlockEntity) blockEntities.put(pos, new class_2586());
        if (state.getBlock() instanceof class_2358 || state.getBlock().fluid != null) method_39279(pos, state.getBlock(), 1);
        return true;
    }

    public void method_39279(class_2338 pos, Block block, int delay) {
        scheduledTicks.putIfAbsent(pos, ticks + delay);
    }

    public void method_39281(class_2338 pos, class_3609 fluid, int delay) {
        scheduledTicks.putIfAbsent(pos, ticks + delay);
    }

    /** The registries data is read and written with: the server holds them. */
    public Object method_30349() {
        return server;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e instanceof class_3222 player) players.add(player);
        }
        return players;
    }

    /** Plays a sound that every player in the world but {@code except} receives. */
    public void method_8396(class_1657 except, class_2338 pos, class_2960 sound, class_3419 category, float volume, float pitch) {
        for (class_3222 player : method_18456()) {
            if (player != except) player.field_13987.method_14364(new PlayerConnection.Sound(sound, pos, volume, pitch));
        }
    }
}
