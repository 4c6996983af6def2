package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 slots and the selected hotbar slot. */
public class class_1661 {
    private final class_1799[] stacks = new class_1799[36];
    private int selectedSlot;
    public int changes;

    public class_1661() {
        Arrays.fill(stacks, class_1799.EMPTY);
    }

    public int method_5439() {
        return stacks.length;
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    public int method_67532() {
        return selectedSlot;
    }

    public void method_61496(int slot) {
        selectedSlot = slot;
    }

    /** Puts the stack into the first empty slot; false when it is empty or there is none. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i].method_7960()) {
                stacks[i] = stack;
                return true;
            }
        }
        return false;
    }

    /** Replaces the contents with the saved slots. */
    public void method_7397(List<class_11343> saved) {
        Arrays.fill(stacks, class_1799.EMPTY);
        for (class_11343 entry : saved) {
            stacks[entry.slot()] = entry.stack();
        }
    }

    public List<class_11343> writeData() {
        List<class_11343> saved = new ArrayList<>();
        for (int i = 0; i < stacks.length; i++) {
            if (!stacks[i].method_7960()) saved.add(new class_11343(i, stacks[i].method_7972()));
        }
        return saved;
    }

    public void method_5431() {
        changes++;
    }
}
