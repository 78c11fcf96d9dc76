/*
 * One world is built with an entry for each requirement kind: advancement, item pickup, mined
 * blocks of a tag, crafting, a required entry and a structure visit. One earlier diamond pickup is
 * seeded in the world's stats, and each test checks what the client cache holds after its actions.
 * got turns a cached entry into a short status string, and other test classes reuse it together
 * with entry. All tests share the static driver and world, so each reads only the entry its own
 * actions move.
 */
package net.selvabex.travellershandbook.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each requirement kind moves its entry, as the client gets it and as the journal draws it. */
class RequirementKindsTest {
    @TempDir
    static Path dir;
    static GameDriver d;

    /** "locked"/"open"/"done" and the progress of each requirement, as the client got them. */
    static String got(String id) {
        // This walks the synced client cache, so the result reflects only the last sync delivered
        // to the client; an id not in the cache gives "missing".
        for (var e : TravellersHandbookClient.CLIENT_ENTRIES_CACHE)
            if (e.id().equals(id))
                return (e.completed() ? "done" : e.unlocked() ? "open" : "locked")
                        + e.requirements().stream().map(r -> " " + r.progress()).collect(Collectors.joining());
        return "missing";
    }

    static String entry(String json) {
        // Every test entry gets category K, and the argument must be JSON members without the
        // surrounding braces.
        return "{\"category\":\"K\"," + json + "}";
    }

    @BeforeAll
    static void start() throws Exception {
        d = new GameDriver(dir)
                .file("p", "data/t/traveller_entries/adv.json", entry("\"title\":\"Adv\",\"advancement\":\"minecraft:story/mine_stone\""))
                .file("p", "data/t/traveller_entries/item.json", entry("\"type\":\"goal\",\"item\":{\"id\":\"minecraft:diamond\",\"amount\":3}"))
                .file("p", "data/t/traveller_entries/mine.json", entry("\"type\":\"goal\",\"mine\":{\"id\":\"#minecraft:logs\",\"amount\":4}"))
                .file("p", "data/t/traveller_entries/craft.json", entry("\"type\":\"goal\",\"craft\":{\"id\":\"minecraft:torch\",\"amount\":2}"))
                .file("p", "data/t/traveller_entries/needs_craft.json", entry("\"entry\":\"t:craft\""))
                .file("p", "data/t/traveller_entries/place.json", entry("\"type\":\"goal\",\"structure\":\"minecraft:village_plains\",\"requirements\":"
                        + "[{\"class\":\"structure\",\"id\":\"#minecraft:village\"}]"));
        // a diamond picked up before any journal tracked it
        Path stats = dir.resolve("world/stats/a01e3843-e521-3998-958a-f459800e4d11.json");
        // The stats file is written before start so the server finds it; the item goal then begins
        // at this 1, as pickedUpItemsAddToTheSeededTotal expects.
        Files.createDirectories(stats.getParent());
        Files.writeString(stats, "{\"stats\":{\"minecraft:picked_up\":{\"minecraft:diamond\":1}}}");
        d.start();
        // The ticks let the first sync reach the client cache before any test reads it.
        d.run("tick 21");
    }

    @Test
    void advancementUnlocksAtOnceAndRevokingLocksAgain() {
        assertEquals("locked 0", got("t:adv"));
        d.run("advancement grant minecraft:story/mine_stone", "tick");
        assertEquals("done 1", got("t:adv"));
        // This opens the journal, clicks into it and prints the screen, which must show the
        // advancement requirement counted as 1/1.
        String out = d.run("key N", "tick", "click 130 75", "tick", "screen", "key ESCAPE", "tick");
        assertTrue(out.contains("\"mine_stone: 1/1\""), out);
        d.run("advancement revoke minecraft:story/mine_stone", "tick");
        // Revoking returns the entry to locked, so the advancement is checked on every update and
        // not kept once met.
        assertEquals("locked 0", got("t:adv"));
    }

    @Test
    void pickedUpItemsAddToTheSeededTotal() {
        assertEquals("open 1", got("t:item"));
        d.run("spawn minecraft:diamond 1", "tick 40");
        assertEquals("open 2", got("t:item"));
        d.run("spawn minecraft:diamond 5", "tick 40");
        // The seeded 1, plus 1, plus 5 makes 7, which is capped at the amount of 3.
        assertEquals("done 3", got("t:item"));
    }

    @Test
    void minedBlocksOfATagAreSummed() {
        d.run("mine minecraft:oak_log 2", "mine minecraft:stone 5", "tick 21");
        // Only the 2 oak logs match #minecraft:logs; the 5 stone add nothing.
        assertEquals("open 2", got("t:mine"));
        d.run("mine minecraft:birch_log 2", "tick 21");
        assertEquals("done 4", got("t:mine"));
    }

    @Test
    void craftedItemsCountAndACompletedEntryUnlocksTheOneNamingIt() {
        d.run("craft minecraft:torch 1", "tick 21");
        assertEquals("open 1", got("t:craft"));
        // needs_craft has no goal type, so it stays locked until t:craft is done and then shows
        // done 1 at once.
        assertEquals("locked 0", got("t:needs_craft"));
        d.run("craft minecraft:torch 1", "tick 21");
        assertEquals("done 2", got("t:craft"));
        assertEquals("done 1", got("t:needs_craft"));
    }

    @Test
    void standingInAStructureMarksAVisitThatStays() {
        d.run("tp 0 64 0", "place minecraft:village_plains 2", "tp 40 64 40", "tick 21");
        // Both requirements stay at 0 because the player left the structure before any tick ran
        // while inside it.
        assertEquals("open 0 0", got("t:place"));
        d.run("tp 1 64 1", "tick 21", "tp 40 64 40", "tick 21");
        // After one tick inside, both the entry's own structure and the #minecraft:village tag
        // requirement count, and they stay done after the player leaves.
        assertEquals("done 1 1", got("t:place"));
    }
}
