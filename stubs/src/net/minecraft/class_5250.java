package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

/** Stand-in for Minecraft's MutableText (intermediary class_5250): text with formatting. */
public class class_5250 extends class_2561 {
    public final Set<class_124> formatting = EnumSet.noneOf(class_124.class);

    class_5250(String string) {
        super(string);
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting.add(formatting);
        return this;
    }
}
