/*
 * Builds a pack of four entries in two categories and drives the journal screen through clicks,
 * progress, scrolling and a config change, checking each printed frame with Frames.clean. Sounds
 * are caught by redirecting System.out, where the driver prints them, so a click on empty space
 * can be shown to play none.
 */
package net.selvabex.travellershandbook.client;

import static net.selvabex.travellershandbook.client.Frames.clean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import net.selvabex.travellershandbook.game.GameDriver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JournalScreenTest {
    private static final String E = "data/t/traveller_entries/";

    /**
     * Lets the JSON be written with single quotes; JournalToastTest reuses it.
     */
    static String j(String json) {
        return json.replace('\'', '"');
    }

    @Test
    void listsEntriesAndShowsWhatIsClicked(@TempDir Path dir) {
        GameDriver d = new GameDriver(dir)
                .file("t", E + "a.json", j("{'category':'Camp','subcategory':'Fire','title':'Kindling For The Long Night','description':'Warm at last.',"
                        + "'incompleteDescription':'Dig two.','type':'goal','mine':{'id':'minecraft:dirt','amount':2}}"))
                .file("t", E + "b.json", j("{'category':'Camp','title':'Shut Door','description':'Open now.','craft':'minecraft:crafting_table'}"))
                .file("t", E + "c.json", j("{'category':'Camp','title':'Lore of the old roads and the people who walked them long ago over the hills and far away',"
                        + "'description':'" + "The roads were old when the first towns rose. ".repeat(6) + "'}"))
                .file("t", E + "d.json", j("{'category':'Vault','title':'Sealed','advancement':'minecraft:story/smelt_iron'}"))
                .start();
        ByteArrayOutputStream sounds = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sounds, true));
        // With reduceRuneMotion on, the list shows Camp, its Fire subcategory and Vault; the long
        // title wraps in 10-pixel steps, y 82 then 92, and the locked Shut Door is drawn in the
        // alt font instead of its title.
        String out = clean(d.run("config loadDefaultEntries false", "config reduceRuneMotion true", "tick 2", "key N", "tick", "screen"));
        assertTrue(out.contains("y=62 color=ff444444 font=default \"Camp\"") && out.contains("\"Fire\"") && out.contains("\"Vault\""), out);
        assertTrue(out.contains("y=82 color=ff666666 font=default \"Kindling For\"") && out.contains("y=92 color=ff666666 font=default \"The Long\""), out);
        assertTrue(out.contains("y=114 color=ff887766 font=alt") && !out.contains("Shut Door"), "locked entry in runes: " + out);

        // The first click on Fire selects the subcategory header and leaves it shut with a hint to
        // open it; the second click opens it.
        out = clean(d.run("click 112 72", "tick", "screen"));
        assertTrue(out.contains("\"Camp / Fire\"") && out.contains("\"subcategory to\"") && !out.contains("Kindling"), out);
        out = clean(d.run("click 112 72", "tick", "screen"));
        assertTrue(out.contains("\"again to close\"") && out.contains("Kindling For"), out);
        // Selecting the goal shows its incompleteDescription and progress 0/2 while the dirt is
        // unmined.
        out = clean(d.run("click 124 82", "tick", "screen"));
        assertTrue(out.contains("\"Kindling For The\"") && out.contains("\"Camp / Fire\"") && out.contains("\"Dig two.\"")
                && out.contains("\"Mine Dirt: 0/2\""), out);

        // Mining 2 dirt completes the goal, so the text switches to description, and crafting the
        // table opens Shut Door's lock, which marks it unread with an orange !.
        out = clean(d.run("mine dirt 2", "craft crafting_table", "tick 25", "screen"));
        assertTrue(out.contains("\"Warm at last.\"") && out.contains("\"Mine Dirt: 2/2\""), "selection kept, completed text: " + out);
        assertTrue(out.contains("fill 191 67 193 69 color=ff3fa34d") && out.contains("y=114 color=ffe69138 font=default \"!\""), "category check, unread mark: " + out);
        out = clean(d.run("click 112 114", "tick", "screen"));
        assertTrue(out.contains("\"Open now.\""), out);
        // A second click on the selected row clears the selection; the entry is now read, so its
        // mark goes.
        String cleared = clean(d.run("click 112 114", "tick", "screen"));
        assertFalse(cleared.contains("Open now.") || cleared.contains("scissor 226") || cleared.contains("\"!\""), "cleared and read: " + cleared);
        sounds.reset();
        out = d.run("click 300 30", "tick", "screen");
        assertFalse(out.contains("color=ff007700") || out.contains("scissor 226") || sounds.size() > 0, "empty space: " + out);

        // Scrolling down 2 at x 300 moves the detail page and at x 120 the list, whose Camp header
        // rises from y 62 to 56.
        out = clean(d.run("click 112 126", "tick", "scroll 300 100 -2", "scroll 120 100 -2", "tick", "screen"));
        assertTrue(out.contains("y=56 color=ff444444 font=default \"Camp\"") && out.contains("y=75 color=ff333333 font=default \"first towns\""), "both pages scrolled: " + out);
        // Vault's only entry is locked, so hiding locked categories removes it while Camp stays.
        out = clean(d.run("config hideLockedCategories true", "tick", "screen"));
        assertTrue(out.contains("\"Camp\"") && !out.contains("Vault"), out);
    }
}
