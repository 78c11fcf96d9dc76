/*
 * Checks that the config flag for default entries adds or removes the four travellers_handbook
 * entries next to a pack's own entry, taking effect within two ticks after the config command.
 */
package net.selvabex.travellershandbook.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;
import net.selvabex.travellershandbook.game.GameDriver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultEntriesPackManagerTest {
    static List<String> ids() {
        return TravellersHandbookClient.CLIENT_ENTRIES_CACHE.stream().map(e -> e.id()).toList();
    }

    @Test
    void defaultEntriesFollowTheConfigOnTheServerTick(@TempDir Path dir) {
        GameDriver d = new GameDriver(dir).file("a", "data/trail/traveller_entries/own.json", "{\"title\":\"Own\"}").start();
        // The expected list also fixes the order the cache holds, with trail:own placed among the
        // defaults.
        List<String> all = List.of("travellers_handbook:first_logs", "trail:own", "travellers_handbook:village",
                "travellers_handbook:welcome", "travellers_handbook:workbench");
        d.run("tick");
        assertEquals(all, ids());
        d.run("config loadDefaultEntries false", "tick 2");
        assertEquals(List.of("trail:own"), ids());
        d.run("config loadDefaultEntries true", "tick 2");
        assertEquals(all, ids());
    }
}
