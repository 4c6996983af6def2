package com.evretra.rewind.rewind;

import com.evretra.rewind.data.RewindData;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

/**
 * Records individual block changes via WorldMixin hooking setBlockState.
 * Takes no snapshots of its own — each change is passed on to TimeRewindManager.
 */
public class BlocksRewindManager {

    public static void recordBlockChange(class_3218 world, class_2338 pos) {
        // Repeats the mixin's check, so other callers also record nothing during a rewind.
        if (RewindData.REWINDING) return;
        TimeRewindManager.recordBlockChange(world, pos);
    }
}
