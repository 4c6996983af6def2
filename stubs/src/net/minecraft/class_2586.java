package net.minecraft;

/** Stand-in for Minecraft's BlockEntity (intermediary class_2586): a block's data components. */
public class class_2586 {
    private class_9323 components = class_9323.EMPTY;
    public boolean dirty;

    public class_9323 method_58693() {
        return components;
    }

    public void method_58684(class_9323 components) {
        this.components = components;
    }

    public void method_5431() {
        dirty = true;
    }
}
