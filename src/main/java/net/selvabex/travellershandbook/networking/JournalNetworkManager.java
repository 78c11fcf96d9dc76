/*
 * Builds a per-player snapshot of every loaded journal entry from the server's loaded entries and
 * that player's progress, then encodes and decodes it as one sync payload. entriesFor pairs each
 * loaded entry with its progress record, clamps each requirement's progress and checks satisfied
 * advancement requirements. syncToPlayer passes that list and the journal-opened flag to the
 * NetworkBridge set by initialize. writeSync and readSync share a strict field order, so every
 * field must be read back in the same position and encoding it was written with. The
 * journal-opened flag is stored as a tag on the player entity, and copyJournalState carries it
 * over to a replacement entity.
 */
package net.selvabex.travellershandbook.networking;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8779;
import net.selvabex.travellershandbook.TravellersHandbook;
import net.selvabex.travellershandbook.data.JournalDataLoader;
import net.selvabex.travellershandbook.data.JournalEntry;
import net.selvabex.travellershandbook.data.JournalRequirement;
import net.selvabex.travellershandbook.progression.JournalProgressManager;

/** Sync packet encoding and player state synchronization. */
public final class JournalNetworkManager {
    public static final class_2960 SYNC_PACKET_ID = TravellersHandbook.id("sync_entries");
    public static final class_2960 JOURNAL_OPENED_PACKET_ID = TravellersHandbook.id("journal_opened");

    /**
     * Tag name kept in the player's tag set; hasJournalBeenOpened checks for it and
     * copyJournalState copies it.
     */
    private static final String JOURNAL_OPENED_TAG = "travellers_handbook_journal_opened";

    /**
     * Null until initialize runs, and while it is null syncToPlayer sends nothing.
     */
    private static NetworkBridge networkBridge;

    private JournalNetworkManager() {
    }

    public static void initialize(NetworkBridge bridge) {
        networkBridge = bridge;
    }

    public static void syncToPlayer(class_3222 player) {
        if (networkBridge == null) {
            return;
        }

        networkBridge.sendSync(player, entriesFor(player), hasJournalBeenOpened(player));
    }

    /**
     * State is kept as an entity tag, so it only lasts as long as that player entity. A newly set
     * tag is synced at once, so a sync sent before the server heard of the opening does not
     * bring the hint back.
     */
    public static void markJournalOpened(class_3222 player) {
        // The sync is sent only when this call reports the tag as newly set, so later open notices
        // do not resend the whole entry list.
        if (player.method_5780(JOURNAL_OPENED_TAG)) {
            syncToPlayer(player);
        }
    }

    /**
     * A replacement player entity does not inherit the tag on its own, so it is copied here; the
     * caller syncs the replacement afterwards.
     */
    public static void copyJournalState(class_1657 original, class_3222 replacement) {
        if (hasJournalBeenOpened(original)) {
            replacement.method_5780(JOURNAL_OPENED_TAG);
        }
    }

    private static boolean hasJournalBeenOpened(class_1657 player) {
        return player.method_5752().contains(JOURNAL_OPENED_TAG);
    }

    public static List<SyncEntry> entriesFor(class_3222 player) {
        // One SyncEntry is added per loaded entry, in the map's iteration order, so the list is
        // sized to that count up front.
        List<SyncEntry> entries = new ArrayList<>(JournalDataLoader.SERVER_ENTRIES.size());
        Map<class_2960, JournalProgressManager.EntryProgress> progressByEntry = JournalProgressManager.entryProgress(player);

        for (var loadedEntry : JournalDataLoader.SERVER_ENTRIES.entrySet()) {
            JournalEntry entry = loadedEntry.getValue();
            // The progress list is read by the same index as entry.requirements(), so the two must
            // line up position by position.
            JournalProgressManager.EntryProgress entryProgress = progressByEntry.get(loadedEntry.getKey());
            List<RequirementProgress> requirements = new ArrayList<>(entry.requirements().size());
            boolean advancementHasDisplay = false;

            for (int i = 0; i < entry.requirements().size(); i++) {
                JournalRequirement requirement = entry.requirements().get(i);
                // Clamps the raw progress to the range 0 to amount. With amount 5, a raw value of
                // 7 gives 5 and counts as satisfied, and a raw value of -2 gives 0.
                long progress = Math.min(requirement.amount(), Math.max(0L, entryProgress.progress().get(i)));
                boolean satisfied = progress >= requirement.amount();
                requirements.add(new RequirementProgress(requirement, progress, satisfied));

                // Only satisfied advancement requirements are looked up, and one true result is
                // enough because of the |=.
                if (requirement.type() == JournalRequirement.Type.ADVANCEMENT && satisfied) {
                    advancementHasDisplay |= advancementHasDisplay(player, requirement.id());
                }
            }

            // The description text depends on whether the entry is completed.
            String description = entry.descriptionFor(entryProgress.completed());
            // The constructor takes subcategory last, while the wire format writes it third, so
            // the two orders are separate.
            entries.add(new SyncEntry(loadedEntry.getKey().toString(), entry.category(), entry.title(), description,
                    requirements, entryProgress.unlocked(), entryProgress.completed(), advancementHasDisplay, entry.subcategory()));
        }

        return entries;
    }

