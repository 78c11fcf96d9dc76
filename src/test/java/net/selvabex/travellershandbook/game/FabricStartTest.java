/*
 * Starts the game with the mod loaded and checks that both entrypoints ran and the mixins were
 * applied, then opens the journal with N and runs a quit, rejoin and stop.
 */
package net.selvabex.travellershandbook.game;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_1542;
import net.minecraft.class_310;
import net.selvabex.travellershandbook.client.ToastComponentAccess;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;
import net.selvabex.travellershandbook.client.screen.JournalScreen;
import net.selvabex.travellershandbook.progression.QuestItemEntityAccess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricStartTest {
    @Test
    void startsWithTheModsEntrypointsAndWovenMixins(@TempDir Path dir) {
        GameDriver d = new GameDriver(dir).start();
        assertNotNull(TravellersHandbookClient.getOpenJournalKey(), "client entrypoint ran");
        assertTrue(Files.exists(dir.resolve("config/travellers_handbook.json")), "main entrypoint ran");
        // These interface checks pass only if the mixins adding ToastComponentAccess and
        // QuestItemEntityAccess were applied to those classes.
        assertInstanceOf(ToastComponentAccess.class, class_310.method_1551().method_1566());
        assertTrue(QuestItemEntityAccess.class.isAssignableFrom(class_1542.class));

        String out = d.run("tick 20", "key N", "tick", "screen");
        assertInstanceOf(JournalScreen.class, class_310.method_1551().field_1755);
        assertTrue(out.contains("travellers_handbook:textures/gui/journal_background.png"), out);
        // The output ends with Stopped. and a line separator, so nothing is printed after the
        // stop.
        out = d.run("quit", "join", "stop");
        assertTrue(out.contains("joined the world") && out.endsWith("Stopped." + System.lineSeparator()), out);
    }
}
