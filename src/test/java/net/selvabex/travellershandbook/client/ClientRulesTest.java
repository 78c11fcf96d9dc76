/*
 * Tests the client's selection, category hiding and toast rules by feeding SyncEntry lists
 * straight into TravellersHandbookClient.applyEntries and reading the printed frame. One driver
 * serves both tests and is set up once with defaults off and a 30-tick toast delay, so config and
 * client state carry from one test to the next.
 */
package net.selvabex.travellershandbook.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.selvabex.travellershandbook.TravellersHandbookConfig;
import net.selvabex.travellershandbook.data.JournalRequirement;
import net.selvabex.travellershandbook.data.JournalRequirement.Mode;
import net.selvabex.travellershandbook.data.JournalRequirement.Type;
import net.selvabex.travellershandbook.game.GameDriver;
import net.selvabex.travellershandbook.networking.JournalNetworkManager.RequirementProgress;
import net.selvabex.travellershandbook.networking.JournalNetworkManager.SyncEntry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the journal screen and the toasts rest on, fed with entries as a sync would bring them. */
class ClientRulesTest {
    static GameDriver d;

    @BeforeAll
    static void start(@TempDir Path dir) {
        d = new GameDriver(dir).start();
        // the first opening brings a sync of the server's entries, so it comes before the entries fed below
        d.run("config loadDefaultEntries false", "config entryToastDelayTicks 30", "key N", "tick 2", "key ESCAPE");
    }

    /** An entry in category cat; each mode adds one requirement, met when done. */
    static SyncEntry e(String id, String cat, String title, boolean unlocked, boolean done, Type type, Mode... modes) {
        List<RequirementProgress> r = new ArrayList<>();
        for (Mode m : modes) r.add(new RequirementProgress(new JournalRequirement(type, "minecraft:stone", 1, m, ""), done ? 1 : 0, done));
        // The flag after done is set only for a completed ADVANCEMENT entry; in the toast test A
        // is the one entry carrying it, and A is the one held back.
        return new SyncEntry(id, cat, title, "About " + title + ".", r, unlocked, done, type == Type.ADVANCEMENT && done, "");
    }

    static String show(SyncEntry... entries) {
        // The entries are applied as one sync without the network, and two ticks pass so the
        // screen reflects them before it is printed.
        TravellersHandbookClient.applyEntries(List.of(entries));
        return d.run("tick 2", "screen");
    }

    @Test
    void selectionIsKeptByIdAcrossRebuildsAndLockedOnlyCategoriesHide() {
        SyncEntry pick = e("x:pick", "Camp", "Pick", true, false, Type.CRAFT);
        SyncEntry locked = e("x:long", "Camp", "A Very Long Locked Title Here", false, false, Type.CRAFT, Mode.LOCK);
        show(locked, pick);
        // Opening the journal and clicking at 112 84 selects Pick: its title appears at y=48 on
        // the detail side and its row gets the selection bar at y 86.
        String out = d.run("key N", "tick", "click 112 84", "tick", "screen");
        assertTrue(out.contains("y=48 color=ff111111 font=default \"Pick\"") && out.contains("fill 103 86 104 91 color=ff007700"), out);
        // When the locked entry is replaced by an unlocked, done one, Pick's bar moves from y 86
        // to 106, yet Pick stays selected because selection follows the id, not the row.
        out = show(e("x:long", "Camp", "A Very Long Locked Title Here", true, true, Type.CRAFT, Mode.LOCK), pick);
        assertTrue(out.contains("y=48 color=ff111111 font=default \"Pick\"") && out.contains("fill 103 106 104 111 color=ff007700"), "moved rows: " + out);
        // A sync without Pick drops the selection, and it does not return when Pick comes back.
        assertFalse(show(locked).contains("\"About Pick.\""), "a selected entry that is gone is dropped");
        out = show(locked, pick);
        assertFalse(out.contains("About Pick.") || out.matches("(?s).*fill[ 0-9]+color=ff007700.*"), "not selected again: " + out);
        // Clicking the category header at 100 62 selects the header itself, shown by its hint;
        // reordering the entries keeps it selected.
        assertTrue(d.run("click 100 62", "tick", "screen").contains("\"category to open\""));
        assertTrue(show(pick, locked).contains("\"category to open\""), "a selected header is kept by its key");

        // Camp holds only a locked entry with nothing but a lock requirement and is hidden; Gate
        // stays though its one entry is locked, as that entry also has a goal, and Half and Plain
        // each have an unlocked entry.
        TravellersHandbookConfig.hideLockedCategories = true;
        out = show(locked, e("x:b", "Gate", "B", false, false, Type.CRAFT, Mode.LOCK, Mode.GOAL),
                e("x:c", "Half", "C", false, false, Type.CRAFT, Mode.LOCK), e("x:d", "Half", "D", true, true, Type.CRAFT, Mode.LOCK),
                e("x:e", "Plain", "E", true, true, Type.CRAFT));
        assertEquals(List.of("Gate", "Half", "Plain"), out.lines().filter(l -> l.startsWith("text x=100 ")).map(l -> l.replaceAll(".*\"(.*)\"", "$1")).toList(), out);
        TravellersHandbookConfig.hideLockedCategories = false;
        d.run("key ESCAPE");
    }

    @Test
    void entryToastsWaitForTheirDelayAndShowOneAtATime() {
        TravellersHandbookClient.clearClientState();
        String out = show(e("t:a", "T", "A", true, false, Type.ADVANCEMENT, Mode.GOAL), e("t:b", "T", "B", true, false, Type.CRAFT, Mode.GOAL),
                e("t:c", "T", "C", false, false, Type.CRAFT, Mode.LOCK), e("t:p", "T", "P", false, false, Type.CRAFT, Mode.LOCK, Mode.LOCK));
        assertFalse(out.contains("toast"), "first sync: " + out);
        // Second sync: A and B complete, C unlocks, P completes but stays locked, and N appears
        // already done.
        out = show(e("t:a", "T", "A", true, true, Type.ADVANCEMENT, Mode.GOAL), e("t:b", "T", "B", true, true, Type.CRAFT, Mode.GOAL),
                e("t:c", "T", "C", true, true, Type.CRAFT, Mode.LOCK), e("t:p", "T", "P", false, true, Type.CRAFT, Mode.LOCK, Mode.LOCK),
                e("t:n", "T", "N", true, true, Type.CRAFT, Mode.GOAL));
        assertTrue(out.contains("font=default \"B\"") && !out.contains("\"A\"") && !out.contains("\"C\""), "A waits, C waits for B: " + out);
        assertEquals(List.of("t:a", "t:b", "t:c"), TravellersHandbookClient.UNREAD_ENTRIES_SET.stream().sorted().toList());
        // Each 310-tick wait brings the next queued toast: A after its delay, then C, which had to
        // wait behind B.
        out = d.run("tick 310", "screen");
        assertTrue(out.contains("font=default \"A\"") && out.contains("Journal entry completed") && !out.contains("\"C\""), out);
        out = d.run("tick 310", "screen");
        assertTrue(out.contains("font=default \"C\"") && out.contains("New journal entry unlocked"), out);
        assertFalse(d.run("tick 310", "screen").contains("toast"), "P has no goals and its locks stay shut; N is new");
    }
}
