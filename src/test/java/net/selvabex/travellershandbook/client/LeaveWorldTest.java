/*
 * Checks that quitting empties the entry cache, unread marks and pending toasts, and that the
 * first sync after rejoining raises no toast, sound or unread mark, even when it carries a
 * completion made just before quitting.
 */
package net.selvabex.travellershandbook.client;

import static net.selvabex.travellershandbook.client.Frames.clean;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import net.selvabex.travellershandbook.game.GameDriver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LeaveWorldTest {
    @Test
    void leavingClearsEntriesMarksAndWaitingToastsAndTheFirstSyncAfterJoiningRaisesNone(@TempDir Path dir) {
        GameDriver d = JournalToastTest.start(dir);
        // Granting the advancement marks t:a unread, which quitting has to clear.
        d.run("config loadDefaultEntries false", "tick 2", "advancement grant minecraft:story/mine_stone", "tick 2");
        assertTrue(TravellersHandbookClient.UNREAD_ENTRIES_SET.contains("t:a") && TravellersHandbookClient.CLIENT_ENTRIES_CACHE.size() == 3);

        ByteArrayOutputStream sounds = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sounds, true));
        // Dirt is mined right before quitting, so Dig's completion first reaches the client in the
        // sync after rejoining.
        d.run("mine dirt", "quit");
        assertTrue(TravellersHandbookClient.UNREAD_ENTRIES_SET.isEmpty() && TravellersHandbookClient.CLIENT_ENTRIES_CACHE.isEmpty());
        String out = clean(d.run("join", "tick 400", "screen"));
        assertTrue(TravellersHandbookClient.CLIENT_ENTRIES_CACHE.stream().anyMatch(s -> s.id().equals("t:c") && s.completed()), "Dig was completed while the sync was due");
        assertFalse(out.contains("toast") || sounds.toString().contains("cartography") || !TravellersHandbookClient.UNREAD_ENTRIES_SET.isEmpty(), out);
    }
}
