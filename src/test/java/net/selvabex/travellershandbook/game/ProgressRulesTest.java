/*
 * Three rules of entry progress are checked in one shared world. A goal behind an advancement
 * counts only what is mined or picked up while it is unlocked, and it keeps that count across a
 * relock. Item entities dropped by the player carry only their spawned part as countable, through
 * merging and a rejoin. Entries whose required entries lead back to themselves never unlock. The
 * driver and its temporary directory are static, so every test plays in the same world, and each
 * test reads only its own entries.
 */
package net.selvabex.travellershandbook.game;

import static net.selvabex.travellershandbook.game.RequirementKindsTest.entry;
import static net.selvabex.travellershandbook.game.RequirementKindsTest.got;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import net.minecraft.class_1542;
import net.selvabex.travellershandbook.progression.QuestItemEntityAccess;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Locks and gated goals, which picked-up items count, and entry requirements that cannot be met. */
class ProgressRulesTest {
    @TempDir
    static Path dir;
    static GameDriver d;

    @BeforeAll
    static void start() {
        // Entries without a goal type are gated by their requirements: cycle_a and cycle_b need
        // each other and self needs itself, so none of them can complete first.
        d = new GameDriver(dir)
                .file("p", "data/t/traveller_entries/gated.json", entry("\"advancement\":\"minecraft:story/root\",\"requirements\":["
                        + "{\"class\":\"mine\",\"id\":\"minecraft:stone\",\"amount\":3,\"type\":\"goal\"},"
                        + "{\"class\":\"item\",\"id\":\"minecraft:apple\",\"amount\":2,\"type\":\"goal\"}]"))
                .file("p", "data/t/traveller_entries/bread.json", entry("\"type\":\"goal\",\"item\":{\"id\":\"minecraft:bread\",\"amount\":10}"))
                .file("p", "data/t/traveller_entries/cycle_a.json", entry("\"entry\":\"t:cycle_b\""))
                .file("p", "data/t/traveller_entries/cycle_b.json", entry("\"entry\":\"t:cycle_a\""))
                .file("p", "data/t/traveller_entries/after_cycle.json", entry("\"type\":\"goal\",\"entry\":\"t:cycle_a\""))
                .file("p", "data/t/traveller_entries/self.json", entry("\"entry\":\"t:self\""))
                .start();
    }

    @Test
    void gatedGoalsCountOnlyWhatHappensWhileUnlocked() {
        d.run("mine minecraft:stone 2", "spawn minecraft:apple 1", "tick 40");
        assertEquals("locked 0 0 0", got("t:gated"));
        d.run("advancement grant minecraft:story/root", "tick");
        assertEquals("open 1 0 0", got("t:gated"));
        d.run("mine minecraft:stone 1", "spawn minecraft:apple 1", "tick 40");
        assertEquals("open 1 1 1", got("t:gated"));
        // mined while unlocked counts even when the lock goes before the next tick
        d.run("mine minecraft:stone 1", "advancement revoke minecraft:story/root", "mine minecraft:stone 4", "tick 21");
        assertEquals("locked 0 0 0", got("t:gated"));
        d.run("advancement grant minecraft:story/root", "tick");
        // While locked the client saw zeros, yet the stored counts remain: stone is 2, one from
        // each mine done while unlocked, and the 4 mined while locked are not counted.
        assertEquals("open 1 2 1", got("t:gated"));
        d.run("mine minecraft:stone 9", "spawn minecraft:apple 4", "tick 40");
        // Counts stop at the amounts 3 and 2, though 11 stone and 5 apples were gathered while
        // unlocked.
        assertEquals("done 1 3 2", got("t:gated"));
    }

    @Test
    void droppedItemsStayUncountedThroughMergeCopyAndSaveLoad() {
        d.run("spawn minecraft:bread 2", "tick 40");
        assertEquals("open 2", got("t:bread"));
        // the dropped 2 and the spawned 3 merge into one entity of 5, of which 3 count
        d.run("drop minecraft:bread 2", "spawn minecraft:bread 3", "tick");
        // The overworld's entity list; a size of 1 shows that the dropped and spawned bread merged
        // into one entity.
        var items = d.game.server().method_30002().entities;
        assertEquals(1, items.size());
        assertEquals(3, ((QuestItemEntityAccess) items.get(0)).getQuestEligibleCount());
        // The object method_29271 returns for that entity reports the same eligible count of 3.
        assertEquals(3, ((QuestItemEntityAccess) ((class_1542) items.get(0)).method_29271()).getQuestEligibleCount());
        d.run("quit", "join");
        assertEquals(3, ((QuestItemEntityAccess) d.game.server().method_30002().entities.get(0)).getQuestEligibleCount());
        d.run("tick 60");
        // Picking up the merged 5 adds only its 3 eligible loaves to the 2 already counted, giving
        // 5.
        assertEquals("open 5", got("t:bread"));
    }

    @Test
    void cyclesAndSelfReferencesResolveLocked() {
        d.run("tick 21");
        assertEquals("locked 0", got("t:cycle_a"));
        assertEquals("locked 0", got("t:cycle_b"));
        // A goal-type entry whose required entry never completes is open at 0, while the plain
        // entries in the cycle stay locked.
        assertEquals("open 0", got("t:after_cycle"));
        assertEquals("locked 0", got("t:self"));
    }
}
