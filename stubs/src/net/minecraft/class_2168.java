package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): where a command runs,
 * who runs it (null for the console), its permission level and where its feedback goes.
 */
public record class_2168(Consumer<class_2561> output, class_3218 world, class_3222 player, class_12099 permissions) {

    public class_12099 method_75037() {
        return permissions;
    }

    public class_3218 method_9225() {
        return world;
    }

    public class_3222 method_44023() {
        return player;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get());
    }

    public void sendError(String message) {
        output.accept(class_2561.method_30163("§c" + message));
    }
}
