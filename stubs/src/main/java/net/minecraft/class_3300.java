// Stand-in for Minecraft's ResourceManager (net.minecraft.server.packs.resources.ResourceManager): the data files of the selected packs.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_3300 {
    private static final Logger LOGGER = LoggerFactory.getLogger(class_3300.class);
    private final List<class_3288> packs;

    public class_3300(List<class_3288> packs) {
        this.packs = packs;
    }

    /** Files data/<ns>/<dir>/<path><ext> by id ns:path, each with its files from the lowest pack to the highest. */
    public Map<class_2960, List<Path>> stacks(String dir, String ext) {
        Map<class_2960, List<Path>> out = new TreeMap<>(Comparator.comparing(class_2960::toString));
        for (class_3288 pack : packs) {
            Path data = pack.root().resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.sorted().toList()) {
                    Path base = ns.resolve(dir);
                    if (!Files.isDirectory(base)) continue;
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                            String rel = base.relativize(file).toString().replace('\\', '/');
                            if (!rel.endsWith(ext)) continue;
                            try {
                                // The id drops dir and ext here, so data/ns/dir/a/b.json gives
                                // ns:a/b; Minecraft's listResources keys each file by its full
                                // path, such as ns:dir/a/b.json.
                                class_2960 id = class_2960.method_60655(ns.getFileName().toString().replace("/", ""), rel.substring(0, rel.length() - ext.length()));
                                out.computeIfAbsent(id, k -> new ArrayList<>()).add(file);
                            } catch (IllegalArgumentException e) {
                                LOGGER.error("Invalid path in pack {}: {}", pack.id(), e.getMessage());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                LOGGER.error("Couldn't list {} of pack {}", dir, pack.id(), e);
            }
        }
        return out;
    }

    /** As stacks, keeping only the highest pack's file. */
    public Map<class_2960, Path> listResources(String dir, String ext) {
        Map<class_2960, Path> out = new LinkedHashMap<>();
        stacks(dir, ext).forEach((id, files) -> out.put(id, files.get(files.size() - 1)));
        return out;
    }
}
