/*
 * Runs three entries through the toast queue: a goal met by an advancement, a lock opened by
 * crafting and a goal met by mining. It checks that each shows once, one at a time and with its
 * sound, and that the advancement entry waits the configured delay.
 */
package net.selvabex.travellershandbook.client;

import static net.selvabex.travellershandbook.client.Frames.clean;
import static net.selvabex.travellershandbook.client.JournalScreenTest.j;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import net.selvabex.travellershandbook.game.GameDriver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JournalToastTest {
    /** Stone Path (a goal: a displayed advancement), Door (a lock: crafting), Dig (a goal: mining). */
    static GameDriver start(Path dir) {
        String e = "data/t/traveller_entries/";
        return new GameDriver(dir)
                .file("t", e + "a.json", j("{'title':'Stone Path','type':'goal','advancement':'minecraft:story/mine_stone'}"))
                .file("t", e + "b.json", j("{'title':'Door','craft':'minecraft:crafting_table'}"))
                .file("t", e + "c.json", j("{'title':'Dig','type':'goal','mine':'minecraft:dirt'}"))
                .start();
    }

    @Test
    void completedGoalsAndOpenedLocksShowOneToastAtATime(@TempDir Path dir) {
        GameDriver d = start(dir);
        ByteArrayOutputStream sounds = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sounds, true));
        String out = clean(d.run("config loadDefaultEntries false", "config entryToastDelayTicks 140", "tick 2",
                "advancement grant minecraft:story/mine_stone", "tick 2", "screen"));
        // Two ticks after the grant only the game's own advancement toast is showing.
        assertTrue(out.contains("\"Advancement Made!\"") && !out.contains("Stone Path"), out);
        // At 110 ticks after the grant the 140-tick delay has not passed, so there is no journal
        // toast and no cartography sound yet; 40 more ticks make 150 and the toast appears.
        out = clean(d.run("tick 108", "screen"));
        assertFalse(out.contains("toast"), "the entry waits entryToastDelayTicks: " + out);
        assertFalse(sounds.toString().contains("cartography"));

        out = clean(d.run("tick 40", "screen"));
        assertTrue(out.contains("texture minecraft:toast/advancement 249 0 178 32") && out.contains("color=ffffaa00 font=default \"Stone Path\"")
                && out.contains("\"Journal entry completed\"") && out.contains("th_book_item_1x.png 257 8 16 16"), out);
        assertTrue(sounds.toString().contains("[sound] minecraft:ui.cartography_table.take_result"));
        // Door and Dig finish while Stone Path's toast is up, so both queue behind it; 280 and
        // then 300 more ticks bring each in turn.
        out = clean(d.run("craft crafting_table", "mine dirt", "tick 25", "screen"));
        assertTrue(out.contains("Stone Path") && !out.contains("Door") && !out.contains("Dig"), "one at a time: " + out);
        out = clean(d.run("tick 280", "screen"));
        assertTrue(out.contains("\"Door\"") && out.contains("\"New journal entry unlocked\"") && !out.contains("Stone Path") && !out.contains("Dig"), out);
        out = clean(d.run("tick 300", "screen"));
        assertTrue(out.contains("\"Dig\"") && out.contains("\"Journal entry completed\"") && !out.contains("Door"), out);
    }
}
