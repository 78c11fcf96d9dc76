/*
 * Tracks each player's progress through the journal entries in JournalDataLoader.SERVER_ENTRIES
 * and turns every entry's requirements into an EntryProgress. Each EntryProgress holds one count
 * per requirement, clamped to that requirement's amount, plus unlocked and completed flags. Each
 * server instance has its own ServerState in STATES, holding a ProgressData persisted under
 * DATA_KEY and in-memory maps for sync snapshots, activity flags, tag memberships and last
 * positions. The event hooks and tick all run entryProgress, which evaluates, then updates gated
 * counters from the fresh unlock flags, then evaluates again. Every 20th tick call sends changed
 * sync entries and prunes in-memory state for players no longer listed, and stop releases a
 * server's state.
 */
package net.selvabex.travellershandbook.progression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3222;
import net.minecraft.class_3445;
import net.minecraft.class_3468;
import net.minecraft.class_5138;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_6885;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;
import net.selvabex.travellershandbook.TravellersHandbook;
import net.selvabex.travellershandbook.data.JournalDataLoader;
import net.selvabex.travellershandbook.data.JournalEntry;
import net.selvabex.travellershandbook.data.JournalRequirement;
import net.selvabex.travellershandbook.networking.JournalNetworkManager;

public final class JournalProgressManager {
    /**
     * Name passed to method_17924 in loadData; stored progress is looked up under it, so a
     * different key starts every player from new empty data.
     */
    private static final String DATA_KEY = "travellers_handbook_progress";

    /**
     * Keyed by identity, so each server instance gets its own state; an entry stays until stop
     * removes it.
     */
    private static final Map<MinecraftServer, ServerState> STATES = new IdentityHashMap<>();

    private JournalProgressManager() {
    }

    /**
     * Returns an empty map when there is no player, server or method_30002 world, or no loaded
     * entries. The first pass supplies the unlock flags that updateGatedProgress needs to decide
     * whether gated counters may grow. The second pass reads the counters it just updated; without
     * it, new gated progress would only show on the next call.
     */
    public static Map<class_2960, EntryProgress> entryProgress(class_3222 player) {
        if (player == null || player.method_5682() == null || player.method_5682().method_30002() == null || JournalDataLoader.SERVER_ENTRIES.isEmpty()) {
            return Map.of();
        }

        // Cannot be null here, because the guard above already checked the server and
        // method_30002.
        ServerState state = stateFor(player.method_5682());
        Map<class_2960, EntryProgress> initial = evaluate(player, state);
        updateGatedProgress(player, state, initial);
        return evaluate(player, state);
    }

