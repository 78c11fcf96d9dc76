/*
 * Checks when the Press [N] hint for the journal key is drawn. It shows on a fresh start and is
 * held back while the GUI is hidden, while another screen is open, within 100 ticks of an item
 * pickup, or while either hand holds something.
 */
package net.selvabex.travellershandbook.client;

import static net.selvabex.travellershandbook.client.Frames.clean;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.selvabex.travellershandbook.game.GameDriver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TutorialHintTest {
    @Test
    void hintShowsUntilTheJournalIsOpenedAndHidesWhileThePlayerIsBusy(@TempDir Path dir) {
        GameDriver d = new GameDriver(dir).start();
        // The hint is the book icon at 205 188 followed right away by its text at x=186 y=178.
        String hint = "texture travellers_handbook:textures/item/th_book_item_1x.png 205 188 16 16\ntext x=186 y=178 color=";
        String out = clean(d.run("tick", "screen"));
        assertTrue(out.contains(hint) && out.contains("font=default \"Press [N]\""), out);
        // F1 leaves a frame with no draw calls at all, hint included.
        assertTrue(d.run("key F1", "tick", "screen").contains("Frame (0 draw calls)"), "hideGui");
        d.run("key F1");
        class_310.method_1551().method_1507(new class_437(class_2561.method_43470("other")) {});
        assertFalse(d.run("tick", "screen").contains("Press ["), "another screen open");
        class_310.method_1551().method_1507(null);

        // Counting from the spawn, 15 plus 80 ticks is 95, inside the 100-tick window after a
        // pickup, and 20 more take it past.
        assertFalse(d.run("spawn stone", "tick 15", "select 1", "tick 80", "screen").contains("Press ["), "within 100 ticks of a pickup");
        assertTrue(d.run("tick 20", "screen").contains("Press ["));
        assertFalse(d.run("select 0", "tick", "screen").contains("Press ["), "main hand holds the stone");
        d.run("select 1");
        class_1661 inv = d.game.player().method_31548();
        // An apple in slot 40 hides the hint even though the selected slot is empty.
        inv.method_5447(40, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60656("apple")), 1));
        assertFalse(d.run("tick 110", "screen").contains("Press ["), "offhand holds an apple");
        inv.method_5447(40, class_1799.EMPTY);
        assertTrue(d.run("tick", "screen").contains("Press ["));
    }

    @Test
    void openingTheJournalJustBeforeASyncKeepsTheHintAway(@TempDir Path dir) {
        GameDriver d = new GameDriver(dir).start();
        // the first progress check (tick 20) sends the entries before the server hears of the opening
        assertFalse(d.run("tick 18", "key N", "tick", "key ESCAPE", "tick 3", "screen").contains("Press ["));
    }
}
