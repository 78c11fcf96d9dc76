/*
 * Loads entries from two datapacks and checks how ids are derived, which pack wins, how an invalid
 * file is refused, and what a reload picks up after an edit.
 */
package net.selvabex.travellershandbook.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;
import net.selvabex.travellershandbook.game.GameDriver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JournalDataLoaderTest {
    static final String T = "data/trail/traveller_entries/";

    static List<String> packEntries() {
        // One string per pack entry, id|category|subcategory|title, so an absent subcategory shows
        // as an empty field.
        return TravellersHandbookClient.CLIENT_ENTRIES_CACHE.stream().filter(e -> e.id().startsWith("trail:"))
                .map(e -> e.id() + "|" + e.category() + "|" + e.subcategory() + "|" + e.title()).toList();
    }

    @Test
    void loadsThePacksEntriesLastPackWinningAndSkipsARefusedFile(@TempDir Path dir) throws Exception {
        // Ids come from the namespace and the path under traveller_entries without .json, so
        // nature/oak.json in trail becomes trail:nature/oak; pack b's tools/axe.json replaces pack
        // a's.
        GameDriver d = new GameDriver(dir)
                .file("a", T + "nature/oak.json", "{'category':'Nature','subcategory':'Trees','title':'Oak','mine':'oak_log'}".replace('\'', '"'))
                .file("a", T + "nature/meadow.json", "{'category':'Nature','title':'Meadow'}".replace('\'', '"'))
                .file("a", T + "tools/axe.json", "{'category':'Tools','title':'Old Axe'}".replace('\'', '"'))
                .file("a", T + "tools/broken.json", "{'title':'Broken','advancement':{'id':'story/root','amount':2}}".replace('\'', '"'))
                .file("b", T + "tools/axe.json", "{'category':'Tools','subcategory':'Cutting','title':'Axe'}".replace('\'', '"'));
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // The refusal is logged to System.err, which is caught here and restored in finally even
        // if start throws.
        System.setErr(new PrintStream(log, true));
        try {
            d.start();
        } finally {
            System.setErr(err);
        }
        // broken.json gives an advancement an amount, which the schema forbids, so it is logged by
        // id and left out.
        assertTrue(log.toString().contains("trail:tools/broken"), log.toString());
        String out = d.run("tick", "key N", "tick", "screen");
        assertEquals(List.of("trail:nature/meadow|Nature||Meadow", "trail:nature/oak|Nature|Trees|Oak", "trail:tools/axe|Tools|Cutting|Axe"), packEntries());
        assertTrue(out.contains("\"Nature\"") && out.contains("\"Tools\"") && out.contains("\"The Handbook\""), out);

        // Pack b's file is rewritten on disk; after reload the axe takes the new title and loses
        // its subcategory.
        Files.writeString(dir.resolve("world/datapacks/b/" + T + "tools/axe.json"), "{\"category\":\"Tools\",\"title\":\"Stone Axe\"}");
        d.run("reload", "tick 20");
        assertEquals("trail:tools/axe|Tools||Stone Axe", packEntries().get(2));
    }
}
