package net.minecraft;

/** Stand-in for Minecraft's Text (intermediary class_2561): a literal string. */
public class class_2561 {
    private final String string;

    protected class_2561(String string) {
        this.string = string;
    }

    public static class_2561 method_30163(String string) {
        return new class_2561(string);
    }

    public static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    public String getString() {
        return string;
    }
}
