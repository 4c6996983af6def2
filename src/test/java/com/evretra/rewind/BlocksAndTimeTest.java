/*
 * Drives the shared server from GameTest through block and time rewinds. Each test changes the
 * world, advances ticks so that frames are recorded, types /rewind and checks the state after more
 * ticks. Blocks are read back as the text of their state, so the assertions compare plain names
 * such as "stone" or "air".
 */
package com.evretra.rewind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evretra.rewind.data.RewindData;
import com.evretra.rewind.rewind.TimeRewindManager;

import java.util.List;
import java.util.Map;

import net.minecraft.Blocks;
import net.minecraft.PlayerConnection;
import net.minecraft.class_1299;
import net.minecraft.class_1540;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_9323;

import org.junit.jupiter.api.Test;

class BlocksAndTimeTest extends GameTest {
    /**
     * Three class_2338 values one apart on x at the same height, so that each one can hold a
     * different block; B.down() is read later as the cell below B.
     */
    private static final class_2338 A = new class_2338(100, 70, 0);
    private static final class_2338 B = new class_2338(101, 70, 0);
    private static final class_2338 C = new class_2338(102, 70, 0);

    /**
     * Every block change in these tests goes through here, always writing the block's default
     * state.
     */
    private static void set(class_2338 pos, net.minecraft.Block block) {
        world.method_8652(pos, block.getDefaultState(), 3);
    }

    /**
     * Gives the text of the state at pos, which the assertions compare with block names.
     */
    private static String at(class_2338 pos) {
        return world.method_8320(pos).toString();
    }

    @Test
    void rewindUndoesBlockChangesTickByTick() {
        class_9323 loot = new class_9323(Map.of("custom_name", "Loot"));
        set(A, Blocks.STONE);
        set(B, Blocks.CHEST);
        world.method_8321(B).method_58684(loot);
        world.method_8321(B).items.add(new class_1799(Evretra.REWIND_CONTROLLER));
        // The first recorded tick holds stone at A and, at B, a chest that carries a custom name
        // component and one controller stack.
        tick(1);
        set(A, Blocks.CHEST);
        set(A, Blocks.SAND);
        set(B, Blocks.AIR);
        set(C, Blocks.STONE);
        // Within this one tick A passes through a chest to sand; only the net change is recorded,
        // since the first rewind tick lands straight back on stone.
        tick(1);

        type("/rewind");
        // One rewinding tick undoes the second tick: A is stone again rather than the chest it
        // briefly held, and C is empty.
        tick(1);
        assertEquals(List.of("stone", "chest", "air"), List.of(at(A), at(B), at(C)));
        // The chest at B comes back with its components and its item list, not only as a block.
        assertEquals(loot, world.method_8321(B).method_58693());
        assertEquals(List.of(new class_1799(Evretra.REWIND_CONTROLLER)), world.method_8321(B).items);
        // A second tick undoes the first, leaving all three empty; with the history used up,
        // rewinding turns itself off and the last chat line is the stop message.
        tick(1);
        assertEquals(List.of("air", "air", "air"), List.of(at(A), at(B), at(C)));
        assertFalse(RewindData.REWINDING);
        assertEquals("⏩ Stop Rewinding", messages(player).get(messages(player).size() - 1));
    }

    @Test
    void timeRunsBackFourPerTickDownToZero() {
        world.method_29199(100);
        tick(3);
        type("/rewind");
        tick(1);
        // Only the net result is fixed here: after three normal ticks and one rewinding tick the
        // time is back at its starting 100.
        assertEquals(100 + 4 - 4, world.method_8532());
        // From 2, a rewinding tick that takes four away stops at zero rather than going negative.
        world.method_29199(2);
        tick(1);
        assertEquals(0, world.method_8532());
    }

    @Test
    void countdownShowsEverySecondWhenDetailsAreOn() {
        // A hundred recorded ticks keep rewinding going through both forty-tick stretches.
        tick(100);
        type("/rewind");
        tick(40);
        List<String> countdown = actionBar();
        // Forty rewinding ticks give exactly two overlay lines, so the countdown is sent once per
        // 20 ticks, not on every tick.
        assertEquals(2, countdown.size());
        assertTrue(countdown.get(0).matches("§b⏪ REWINDING\\.\\.\\. \\d+s left"), countdown.get(0));

        type("/rewind details false");
        // With details off, forty more ticks add no overlay line, so the list is unchanged.
        tick(40);
        assertEquals(countdown, actionBar());
    }

    /**
     * Collects, in send order, the text of each chat message to the player that is flagged as an
     * overlay; plain chat lines are skipped.
     */
    private static List<String> actionBar() {
        return player.field_13987.sent.stream()
                .filter(p -> p instanceof PlayerConnection.Message m && m.overlay())
                .map(p -> ((PlayerConnection.Message) p).text()).toList();
    }

    @Test
    void historyKeepsAtMostTheLimit() {
        type("/rewind limit 1");
        tick(30);
        // A one-second limit is 20 ticks, so after 30 ticks the 10 oldest frames have been dropped
        // and 20 remain.
        assertEquals(20, TimeRewindManager.getHistorySize());
    }

    @Test
    void fireFluidsAndFallingBlocksFreezeWhileRewinding() {
        tick(10);
        type("/rewind");
        set(A, Blocks.FIRE);
        set(B, Blocks.WATER);
        class_1540 falling = spawn(class_1299.FALLING_BLOCK, 103.5, 80, 0.5);
        // These are rewinding ticks, so the world's own updates are held back: the fire stays, the
        // water does not spread down and the falling block keeps its height.
        tick(2);
        assertEquals(List.of("fire", "water", "air"), List.of(at(A), at(B), at(B.down())));
        assertEquals(80, falling.method_23318());

        // The second /rewind stops rewinding; one normal tick then lets the fire go, the water
        // spread below B and the falling block drop.
        type("/rewind");
        tick(1);
        assertEquals(List.of("air", "water"), List.of(at(A), at(B.down())));
        assertTrue(falling.method_23318() < 80);

        // Rewinding the frame after the stop brings the fire back and takes the flow back, but
        // the water placed while rewinding was never recorded, so it stays.
        type("/rewind");
        tick(1);
        assertEquals(List.of("fire", "water", "air"), List.of(at(A), at(B), at(B.down())));
    }

    @Test
    void disabledCategoriesAreLeftAlone() {
        // With blocks and time both off, the rewinding tick leaves the placed stone alone and lets
        // time run on, so two ticks after the reading give time + 2.
        type("/rewind category blocks false");
        type("/rewind category time false");
        long time = world.method_8532();
        set(A, Blocks.STONE);
        tick(1);
        type("/rewind");
        tick(1);
        assertEquals("stone", at(A));
        assertEquals(time + 2, world.method_8532());
    }
}
