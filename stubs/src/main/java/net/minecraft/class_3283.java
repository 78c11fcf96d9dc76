// Stand-in for Minecraft's PackRepository (net.minecraft.server.packs.repository.PackRepository): "vanilla", built-in class-path packs and file/<folder> packs.
package net.minecraft;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_3283 {
    private static final Logger LOGGER = LoggerFactory.getLogger(class_3283.class);
    private static final Map<String, String> BUILTIN = new LinkedHashMap<>(Map.of("vanilla", "vanilla"));
    private final Path folder;
    private final Map<String, class_3288> available = new LinkedHashMap<>();
    private final List<String> selected = new ArrayList<>();

    public class_3283(Path folder) {
        this.folder = folder;
    }

    /** A pack whose files are the class-path resources under classpathRoot (a directory or inside a jar). */
    public static void registerBuiltin(String packId, String classpathRoot) {
        BUILTIN.put(packId, classpathRoot);
    }

    public void method_14445() {
        available.clear();
        BUILTIN.forEach((id, root) -> {
            Path path = classpathRoot(root);
            if (path != null) available.put(id, new class_3288(id, path));
            else LOGGER.error("Missing built-in pack {}: no {}/pack.mcmeta on the class path", id, root);
        });
        if (Files.isDirectory(folder)) {
            try (Stream<Path> dirs = Files.list(folder)) {
                // Only sub-folders become packs here, and none is checked for a pack.mcmeta;
                // Minecraft's folder source also takes .zip files and skips folders without
                // pack.mcmeta.
                dirs.filter(Files::isDirectory).sorted().forEach(d -> available.put("file/" + d.getFileName(), new class_3288("file/" + d.getFileName(), d)));
            } catch (IOException e) {
                LOGGER.error("Couldn't list data packs in {}", folder, e);
            }
        }
        selected.retainAll(available.keySet());
    }

    private static Path classpathRoot(String root) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = (loader != null ? loader : class_3283.class.getClassLoader()).getResource(root + "/pack.mcmeta");
        if (url == null) return null;
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                }
            }
            return Path.of(uri).getParent();
        } catch (Exception e) {
            LOGGER.error("Couldn't open pack {}", url, e);
            return null;
        }
    }

    public class_3288 method_14449(String id) {
        return available.get(id);
    }

    public Collection<String> method_29210() {
        return List.copyOf(selected);
    }

    public Collection<String> availableIds() {
        return List.copyOf(available.keySet());
    }

    /** The available packs of these ids, in order, "vanilla" always first. */
    public List<class_3288> packs(Collection<String> ids) {
        List<class_3288> out = new ArrayList<>();
        if (available.containsKey("vanilla")) out.add(available.get("vanilla"));
        for (String id : ids) if (available.containsKey(id) && !out.contains(available.get(id))) out.add(available.get(id));
        return out;
    }

    public void setSelected(List<class_3288> packs) {
        selected.clear();
        packs.forEach(p -> selected.add(p.id()));
    }
}
