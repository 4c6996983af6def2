package net.minecraft;

/** Stand-in for Minecraft's EndCrystalEntity (intermediary class_1511). */
public class class_1511 extends class_1297 {

    public class_1511(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
