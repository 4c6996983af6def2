package net.minecraft;

import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerWorld (intermediary class_3218): a world that ticks. */
public class class_3218 extends class_1937 {
    private final class_5819 random = new class_5819();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key);
    }

    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    /** A copy, so the world may change while it is iterated. */
    public Iterable<class_1297> method_27909() {
        return List.copyOf(entities);
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    /** Time, then the due scheduled ticks of fire and fluids, then the entities and item pickups. */
    public void tick() {
        timeOfDay++;
        ticks++;
        for (Map.Entry<class_2338, Long> due : Map.copyOf(scheduledTicks).entrySet()) {
            if (due.getValue() > ticks) continue;
            class_2338 pos = due.getKey();
            scheduledTicks.remove(pos);
            class_2680 state = method_8320(pos);
            if (state.getBlock() instanceof class_2358 fire) {
                fire.method_9588(state, this, pos, random);
            } else if (state.getBlock().fluid != null) {
                state.getBlock().fluid.method_15778(this, pos, state, state.getFluidState());
            }
        }
        for (class_1297 entity : method_27909()) {
            if (!entity.removed) entity.method_5773();
        }
        List<class_3222> players = method_18456();
        for (class_1297 entity : method_27909()) {
            if (!(entity instanceof class_1542 item)) continue;
            for (class_3222 player : players) {
                if (!item.removed && item.distanceTo(player) <= 1) item.method_5694(player);
            }
        }
    }
}
