package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ServerPlayNetworkHandler: keeps the packets sent to the player and prints messages and sounds. */
public class PlayerConnection {
    private final String name;
    public final List<Object> sent = new ArrayList<>();

    public PlayerConnection(String name) {
        this.name = name;
    }

    public void method_14364(Object packet) {
        sent.add(packet);
        if (packet instanceof Message m) System.out.println("[" + name + (m.overlay() ? " action bar" : "") + "] " + m.text());
        if (packet instanceof Sound s) System.out.println("[" + name + " hears] " + s.sound() + " at " + s.pos());
    }

    public record Message(String text, boolean overlay) {}

    public record Sound(class_2960 sound, class_2338 pos, float volume, float pitch) {}
}
