package net.selvabex.travellershandbook.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.main.Main;

/** Starts the game in a directory through Main's console code, feeds it commands and returns what they printed. */
public final class GameDriver {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final Path dir;
    public final Main game;

    public GameDriver(Path dir) {
        this.dir = dir;
        // The print stream flushes on every write, so everything the game prints is already in the
        // buffer when run() reads it.
        this.game = new Main(dir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    }

    /** Writes world/datapacks/&lt;pack&gt;/&lt;path&gt; (and the pack's pack.mcmeta); call before start(). */
    public GameDriver file(String pack, String path, String content) {
        try {
            Path root = dir.resolve("world/datapacks/" + pack);
            Path f = root.resolve(path);
            Files.createDirectories(f.getParent());
            Files.writeString(f, content);
            Path meta = root.resolve("pack.mcmeta");
            // The pack file is written only when absent, so several files of one pack share the
            // first pack.mcmeta.
            if (!Files.exists(meta)) Files.writeString(meta, "{\"pack\":{\"pack_format\":48,\"description\":\"" + pack + "\"}}");
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public GameDriver start() {
        // Whatever start prints is thrown away, because every run() empties the buffer first.
        run(() -> game.start());
        return this;
    }

    /** Runs the console commands in order and returns everything they printed. */
    public String run(String... commands) {
        return run(() -> {
            for (String c : commands) game.run(c);
        });
    }

    private String run(Runnable r) {
        // Emptying first keeps each returned string to the output of this one call.
        bytes.reset();
        r.run();
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
