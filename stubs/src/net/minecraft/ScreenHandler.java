package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ScreenHandler over a player's inventory: a sync id, a revision and the slots. */
public class ScreenHandler {
    public final int field_7763;
    private final class_1661 inventory;
    private int revision;
    public class_1799 cursorStack = class_1799.EMPTY;

    public ScreenHandler(int syncId, class_1661 inventory) {
        this.field_7763 = syncId;
        this.inventory = inventory;
    }

    public int method_37422() {
        return revision;
    }

    public List<class_1799> method_7602() {
        List<class_1799> slots = new ArrayList<>();
        for (int i = 0; i < inventory.method_5439(); i++) slots.add(inventory.method_5438(i));
        return slots;
    }

    public class_1799 method_34255() {
        return cursorStack;
    }

    /** Syncs the whole state to the client: a new revision. */
    public void method_34252() {
        revision++;
    }

    /** Sends what changed to the client: a new revision. */
    public void method_7623() {
        revision++;
    }
}
