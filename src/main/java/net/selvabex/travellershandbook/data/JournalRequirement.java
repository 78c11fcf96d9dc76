/*
 * Validated requirement record whose constructor rejects null fields, an empty id, tags on types
 * other than STRUCTURE and MINE, amounts outside 1 to Integer.MAX_VALUE, and amounts other than 1
 * for non-quantitative types. Every id is rewritten through
 * TravellersHandbook.parseId(...).toString(), keeping a leading "#" for tags.
 */
package net.selvabex.travellershandbook.data;

import java.util.Objects;

import net.selvabex.travellershandbook.TravellersHandbook;

public record JournalRequirement(Type type, String id, long amount, Mode mode, String displayName) {

    /**
     * Explicit canonical constructor so the normalised id, not the raw argument, is stored.
     */
    public JournalRequirement(Type type, String id, long amount, Mode mode, String displayName) {
        this.type = Objects.requireNonNull(type, "type");
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(mode, "mode");
        Objects.requireNonNull(displayName, "displayName");
        if (id.isEmpty()) {
            throw new IllegalArgumentException("Requirement id cannot be empty");
        }
        if (id.startsWith("#")) {
            // A bare "#" is rejected even for STRUCTURE, with the same tag message; for "#x" on a
            // STRUCTURE, only "x" goes through parseId and "#" is put back in front.
            if ((type != Type.STRUCTURE && type != Type.MINE) || id.length() == 1) {
                throw new IllegalArgumentException("Only structure and mine requirements support tags");
            }
            id = "#" + TravellersHandbook.parseId(id.substring(1)).toString();
        } else {
            id = TravellersHandbook.parseId(id).toString();
        }
        // Checked again here because shorthand fields and other callers reach this constructor
        // without going through parseAmount.
        if (amount <= 0 || amount > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Requirement amount must be between 1 and " + Integer.MAX_VALUE);
        }
        if (!supportsAmount(type) && amount != 1) {
            throw new IllegalArgumentException("Amount is only supported for item, mine, and craft requirements");
        }
        this.id = id;
        this.amount = amount;
        this.mode = mode;
        this.displayName = displayName;
    }

    public boolean isGoal() {
        return mode == Mode.GOAL;
    }

    public boolean isLock() {
        return mode == Mode.LOCK;
    }

    public boolean isQuantitative() {
        return supportsAmount(type);
    }

    /**
     * True only for ITEM, MINE and CRAFT; both JSON parsing and isQuantitative depend on this
     * single list.
     */
    public static boolean supportsAmount(Type type) {
        return type == Type.ITEM || type == Type.MINE || type == Type.CRAFT;
    }

    public enum Type {
        ADVANCEMENT,
        ITEM,
        STRUCTURE,
        ENTRY,
        MINE,
        CRAFT
    }

    public enum Mode {
        LOCK,
        GOAL
    }
}
