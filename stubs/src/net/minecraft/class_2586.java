package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's BlockEntity (intermediary class_2586): a block's contents and its data components. */
public class class_2586 {
    public final List<class_1799> items = new ArrayList<>();
    private class_9323 components = class_9323.EMPTY;
    public boolean dirty;

    public class_9323 method_58693() {
        return components;
    }

    public void method_58684(class_9323 components) {
        this.components = components;
    }

    /** Saves the contents and the components. */
    public class_2487 method_38244(Object registries) {
        class_2487 nbt = new class_2487();
        nbt.put("Items", items.stream().map(class_1799::method_7972).toList());
        nbt.put("components", components);
        return nbt;
    }

    /** Replaces the contents and the components with the saved ones. */
    public void method_58690(class_11368 view) {
        items.clear();
        items.addAll(view.method_71437("Items", class_1799.class));
        components = view.get("components", class_9323.class, class_9323.EMPTY);
    }

    public void method_5431() {
        dirty = true;
    }
}