    public static void tick(MinecraftServer server) {
        if (server.method_30002() == null) {
            return;
        }

        // No state is created while nothing is loaded; once state exists, ticking continues so the
        // per-player maps still get pruned.
        if (JournalDataLoader.SERVER_ENTRIES.isEmpty() && !STATES.containsKey(server)) {
            return;
        }

        ServerState state = stateFor(server);
        // Re-evaluate only players who moved to another block or dimension
        for (class_3222 player : server.method_3760().method_14571()) {
            PlayerPosition previous = state.lastPositions.get(player.method_5667());
            // A player with no stored position is evaluated once on first sight; after that,
            // evaluation happens only when the dimension or block position differs.
            if (previous == null
                    || !previous.dimension().equals(player.method_51469().method_27983())
                    || !previous.position().equals(player.method_24515())) {
                // The position is stored before evaluating, so an evaluation that throws is not
                // retried until the player moves again.
                state.lastPositions.put(player.method_5667(), new PlayerPosition(player.method_51469().method_27983(), player.method_24515()));
                entryProgress(player);
            }
        }

        // Counts calls: the counter runs 1..19 and returns early, and on reaching 20 it resets to
        // 0 and the sync pass below runs.
        state.ticksSinceCheck++;
        if (state.ticksSinceCheck < 20) {
            return;
        }

        state.ticksSinceCheck = 0;
        Set<UUID> online = new HashSet<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            online.add(player.method_5667());
            syncIfChanged(player, state);
        }
        // Dropping the snapshot forces a full sync when a player returns. Dropping the active
        // flags makes wasActive false on their first evaluation, so stat growth since the last
        // stored window is not added to gated counters.
        state.snapshots.keySet().removeIf(uuid -> !online.contains(uuid));
        state.activeEntries.keySet().removeIf(uuid -> !online.contains(uuid));
        state.mineTagMembership.keySet().removeIf(uuid -> !online.contains(uuid));
        state.lastPositions.keySet().removeIf(uuid -> !online.contains(uuid));
    }

    /**
     * Does nothing unless changed is true and field_13987 is set. Otherwise it evaluates and sends
     * changed sync entries at once instead of waiting for the next 20-call tick check.
     */
    public static void refresh(class_3222 player, boolean changed) {
        if (!changed || player == null || player.field_13987 == null || player.method_5682() == null || player.method_5682().method_30002() == null || JournalDataLoader.SERVER_ENTRIES.isEmpty()) {
            return;
        }
        entryProgress(player);
        syncIfChanged(player, stateFor(player.method_5682()));
    }

    /**
     * Only the field_15427 and field_15370 statistic types trigger re-evaluation; these are the
     * types that mineProgress and craftProgress read.
     */
    public static void onStatAwarded(class_3222 player, class_3445<?> stat) {
        if (player == null || stat == null || (stat.method_14949() != class_3468.field_15427 && stat.method_14949() != class_3468.field_15370)) {
            return;
        }
        entryProgress(player);
    }

    /**
     * Seeds the tracked item total before recordItemPickup adds to it, so the additions start from
     * the value field_15392 had at that point.
     */
    public static void beginItemPickup(class_3222 player, class_1792 item) {
        if (player == null || item == null || player.method_5682() == null || player.method_5682().method_30002() == null) {
            return;
        }

        ensureItemTotal(player, item);
        entryProgress(player);
    }

    /**
     * Adds eligibleCount to the tracked total; for example, a total of 5 with eligibleCount 3
     * becomes 8. A count of zero or less only re-evaluates.
     */
    public static void recordItemPickup(class_3222 player, class_1792 item, int eligibleCount) {
        if (player == null || item == null || player.method_5682() == null || player.method_5682().method_30002() == null) {
            return;
        }

        if (eligibleCount > 0) {
            ServerState state = stateFor(player.method_5682());
            String itemId = class_7923.field_41178.method_10221(item).toString();
            long current = state.data.itemTotal(player.method_5667(), itemId);
            // itemTotal returns 0 for a missing item, so an unseeded total is first seeded from
            // the statistic instead of starting at 0.
            if (!state.data.hasItemTotal(player.method_5667(), itemId)) {
                current = ensureItemTotal(player, item);
            }
            state.data.setItemTotal(player.method_5667(), itemId, current + eligibleCount);
        }
        entryProgress(player);
    }

    /**
     * Copies only the persisted ProgressData from the original UUID to the replacement UUID; the
     * in-memory maps in ServerState are rebuilt by later evaluations.
     */
    public static void copyPlayerState(class_1657 original, class_3222 replacement) {
        MinecraftServer server = replacement.method_5682();
        if (server == null || server.method_30002() == null) {
            return;
        }
        stateFor(server).data.copy(original.method_5667(), replacement.method_5667());
    }

    /**
     * A later stateFor call for the same server loads its data again.
     */
    public static void stop(MinecraftServer server) {
        STATES.remove(server);
    }

    /**
     * The snapshot is replaced before comparing; a first snapshot (previous null) always sends,
     * and later ones send only when the lists differ by equals.
     */
    private static void syncIfChanged(class_3222 player, ServerState state) {
        List<JournalNetworkManager.SyncEntry> entries = JournalNetworkManager.entriesFor(player);
        List<JournalNetworkManager.SyncEntry> previous = state.snapshots.put(player.method_5667(), entries);
        if (previous == null || !previous.equals(entries)) {
            JournalNetworkManager.syncToPlayer(player);
        }
    }

    /**
     * values and visits are shared across the whole pass, so an entry referenced by several others
     * resolves once. The result is in resolution order, with referenced entries inserted before
     * the entries that need them.
     */
    private static Map<class_2960, EntryProgress> evaluate(class_3222 player, ServerState state) {
        Map<class_2960, EntryProgress> values = new LinkedHashMap<>();
        Map<class_2960, VisitState> visits = new HashMap<>();
        for (class_2960 id : JournalDataLoader.SERVER_ENTRIES.keySet()) {
            resolve(player, state, id, values, visits);
        }
        return values;
    }

    /**
     * Memoized depth-first resolution over ENTRY references. Unknown ids and entries reached again
     * while still VISITING get a locked, incomplete result that is not memoized.
     */
    private static EntryProgress resolve(class_3222 player, ServerState state, class_2960 id, Map<class_2960, EntryProgress> values, Map<class_2960, VisitState> visits) {
        EntryProgress existing = values.get(id);
        if (existing != null) {
            return existing;
        }
        // A cycle between entry requirements resolves as locked and incomplete
        if (visits.get(id) == VisitState.VISITING) {
            return new EntryProgress(List.of(), false, false);
        }

        JournalEntry entry = JournalDataLoader.SERVER_ENTRIES.get(id);
        if (entry == null) {
            return new EntryProgress(List.of(), false, false);
        }

        visits.put(id, VisitState.VISITING);
        // An entry with no LOCK requirements stays unlocked. Every LOCK requirement is checked
        // without stopping early, so each referenced entry is resolved.
        boolean unlocked = true;
        for (JournalRequirement requirement : entry.requirements()) {
            if (requirement.mode() == JournalRequirement.Mode.LOCK && !requirementSatisfied(player, state, id, entry, requirement, values, visits)) {
                unlocked = false;
            }
        }

        List<Long> progress = new ArrayList<>(entry.requirements().size());
        // completed starts as unlocked, so a locked entry can never complete; an unlocked entry
        // with no requirements is completed.
        boolean completed = unlocked;
        for (int index = 0; index < entry.requirements().size(); index++) {
            JournalRequirement requirement = entry.requirements().get(index);
            long current = requirementProgress(player, state, id, entry, requirement, index, unlocked, values, visits);
            // Clamps to [0, amount]; with amount 10, a raw value of 14 stores 10 and a raw value
            // of -3 stores 0.
            current = Math.min(requirement.amount(), Math.max(0, current));
            progress.add(current);
            // Each LOCK requirement, and each goal of an unlocked entry, must reach its amount;
            // with locks met and a goal at 3 of 5, completed is false.
            if (requirement.mode() == JournalRequirement.Mode.LOCK || unlocked) {
                completed &= current >= requirement.amount();
            } else {
                completed = false;
            }
        }

        EntryProgress result = new EntryProgress(progress, unlocked, completed);
        // Memoizing after marking RESOLVED means later references in this pass reuse this exact
        // result.
        visits.put(id, VisitState.RESOLVED);
        values.put(id, result);
        return result;
    }

    /**
     * An ENTRY lock holds only if its id parses, is not the entry itself, and the referenced entry
     * is completed. Other locks use index -1 and unlocked true, which skips the gated counter
     * path, so locks are measured against raw lifetime values.
     */
    private static boolean requirementSatisfied(class_3222 player, ServerState state, class_2960 entryId, JournalEntry entry, JournalRequirement requirement, Map<class_2960, EntryProgress> values, Map<class_2960, VisitState> visits) {
        if (requirement.type() == JournalRequirement.Type.ENTRY) {
            class_2960 referenced = parsedId(requirement.id());
            return referenced != null
                    && !referenced.equals(entryId)
                    && resolve(player, state, referenced, values, visits).completed();
        }
        return requirementProgress(player, state, entryId, entry, requirement, -1, true, values, visits) >= requirement.amount();
    }

    private static long requirementProgress(class_3222 player, ServerState state, class_2960 entryId, JournalEntry entry, JournalRequirement requirement, int index, boolean unlocked, Map<class_2960, EntryProgress> values, Map<class_2960, VisitState> visits) {
        // Goals of a locked entry report 0 whatever the player has done.
        if (requirement.mode() == JournalRequirement.Mode.GOAL && !unlocked) {
            return 0;
        }

        if (requirement.type() == JournalRequirement.Type.ENTRY) {
            class_2960 referenced = parsedId(requirement.id());
            return referenced != null && !referenced.equals(entryId) && resolve(player, state, referenced, values, visits).completed() ? 1 : 0;
        }

        // Goals of gated entries only count progress made while the entry was unlocked
        boolean gated = hasLocks(entry);
        // index -1 marks a lock check, so only goal rows of gated entries read the stored counter
        // filled by updateGatedProgress.
        if (requirement.mode() == JournalRequirement.Mode.GOAL && gated && index >= 0
                && (requirement.isQuantitative() || requirement.type() == JournalRequirement.Type.STRUCTURE)) {
            return state.data.counter(player.method_5667(), counterKey(entryId, requirement));
        }

        return switch (requirement.type()) {
            case ADVANCEMENT -> advancementProgress(player, requirement.id());
            case ITEM -> itemProgress(player, requirement.id());
            case MINE -> mineProgress(player, requirement.id());
            case CRAFT -> craftProgress(player, requirement.id());
            case STRUCTURE -> structureProgress(player, requirement.id());
            case ENTRY -> 0;
        };
    }

    /**
     * Only entries with at least one LOCK requirement are handled. evaluations holds every loaded
     * id, because evaluate resolves each key.
     */
    private static void updateGatedProgress(class_3222 player, ServerState state, Map<class_2960, EntryProgress> evaluations) {
        UUID playerId = player.method_5667();
        Map<class_2960, Boolean> active = state.activeEntries.computeIfAbsent(playerId, ignored -> new HashMap<>());
        for (Map.Entry<class_2960, JournalEntry> loaded : JournalDataLoader.SERVER_ENTRIES.entrySet()) {
            class_2960 entryId = loaded.getKey();
            JournalEntry entry = loaded.getValue();
            if (!hasLocks(entry)) {
                continue;
            }

            boolean unlocked = evaluations.get(entryId).unlocked();
            // Entries start as inactive, so the evaluation at which an entry first unlocks only
            // seeds windows; growth counts from the next evaluation.
            boolean wasActive = active.getOrDefault(entryId, false);
            for (int index = 0; index < entry.requirements().size(); index++) {
                JournalRequirement requirement = entry.requirements().get(index);
                if (requirement.mode() != JournalRequirement.Mode.GOAL) {
                    continue;
                }

                String key = counterKey(entryId, requirement);
                if (requirement.isQuantitative()) {
                    updateGatedQuantitativeProgress(player, state, playerId, key, requirement, unlocked, wasActive);
                } else if (requirement.type() == JournalRequirement.Type.STRUCTURE
                        && unlocked && wasActive && isInsideStructure(player, requirement.id())) {
                    state.data.setCounter(playerId, key, requirement.amount());
                }
            }
            // Stored after the goals are processed, so this evaluation's unlock state becomes next
            // time's wasActive.
            active.put(entryId, unlocked);
        }
    }

    /**
     * Adds stat growth to the counter only while the entry stays unlocked. For example, a window
     * of 40 and a raw value of 47 add 7; a drop to 30 adds nothing. The window is then always set
     * to the current value, so growth while locked is never counted later.
     */
    private static void updateGatedQuantitativeProgress(class_3222 player, ServerState state, UUID playerId, String key, JournalRequirement requirement, boolean unlocked, boolean wasActive) {
        boolean membershipChanged = false;
        if (requirement.type() == JournalRequirement.Type.MINE && requirement.id().startsWith("#")) {
            // When the blocks in a mine tag change, the summed statistic can jump without any
            // mining; that change is stored in the window but not counted.
            membershipChanged = updateMineTagMembership(player, state, playerId, key, requirement.id());
        }

        // Add the growth of the raw statistic since the last stored window value
        long current = rawQuantitativeProgress(player, requirement);
        long previous = state.data.window(playerId, key);
        if (!membershipChanged && unlocked && wasActive && state.data.hasWindow(playerId, key)) {
            long delta = Math.max(0, current - previous);
            if (delta > 0) {
                state.data.addCounter(playerId, key, delta);
            }
        }
        state.data.setWindow(playerId, key, current);
    }

    /**
     * Builds the tag's current block set, which is empty if the id doesn't parse or the tag is
     * absent. Returns true on the first call for a key or when the set differs from the stored
     * one.
     */
    private static boolean updateMineTagMembership(class_3222 player, ServerState state, UUID playerId, String key, String id) {
        Set<class_2248> current = new HashSet<>();
        class_2960 tagId = parsedId(id.substring(1));
        if (tagId != null) {
            class_6862<class_2248> tag = class_6862.method_40092(class_7924.field_41254, tagId);
            class_2378<class_2248> registry = player.method_51469().method_30349().method_30530(class_7924.field_41254);
            Optional<class_6885.class_6888<class_2248>> holders = registry.method_40266(tag);
            holders.ifPresent(named -> {
                for (class_6880<class_2248> holder : named) {
                    current.add(holder.comp_349());
                }
            });
        }

        Map<String, Set<class_2248>> memberships = state.mineTagMembership.computeIfAbsent(playerId, ignored -> new HashMap<>());
        Set<class_2248> previous = memberships.put(key, current);
        return previous == null || !previous.equals(current);
    }

    /**
     * Only ITEM, MINE and CRAFT have a raw count here; any other type gives 0.
     */
    private static long rawQuantitativeProgress(class_3222 player, JournalRequirement requirement) {
        return switch (requirement.type()) {
            case ITEM -> itemProgress(player, requirement.id());
            case MINE -> mineProgress(player, requirement.id());
            case CRAFT -> craftProgress(player, requirement.id());
            default -> 0;
        };
    }

    /**
     * One LOCK requirement is enough to make an entry gated.
     */
    private static boolean hasLocks(JournalEntry entry) {
        return entry.requirements().stream().anyMatch(requirement -> requirement.mode() == JournalRequirement.Mode.LOCK);
    }

    /**
     * For example, entry a:b with a MINE requirement on "#c:d" gives "a:b|MINE|#c:d". Goals in one
     * entry with the same type and id share one counter and window.
     */
    private static String counterKey(class_2960 entryId, JournalRequirement requirement) {
        return entryId + "|" + requirement.type() + "|" + requirement.id();
    }

    /**
     * Any exception becomes null, which callers treat as zero progress or false.
     */
    private static class_2960 parsedId(String id) {
        try {
            return TravellersHandbook.parseId(id);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns null without a server or method_30002 world; otherwise it loads the data once per
     * server instance and reuses it.
     */
    private static ServerState stateFor(MinecraftServer server) {
        if (server == null || server.method_30002() == null) {
            return null;
        }

        ServerState state = STATES.get(server);
        if (state == null) {
            state = new ServerState(loadData(server));
            STATES.put(server, state);
        }
        return state;
    }

    private static ProgressData loadData(MinecraftServer server) {
        // ProgressData::new supplies data when nothing is stored, and ProgressData::load reads it
        // when something is.
        return server.method_30002().method_17983()
                .method_17924(new class_18.class_8645<>(ProgressData::new, ProgressData::load, null), DATA_KEY);
    }

    /**
     * 1 when the id parses, the advancement is found, and method_740 holds for the player's
     * progress on it; otherwise 0.
     */
    private static long advancementProgress(class_3222 player, String id) {
        if (player.method_5682() == null) {
            return 0;
        }

        class_2960 resourceLocation = parsedId(id);
        if (resourceLocation == null) {
            return 0;
        }

        class_8779 advancement = player.method_5682().method_3851().method_12896(resourceLocation);
        return advancement != null
                && player.method_14236().method_12882(advancement).method_740() ? 1 : 0;
    }

    /**
     * Reads the tracked item total, not the statistic, so the count follows recordItemPickup after
     * its first seeding; ids that are not registered items give 0.
     */
    private static long itemProgress(class_3222 player, String id) {
        if (player == null || player.method_5682() == null || player.method_5682().method_30002() == null) {
            return 0;
        }

        class_2960 resourceLocation = parsedId(id);
        if (resourceLocation == null) {
            return 0;
        }
        if (!class_7923.field_41178.method_10250(resourceLocation)) {
            return 0;
        }

        class_1792 item = class_7923.field_41178.method_10223(resourceLocation);
        return ensureItemTotal(player, item);
    }

    /**
     * An id starting with "#" sums the field_15427 statistic over every block in that tag,
     * clamping each block's value at 0; a missing tag gives 0.
     */
    private static long mineProgress(class_3222 player, String id) {
        if (player == null || player.method_5682() == null || player.method_5682().method_30002() == null) {
            return 0;
        }

        if (id.startsWith("#")) {
            class_2960 tagId = parsedId(id.substring(1));
            if (tagId == null) {
                return 0;
            }

            class_6862<class_2248> tag = class_6862.method_40092(class_7924.field_41254, tagId);
            class_2378<class_2248> registry = player.method_51469().method_30349().method_30530(class_7924.field_41254);
            Optional<class_6885.class_6888<class_2248>> holders = registry.method_40266(tag);
            if (holders.isEmpty()) {
                return 0;
            }

            long total = 0;
            for (class_6880<class_2248> holder : holders.get()) {
                total += Math.max(0, player.method_14248().method_15024(class_3468.field_15427, holder.comp_349()));
            }
            return total;
        }

        class_2960 resourceLocation = parsedId(id);
        if (resourceLocation == null) {
            return 0;
        }
        if (!class_7923.field_41175.method_10250(resourceLocation)) {
            return 0;
        }

        class_2248 block = class_7923.field_41175.method_10223(resourceLocation);
        return Math.max(0, player.method_14248().method_15024(class_3468.field_15427, block));
    }

    /**
     * Reads the field_15370 statistic for the item, clamped at 0; ids that don't parse or aren't
     * registered give 0.
     */
    private static long craftProgress(class_3222 player, String id) {
        if (player == null || player.method_5682() == null || player.method_5682().method_30002() == null) {
            return 0;
        }

        class_2960 resourceLocation = parsedId(id);
        if (resourceLocation == null) {
            return 0;
        }
        if (!class_7923.field_41178.method_10250(resourceLocation)) {
            return 0;
        }

        class_1792 item = class_7923.field_41178.method_10223(resourceLocation);
        return Math.max(0, player.method_14248().method_15024(class_3468.field_15370, item));
    }

    /**
     * Seeds the total once from the field_15392 statistic, clamped at 0. After that the statistic
     * is no longer read for this item, and only setItemTotal calls change the total.
     */
    private static long ensureItemTotal(class_3222 player, class_1792 item) {
        MinecraftServer server = player.method_5682();
        if (server == null || server.method_30002() == null) {
            return 0;
        }

        ServerState state = stateFor(server);
        String itemId = class_7923.field_41178.method_10221(item).toString();
        UUID playerId = player.method_5667();
        // Seed the tracked total from the picked-up statistic the first time the item is seen
        if (!state.data.hasItemTotal(playerId, itemId)) {
            state.data.setItemTotal(playerId, itemId, Math.max(0, player.method_14248().method_15024(class_3468.field_15392, item)));
        }
        return state.data.itemTotal(playerId, itemId);
    }

    /**
     * A visit is recorded permanently the first time the player is found inside, even during a
     * lock check, so the result stays 1 afterwards.
     */
    private static long structureProgress(class_3222 player, String id) {
        ServerState state = stateFor(player.method_5682());
        if (state == null) {
            return 0;
        }

        UUID playerId = player.method_5667();
        if (state.data.hasVisited(playerId, id)) {
            return 1;
        }
        if (isInsideStructure(player, id)) {
            state.data.markVisited(playerId, id);
            return 1;
        }
        return 0;
    }

    private static boolean isInsideStructure(class_3222 player, String id) {
        class_1923 chunkPos = new class_1923(player.method_24515());
        // If method_21730 gives no chunk for the player's chunk coordinates, the player counts as
        // not inside.
        class_2818 chunk = player.method_51469().method_14178().method_21730(chunkPos.field_9181, chunkPos.field_9180);
        if (chunk == null) {
            return false;
        }

        class_5138 manager = player.method_51469().method_27056();
        // Ids starting with "#" are checked against a structure tag; other ids are looked up in
        // the field_41246 registry.
        if (id.startsWith("#")) {
            class_2960 tagId = parsedId(id.substring(1));
            if (tagId == null) {
                return false;
            }

            class_6862<class_3195> tag = class_6862.method_40092(class_7924.field_41246, tagId);
            return manager.method_57560(player.method_24515(), tag).method_16657();
        }

        class_2960 resourceLocation = parsedId(id);
        if (resourceLocation == null) {
            return false;
        }

        class_3195 structure = player.method_51469().method_30349().method_30530(class_7924.field_41246).method_10223(resourceLocation);
        return structure != null && manager.method_38854(player.method_24515(), structure).method_16657();
    }

    /**
     * VISITING marks entries on the current resolve path so cycles can be detected; RESOLVED marks
     * entries whose result is memoized.
     */
    private enum VisitState {
        VISITING,
        RESOLVED
    }

    /**
     * Last dimension and block position seen by tick, used to skip players who have not moved.
     */
    private record PlayerPosition(class_5321<class_1937> dimension, class_2338 position) {
    }

    /**
     * progress lines up by index with the entry's requirements, and its values are already clamped
     * to each amount.
     */
    public record EntryProgress(List<Long> progress, boolean unlocked, boolean completed) {
        public EntryProgress {
            // Copied into an unmodifiable list, so later changes to the caller's list don't reach
            // the record.
            progress = List.copyOf(progress);
        }
    }

    /**
     * Only data is persisted; the other maps are rebuilt on demand, pruned for players no longer
     * listed, and lost when stop removes the state.
     */
    private static final class ServerState {
        private final ProgressData data;
        /**
         * Last sync entries sent to each player, compared by syncIfChanged.
         */
        private final Map<UUID, List<JournalNetworkManager.SyncEntry>> snapshots = new HashMap<>();
        /**
         * Per player and gated entry, whether it was unlocked at the previous evaluation.
         */
        private final Map<UUID, Map<class_2960, Boolean>> activeEntries = new HashMap<>();
        /**
         * Per player and counter key, the block set of a mine tag at the previous check.
         */
        private final Map<UUID, Map<String, Set<class_2248>>> mineTagMembership = new HashMap<>();
        private final Map<UUID, PlayerPosition> lastPositions = new HashMap<>();
        private int ticksSinceCheck;

        private ServerState(ProgressData data) {
            this.data = data;
        }
    }

    /**
     * Persisted per-player maps keyed by UUID; each mutator calls method_80 only when a stored
     * value actually changes, except copy, which calls it every time.
     */
    public static final class ProgressData extends class_18 {
        private final Map<UUID, Set<String>> visitedStructures = new HashMap<>();
        private final Map<UUID, Map<String, Long>> counters = new HashMap<>();
        private final Map<UUID, Map<String, Long>> windows = new HashMap<>();
        private final Map<UUID, Map<String, Long>> itemTotals = new HashMap<>();

        /**
         * Reads the "players" list of compounds. Each holds a uuid string, a "structures" string
         * list, and counters, windows and itemTotals compounds of longs. A compound whose uuid
         * doesn't parse is skipped.
         */
        public static ProgressData load(class_2487 tag, class_7225.class_7874 registries) {
            ProgressData data = new ProgressData();
            class_2499 players = tag.method_10554("players", 10);
            for (int i = 0; i < players.size(); i++) {
                class_2487 playerTag = players.method_10602(i);
                try {
                    UUID uuid = UUID.fromString(playerTag.method_10558("uuid"));
                    Set<String> structures = new HashSet<>();
                    class_2499 visited = playerTag.method_10554("structures", 8);
                    for (int j = 0; j < visited.size(); j++) {
                        structures.add(visited.method_10608(j));
                    }
                    data.visitedStructures.put(uuid, structures);
                    data.readLongMap(playerTag.method_10562("counters"), data.counters, uuid);
                    data.readLongMap(playerTag.method_10562("windows"), data.windows, uuid);
                    data.readLongMap(playerTag.method_10562("itemTotals"), data.itemTotals, uuid);
                } catch (Exception ignored) {
                }
            }
            return data;
        }

        /**
         * Empty compounds are not stored, so a player with no values has no inner map.
         */
        private void readLongMap(class_2487 tag, Map<UUID, Map<String, Long>> target, UUID uuid) {
            Map<String, Long> values = new HashMap<>();
            for (String key : tag.method_10541()) {
                values.put(key, tag.method_10537(key));
            }
            if (!values.isEmpty()) {
                target.put(uuid, values);
            }
        }

        public boolean hasVisited(UUID player, String structure) {
            return visitedStructures.getOrDefault(player, Set.of()).contains(structure);
        }

        public void markVisited(UUID player, String structure) {
            // method_80 runs only when the structure was not already recorded.
            if (visitedStructures.computeIfAbsent(player, ignored -> new HashSet<>()).add(structure)) {
                method_80();
            }
        }

        private long counter(UUID player, String key) {
            return counters.getOrDefault(player, Map.of()).getOrDefault(key, 0L);
        }

        private long itemTotal(UUID player, String item) {
            return itemTotals.getOrDefault(player, Map.of()).getOrDefault(item, 0L);
        }

        private boolean hasItemTotal(UUID player, String item) {
            return itemTotals.getOrDefault(player, Map.of()).containsKey(item);
        }

        private void setItemTotal(UUID player, String item, long value) {
            // Writes when the item is absent or its value differs; writing 0 for an absent item
            // still creates the key, so hasItemTotal becomes true.
            if (!hasItemTotal(player, item) || itemTotal(player, item) != value) {
                itemTotals.computeIfAbsent(player, ignored -> new HashMap<>()).put(item, value);
                method_80();
            }
        }

        private void setCounter(UUID player, String key, long value) {
            // counter() defaults to 0, so setting 0 on a missing key stores nothing.
            if (counter(player, key) != value) {
                counters.computeIfAbsent(player, ignored -> new HashMap<>()).put(key, value);
                method_80();
            }
        }

        private void addCounter(UUID player, String key, long value) {
            // Non-positive additions are ignored, so counters never decrease through this path.
            if (value > 0) {
                setCounter(player, key, counter(player, key) + value);
            }
        }

        private long window(UUID player, String key) {
            return windows.getOrDefault(player, Map.of()).getOrDefault(key, 0L);
        }

        private boolean hasWindow(UUID player, String key) {
            return windows.getOrDefault(player, Map.of()).containsKey(key);
        }

        private void setWindow(UUID player, String key, long value) {
            // Like setItemTotal, it creates the key even for 0, so hasWindow becomes true after
            // the first write.
            if (!hasWindow(player, key) || window(player, key) != value) {
                windows.computeIfAbsent(player, ignored -> new HashMap<>()).put(key, value);
                method_80();
            }
        }

        /**
         * Replaces the replacement's structures and maps with copies of the original's non-empty
         * ones, and keeps the replacement's own values wherever the original has none.
         */
        public void copy(UUID original, UUID replacement) {
            Set<String> structures = visitedStructures.get(original);
            if (structures != null && !structures.isEmpty()) {
                visitedStructures.put(replacement, new HashSet<>(structures));
            }

            copyMap(counters, original, replacement);
            copyMap(windows, original, replacement);
            copyMap(itemTotals, original, replacement);
            method_80();
        }

        private void copyMap(Map<UUID, Map<String, Long>> source, UUID original, UUID replacement) {
            Map<String, Long> values = source.get(original);
            if (values != null && !values.isEmpty()) {
                source.put(replacement, new HashMap<>(values));
            }
        }

        @Override
        public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
            class_2499 players = new class_2499();
            // The union of every map's keys, so a player present in any one map is written with
            // all four fields.
            Set<UUID> playerIds = new HashSet<>();
            playerIds.addAll(visitedStructures.keySet());
            playerIds.addAll(counters.keySet());
            playerIds.addAll(windows.keySet());
            playerIds.addAll(itemTotals.keySet());
            for (UUID uuid : playerIds) {
                class_2487 playerTag = new class_2487();
                playerTag.method_10582("uuid", uuid.toString());
                class_2499 structures = new class_2499();
                for (String structure : visitedStructures.getOrDefault(uuid, Set.of())) {
                    structures.add(class_2519.method_23256(structure));
                }
                playerTag.method_10566("structures", structures);
                writeLongMap(playerTag, "counters", counters.get(uuid));
                writeLongMap(playerTag, "windows", windows.get(uuid));
                writeLongMap(playerTag, "itemTotals", itemTotals.get(uuid));
                players.add(playerTag);
            }
            tag.method_10566("players", players);
            return tag;
        }

        /**
         * A null map is written as an empty compound, which readLongMap then skips on load.
         */
        private void writeLongMap(class_2487 parent, String name, Map<String, Long> values) {
            class_2487 output = new class_2487();
            if (values != null) {
                for (Map.Entry<String, Long> entry : values.entrySet()) {
                    output.method_10544(entry.getKey(), entry.getValue());
                }
            }
            parent.method_10566(name, output);
        }
    }
}
