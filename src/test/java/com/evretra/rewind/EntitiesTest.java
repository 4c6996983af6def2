/*
 * Checks entity rewinding on the shared server. Entities are spawned at fixed spots, then moved,
 * removed or added across recorded ticks; after /rewind their positions, health, flags and
 * presence are compared with earlier frames. An entity that rewinding brings back is looked up
 * afresh by its UUID.
 */
package com.evretra.rewind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evretra.rewind.data.RewindData;

import java.util.List;
import java.util.UUID;

import net.minecraft.Vec3d;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1511;
import net.minecraft.class_1542;
import net.minecraft.class_1676;
import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

class EntitiesTest extends GameTest {

    /**
     * Packs the entity's three coordinate getters into a Vec3d, so that whole lists of positions
     * can be compared with equals.
     */
    private static Vec3d pos(class_1297 e) {
        return new Vec3d(e.method_23317(), e.method_23318(), e.method_23321());
    }

    /**
     * Lets a test reach an entity that rewinding brought back, whichever object now holds that
     * UUID; gives null when none matches.
     */
    private static class_1297 find(UUID uuid) {
        for (class_1297 e : world.method_27909()) {
            if (e.method_5667().equals(uuid)) return e;
        }
        return null;
    }

    @Test
    void rewindMovesBackRespawnsAndRemovesEntities() {
        class_1308 gone = spawn(class_1299.ZOMBIE, 200, 100, 0);
        gone.method_6033(15f);
        class_1308 mob = spawn(class_1299.ZOMBIE, 201, 100, 0);
        class_1308 inert = spawn(class_1299.ZOMBIE, 206, 100, 0);
        // inert has its AI off before any rewind, to check that rewinding clears only the flags it
        // set itself.
        inert.aiDisabled = true;
        class_1542 item = spawn(class_1299.ITEM, 202, 100, 0);
        item.stack = new class_1799(Evretra.REWIND_CONTROLLER);
        class_1676 arrow = spawn(class_1299.ARROW, 203, 100, 0);
        arrow.method_18800(0.5, 0, 0);
        class_1511 crystal = spawn(class_1299.END_CRYSTAL, 204, 100, 0);
        crystal.noGravity = true;
        tick(1);
        List<Vec3d> start = List.of(pos(gone), pos(mob), pos(item), pos(arrow), pos(crystal));
        // The crystal is moved after the start frame is taken, so its return to the start position
        // shows that the move was undone.
        crystal.method_5814(204, 110, 0);
        tick(3);
        // After three more ticks one zombie is removed and a new one spawned, then two more ticks
        // are recorded.
        gone.method_31472();
        class_1308 newer = spawn(class_1299.ZOMBIE, 205, 100, 0);
        tick(2);

        type("/rewind");
        tick(1);
        // While rewinding, the mob shows aiDisabled and the item noGravity; the end of the test
        // checks that both are cleared again.
        assertTrue(mob.aiDisabled && item.noGravity);
        tick(5);
        class_1308 back = (class_1308) find(gone.method_5667());
        // After six rewinding ticks every entity is at its start position, the removed zombie
        // included, which is back with its 15 health.
        assertEquals(start, List.of(pos(back), pos(mob), pos(item), pos(arrow), pos(crystal)));
        assertEquals(15f, back.method_6032());
        // The zombie spawned after the start frame has no place in the frame rewound to, so it is
        // removed.
        assertTrue(newer.removed);
        assertFalse(RewindData.REWINDING);
        // Rewinding has ended by itself; the flags it set are cleared, while inert, whose AI was
        // off beforehand, keeps it off.
        assertFalse(mob.aiDisabled || back.aiDisabled || item.noGravity);
        assertTrue(inert.aiDisabled);
    }

    @Test
    void disabledCategoriesLeaveTheirEntitiesAlone() {
        // Each category is turned off in turn, and its entity is moved down to 50 after one
        // recorded tick and then rewound for two ticks. It must not be pulled back up. Turning the
        // category on again after each pass keeps only one category off at a time.
        List<String> categories = List.of("mobs", "items", "projectiles", "endcrystals");
        List<class_1299<?>> types = List.of(class_1299.ZOMBIE, class_1299.ITEM, class_1299.ARROW, class_1299.END_CRYSTAL);
        for (int i = 0; i < categories.size(); i++) {
            String category = categories.get(i);
            type("/rewind category " + category + " false");
            class_1297 entity = spawn(types.get(i), 210, 100, 0);
            tick(1);
            entity.method_5814(210, 50, 0);
            tick(1);
            type("/rewind");
            tick(2);
            assertTrue(entity.method_23318() <= 50, category);
            type("/rewind category " + category + " true");
        }
    }

    @Test
    void newerEntitiesGoWhenAFrameHasNoneOfTheirKind() {
        // Two ticks are recorded before the arrow and item exist, so rewinding reaches frames with
        // no arrow or item and removes both.
        tick(2);
        class_1676 arrow = spawn(class_1299.ARROW, 220, 100, 0);
        class_1542 item = spawn(class_1299.ITEM, 221, 100, 0);
        tick(1);
        type("/rewind");
        tick(2);
        assertTrue(arrow.removed && item.removed);
    }

    @Test
    void deadMobsAreNotRecorded() {
        class_1308 alive = spawn(class_1299.ZOMBIE, 230, 100, 0);
        class_1308 dead = spawn(class_1299.ZOMBIE, 231, 100, 0);
        // The zombie with zero health is left out of the recorded frame, so rewinding removes it
        // while the living one stays.
        dead.method_6033(0f);
        tick(1);
        type("/rewind");
        tick(1);
        assertTrue(dead.removed);
        assertFalse(alive.removed);
    }

    @Test
    void itemsAreNotPickedUpWhileRewinding() {
        // Items are kept out of rewinding so that only pickup is tested; the item is given no
        // gravity so that it stays where it was spawned.
        type("/rewind category items false");
        tick(5);
        type("/rewind");
        class_1542 item = spawn(class_1299.ITEM, 0.5, 64, 0.5);
        item.stack = new class_1799(Evretra.REWIND_CONTROLLER);
        item.noGravity = true;
        tick(1);
        assertFalse(item.removed);
        assertTrue(messages(player).contains("§cCannot pick up items while rewinding!"));

        // Once rewinding stops, the next tick lets the pickup happen, and the stack lands in the
        // first inventory slot.
        type("/rewind");
        tick(1);
        assertTrue(item.removed);
        assertEquals(item.stack, player.method_31548().method_5438(0));
    }
}