    public static void writeSync(class_2540 buffer, List<SyncEntry> entries, boolean journalOpened) {
        // The opened flag comes before the count, and readSync must read it first.
        buffer.method_52964(journalOpened);
        // The count is written as a fixed int, and readSync reads it back with readInt, so the two
        // must stay matched.
        buffer.method_53002(entries.size());
        for (SyncEntry entry : entries) {
            buffer.method_10814(entry.id());
            buffer.method_10814(entry.category());
            buffer.method_10814(entry.subcategory());
            buffer.method_52964(entry.unlocked());
            buffer.method_10814(entry.title());
            buffer.method_10814(entry.description());
            // Unlike the entry count, the requirement count uses the method_10804 form, and
            // readSync reads it back with method_10816.
            buffer.method_10804(entry.requirements().size());
            for (RequirementProgress requirementProgress : entry.requirements()) {
                JournalRequirement requirement = requirementProgress.requirement();
                buffer.method_10817(requirement.type());
                buffer.method_10814(requirement.id());
                buffer.method_10791(requirement.amount());
                buffer.method_10817(requirement.mode());
                buffer.method_10814(requirement.displayName());
                buffer.method_10791(requirementProgress.progress());
                buffer.method_52964(requirementProgress.completed());
            }
            buffer.method_52964(entry.completed());
            buffer.method_52964(entry.advancementHasDisplay());
        }
    }

    public static SyncData readSync(class_2540 buffer) {
        // Fields are read back in exactly the order writeSync wrote them.
        boolean journalOpened = buffer.readBoolean();
        int size = buffer.readInt();
        List<SyncEntry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String id = buffer.method_19772();
            String category = buffer.method_19772();
            String subcategory = buffer.method_19772();
            boolean unlocked = buffer.readBoolean();
            String title = buffer.method_19772();
            String description = buffer.method_19772();
            int requirementCount = buffer.method_10816();
            List<RequirementProgress> requirements = new ArrayList<>(requirementCount);
            for (int j = 0; j < requirementCount; j++) {
                // Java evaluates constructor arguments left to right, so this argument order is
                // also the order in which the buffer is read and must follow writeSync.
                JournalRequirement requirement = new JournalRequirement(
                        buffer.method_10818(JournalRequirement.Type.class),
                        buffer.method_19772(),
                        buffer.method_10792(),
                        buffer.method_10818(JournalRequirement.Mode.class),
                        buffer.method_19772());
                // Progress is read before completed because arguments are evaluated left to right,
                // which matches the write order.
                requirements.add(new RequirementProgress(requirement, buffer.method_10792(), buffer.readBoolean()));
            }
            boolean completed = buffer.readBoolean();
            boolean advancementHasDisplay = buffer.readBoolean();
            entries.add(new SyncEntry(id, category, title, description, requirements, unlocked, completed, advancementHasDisplay, subcategory));
        }
        return new SyncData(entries, journalOpened);
    }

    private static boolean advancementHasDisplay(class_3222 player, String advancementId) {
        // With no server to look up advancements, the result is false.
        if (player.method_5682() == null) {
            return false;
        }

        class_2960 id = TravellersHandbook.parseId(advancementId);
        class_8779 advancement = player.method_5682().method_3851().method_12896(id);
        // The result is false for an unknown id, and otherwise true only when the advancement's
        // nested optional value is present.
        return advancement != null && advancement.comp_1920().comp_1913().isPresent();
    }

    public record SyncEntry(String id, String category, String title, String description,
                            List<RequirementProgress> requirements, boolean unlocked, boolean completed,
                            boolean advancementHasDisplay, String subcategory) {
        public SyncEntry {
            // Stores an unmodifiable copy so the caller's list cannot change the entry later;
            // List.copyOf also throws on null elements.
            requirements = List.copyOf(requirements);
        }

        public boolean hasRequirements() {
            return !requirements.isEmpty();
        }

        public boolean hasGoals() {
            return requirements.stream().anyMatch(progress -> progress.requirement().isGoal());
        }

        /**
         * An entry with no requirements is not counted as lock-only.
         */
        public boolean hasOnlyLocks() {
            return !requirements.isEmpty()
                    && requirements.stream().allMatch(progress -> progress.requirement().isLock());
        }

        /**
         * Returns the id of the first advancement requirement in list order, or an empty string
         * when the entry has none.
         */
        public String advancementRequirement() {
            return requirements.stream()
                    .map(RequirementProgress::requirement)
                    .filter(requirement -> requirement.type() == JournalRequirement.Type.ADVANCEMENT)
                    .map(JournalRequirement::id)
                    .findFirst()
                    .orElse("");
        }
    }

    /**
     * On the server, completed holds the satisfied result from entriesFor, meaning the clamped
     * progress has reached the amount.
     */
    public record RequirementProgress(JournalRequirement requirement, long progress, boolean completed) {
    }

    public record SyncData(List<SyncEntry> entries, boolean journalOpened) {
    }

    @FunctionalInterface
    public interface NetworkBridge {
        /**
         * Called by syncToPlayer with the freshly built entry list and the opened flag.
         */
        void sendSync(class_3222 player, List<SyncEntry> entries, boolean journalOpened);
    }
}
