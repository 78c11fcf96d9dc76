/*
 * Turns the JSON elements collected under "traveller_entries" into JournalEntry records kept in
 * the static SERVER_ENTRIES map, keyed by id. method_18789 returns the map from
 * super.method_20731, and method_18788 hands it to apply, which empties SERVER_ENTRIES and refills
 * it in path order.
 */
package net.selvabex.travellershandbook.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;
import net.selvabex.travellershandbook.TravellersHandbook;

/**
 * Loads journal entry definitions from data packs
 */
public class JournalDataLoader extends class_4309 {
    private static final Gson GSON = new Gson();
    /**
     * Shared static map; apply clears it first, so entries from an earlier call never survive, and
     * the LinkedHashMap keeps the sorted insertion order for iteration.
     */
    public static final Map<class_2960, JournalEntry> SERVER_ENTRIES = new LinkedHashMap<>();

    public JournalDataLoader() {
        super(GSON, "traveller_entries");
    }

    protected void apply(Map<class_2960, JsonElement> prepared, class_3300 resourceManager, class_3695 profiler) {
        SERVER_ENTRIES.clear();

        // Sort by path so entries are registered in a consistent order
        List<class_2960> sortedKeys = new ArrayList<>(prepared.keySet());
        // Compares only the path, not the namespace; because List.sort is stable, ids with equal
        // paths keep the order they had in prepared's key set.
        sortedKeys.sort((id1, id2) -> id1.method_12832().compareTo(id2.method_12832()));

        for (class_2960 id : sortedKeys) {
            // Per-entry try, so one bad file (for example a non-object element, or an
            // IllegalArgumentException from validation) is logged and skipped while the rest still
            // load.
            try {
                JsonElement element = prepared.get(id);
                if (element != null) {
                    SERVER_ENTRIES.put(id, JournalEntry.fromJson(element.getAsJsonObject()));
                }
            } catch (Exception e) {
                TravellersHandbook.LOGGER.error("Failed to parse sorted journal entry JSON: {}", id, e);
            }
        }
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> prepared, class_3300 resourceManager, class_3695 profiler) {
        apply(prepared, resourceManager, profiler);
    }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 resourceManager, class_3695 profiler) {
        return super.method_20731(resourceManager, profiler);
    }
}
