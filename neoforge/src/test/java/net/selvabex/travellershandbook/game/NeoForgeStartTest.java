/*
 * Starts the game through the driver with a NeoForge ModLoader in place and walks one entry
 * through its life: the first sync, the key hint and the journal screen, progress on a mining
 * goal, the completion toast, and the cache being emptied on quit.
 */
package net.selvabex.travellershandbook.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import net.minecraft.client.main.Main;
import net.neoforged.fml.ModLoader;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeStartTest {
    @Test
    void syncsEntriesOpensTheJournalAndMovesProgress(@TempDir Path dir) {
        Main.loader = new ModLoader();
        GameDriver d = new GameDriver(dir).file("trail", "data/trail/traveller_entries/stone.json",
                "{\"category\":\"Quarry\",\"title\":\"Stonecutter\",\"type\":\"goal\",\"mine\":{\"id\":\"minecraft:stone\",\"amount\":3}}").start();
        String out = d.run("tick 5", "screen", "key N", "tick", "screen");
        assertTrue(out.contains("\"Press [N]\""), out);
        assertTrue(out.contains("journal_background.png") && out.contains("\"Quarry\"") && out.contains("\"Timber\""), out);

        // Escape closes the journal, and after 20 ticks two of the three stone mined show as
        // progress 2 on the entry's first requirement.
        d.run("key ESCAPE", "mine stone 2", "tick 20");
        assertEquals(2, TravellersHandbookClient.CLIENT_ENTRIES_CACHE.stream().filter(e -> e.id().equals("trail:stone"))
                .findFirst().orElseThrow().requirements().get(0).progress());
        // The third stone meets the amount of 3, so the goal completes and its toast is on screen
        // 45 ticks later.
        out = d.run("mine stone", "tick 45", "screen");
        assertTrue(out.contains("\"Journal entry completed\""), out);

        d.run("quit");
        assertTrue(TravellersHandbookClient.CLIENT_ENTRIES_CACHE.isEmpty());
    }
}
