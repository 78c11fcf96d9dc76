/*
 * Three goal entries are built: one gated by an advancement, one needing a structure visit and one
 * counting coal picked up. After they reach a known state, the test checks that the client sees
 * the same progress after the player dies, after quitting and rejoining, and after the server
 * stops and a new driver starts on the same directory. Each check ticks first so the server's sync
 * reaches the client cache that got reads.
 */
package net.selvabex.travellershandbook.game;

import static net.selvabex.travellershandbook.game.RequirementKindsTest.entry;
import static net.selvabex.travellershandbook.game.RequirementKindsTest.got;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgressPersistenceTest {
    static String progress() {
        return got("t:gated") + "|" + got("t:visit") + "|" + got("t:coal");
    }

    @Test
    void progressSurvivesDeathRejoinAndANewStart(@TempDir Path dir) throws Exception {
        GameDriver d = new GameDriver(dir)
                .file("p", "data/t/traveller_entries/gated.json", entry("\"advancement\":\"minecraft:story/root\","
                        + "\"mine\":{\"id\":\"minecraft:stone\",\"amount\":5,\"type\":\"goal\"}"))
                .file("p", "data/t/traveller_entries/visit.json", entry("\"type\":\"goal\",\"structure\":\"minecraft:mineshaft\""))
                .file("p", "data/t/traveller_entries/coal.json", entry("\"type\":\"goal\",\"item\":{\"id\":\"minecraft:coal\",\"amount\":9}"))
                .start();
        d.run("mine minecraft:stone 3", "advancement grant minecraft:story/root", "mine minecraft:stone 2",
                "place minecraft:mineshaft 1", "spawn minecraft:coal 2", "tick 40", "drop minecraft:coal 2", "tp 20 64 20", "tick 60");
        // Gated shows 2 stone because the 3 mined before the advancement was granted do not count,
        // and coal keeps 2 of 9 though those 2 were dropped again.
        String expected = "open 1 2|done 1|open 2";
        assertEquals(expected, progress());
        d.run("kill", "tick 40");
        assertEquals(expected, progress());
        d.run("quit", "join", "tick 40");
        assertEquals(expected, progress());
        d.run("stop");
        // Stopping saves progress into the world's data folder, keyed by entry, requirement kind
        // and id.
        assertTrue(Files.readString(dir.resolve("world/data/travellers_handbook_progress.json")).contains("t:gated|MINE|minecraft:stone"));
        d = new GameDriver(dir).start();
        d.run("tick 40");
        assertEquals(expected, progress());
    }
}
