/*
 * This checks that the client cache equals the server's entries for the player at join, after
 * mining completes the entry, and after death and respawn. It also checks that the flag for an
 * opened journal survives the respawn. Default entries are turned off in the config, so the single
 * oak entry is index 0.
 */
package net.selvabex.travellershandbook.networking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;
import net.selvabex.travellershandbook.game.GameDriver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JournalSyncTest {
    static void clientMatchesServer(GameDriver d, boolean completed) {
        assertEquals(JournalNetworkManager.entriesFor(d.game.player()), TravellersHandbookClient.CLIENT_ENTRIES_CACHE);
        assertEquals(completed, TravellersHandbookClient.CLIENT_ENTRIES_CACHE.get(0).completed());
    }

    @Test
    void syncsOnJoinOnChangeAndAfterRespawnKeepingTheOpenedFlag(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/travellers_handbook.json"), "{\"loadDefaultEntries\":false}");
        GameDriver d = new GameDriver(dir).file("a", "data/trail/traveller_entries/oak.json",
                "{\"title\":\"Oak\",\"type\":\"goal\",\"requirements\":[{\"class\":\"mine\",\"id\":\"oak_log\",\"amount\":2,\"displayName\":\"Logs\"}]}").start();
        // The join hint shows until the journal has been opened once.
        assertTrue(d.run("tick", "screen").contains("Press [N]"));
        clientMatchesServer(d, false);

        d.run("key N", "tick", "key ESCAPE", "mine minecraft:oak_log 2", "tick 20");
        clientMatchesServer(d, true);
        String out = d.run("kill", "tick", "screen");
        // The hint stays gone after kill, so the opened flag carried over to the respawned player.
        assertFalse(out.contains("Press [N]"), out);
        clientMatchesServer(d, true);
    }
}
