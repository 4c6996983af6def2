package net.minecraft;

/**
 * Stand-in for Minecraft's permission level (intermediary class_12099). A source or player holds
 * one level and has every permission up to it; field_63210 is the operators' level.
 */
public record class_12099(int level) {
    public static final class_12099 field_63210 = new class_12099(2);

    public boolean hasPermission(class_12099 permission) {
        return level >= permission.level;
    }
}
