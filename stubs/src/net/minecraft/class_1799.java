package net.minecraft;

/** Stand-in for Minecraft's ItemStack (intermediary class_1799): an item and a count. */
public record class_1799(class_1792 item, int count) {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1799 method_7972() {
        return new class_1799(item, count);
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }
}
