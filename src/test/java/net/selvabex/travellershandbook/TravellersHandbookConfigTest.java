/*
 * Writes a config file before start, then checks that its values take effect, that an out-of-range
 * value is corrected, that the file is rewritten with the options it lacked, and that a config
 * command both applies a change and saves it.
 */
package net.selvabex.travellershandbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;
import net.selvabex.travellershandbook.game.GameDriver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TravellersHandbookConfigTest {
    @Test
    void readsTheFileAtStartAndSavesWhatTheConfigCommandSets(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("config/travellers_handbook.json");
        Files.createDirectories(file.getParent());
        // The file sets no reduceRuneMotion and a negative toast delay; start writes back
        // reduceRuneMotion as false and the delay as 0, so -5 is raised to 0 both in memory and on
        // disk.
        Files.writeString(file, "{\"loadDefaultEntries\":false,\"hideLockedCategories\":true,\"entryToastDelayTicks\":-5}");
        GameDriver d = new GameDriver(dir).file("a", "data/trail/traveller_entries/own.json", "{\"title\":\"Own\"}").start();
        d.run("tick 3");
        assertEquals(List.of("trail:own"), TravellersHandbookClient.CLIENT_ENTRIES_CACHE.stream().map(e -> e.id()).toList());
        assertTrue(TravellersHandbookConfig.hideLockedCategories);
        assertEquals(0, TravellersHandbookConfig.entryToastDelayTicks);
        JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(false, saved.get("reduceRuneMotion").getAsBoolean());
        assertEquals(0, saved.get("entryToastDelayTicks").getAsInt());

        // Turning defaults on adds the four default entries to trail:own, for 5 in the cache.
        d.run("config loadDefaultEntries true", "tick 3");
        assertTrue(Files.readString(file).contains("\"loadDefaultEntries\": true"));
        assertEquals(5, TravellersHandbookClient.CLIENT_ENTRIES_CACHE.size());
    }
}
