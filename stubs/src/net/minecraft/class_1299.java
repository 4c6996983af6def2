package net.minecraft;

import java.util.function.BiFunction;

/** Stand-in for Minecraft's EntityType (intermediary class_1299): registered by id, creates its entities. */
public final class class_1299<T extends class_1297> {
    public static final class_1299<class_3222> field_6097 = new class_1299<>("player", (type, world) -> null);
    public static final class_1299<class_1308> ZOMBIE = new class_1299<>("zombie", class_1308::new);
    public static final class_1299<class_1542> ITEM = new class_1299<>("item", class_1542::new);
    public static final class_1299<class_1676> ARROW = new class_1299<>("arrow", class_1676::new);
    public static final class_1299<class_1511> END_CRYSTAL = new class_1299<>("end_crystal", class_1511::new);
    public static final class_1299<class_1540> FALLING_BLOCK = new class_1299<>("falling_block", class_1540::new);

    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(String id, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.factory = factory;
        class_7923.field_41177.add(class_2960.method_60655("minecraft", id), this);
    }

    /** A new entity of this type in the world, not yet spawned; players are not made this way (null). */
    public T method_5883(class_1937 world, class_3730 reason) {
        return factory.apply(this, world);
    }
}
