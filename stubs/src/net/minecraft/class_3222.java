package net.minecraft;

/** Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player with a connection and a permission level. */
public class class_3222 extends class_1657 {
    public final PlayerConnection field_13987;
    public class_12099 permissions;

    public class_3222(class_3218 world, String name, class_12099 permissions) {
        super(world, name);
        this.field_13987 = new PlayerConnection(name);
        this.permissions = permissions;
    }

    public class_12099 method_75004() {
        return permissions;
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public class_2168 method_64396() {
        return new class_2168(text -> method_7353(text, false), method_51469(), this, permissions);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        field_13987.method_14364(new PlayerConnection.Message(message.getString(), overlay));
    }

    /** A player is moved by its client, which the stand-in does not have. */
    @Override
    public void method_5773() {
    }
}
