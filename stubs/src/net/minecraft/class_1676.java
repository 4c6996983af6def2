package net.minecraft;

/** Stand-in for Minecraft's ProjectileEntity (intermediary class_1676), such as an arrow. */
public class class_1676 extends class_1297 {

    public class_1676(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
