/*
 * Immutable journal entry built from one JSON object by fromJson. Text fields are read through
 * class_3518.method_15253 with a fallback string, and the subcategory is checked separately.
 * Requirements are gathered into one list from the shorthand fields advancement, item, structure,
 * entry, mine (or Mine) and craft (or Craft), then from the "requirements" array, in that order. A
 * top-level "type" sets the default mode, LOCK when absent, and each object requirement may
 * override it. Malformed input throws IllegalArgumentException, either here or from the
 * JournalRequirement constructor.
 */
package net.selvabex.travellershandbook.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3518;

public record JournalEntry(
    String category,
    String subcategory,
    String title,
    String description,
    String incompleteDescription,
    List<JournalRequirement> requirements
) {
    public JournalEntry {
        // List.copyOf makes the list unmodifiable and throws NullPointerException if the list or
        // any element is null.
        requirements = List.copyOf(requirements);
    }

    public static JournalEntry fromJson(JsonObject json) {
        String category = class_3518.method_15253(json, "category", "General");
        String subcategory = parseSubcategory(json);
        String title = class_3518.method_15253(json, "title", "Unknown Entry");
        String description = class_3518.method_15253(json, "description", "");
        // Falls back to description, so descriptionFor returns the same text in both states unless
        // this field is set.
        String incompleteDescription = class_3518.method_15253(json, "incompleteDescription", description);

        // The same "type" key is read at the top level and on each requirement object; for
        // example, {"type":"goal","item":"minecraft:stone"} yields one ITEM requirement in GOAL
        // mode.
        JournalRequirement.Mode defaultMode = parseMode(json, JournalRequirement.Mode.LOCK);
        List<JournalRequirement> requirements = new ArrayList<>();
        parseField(json, "advancement", JournalRequirement.Type.ADVANCEMENT, defaultMode, requirements);
        parseField(json, "item", JournalRequirement.Type.ITEM, defaultMode, requirements);
        parseField(json, "structure", JournalRequirement.Type.STRUCTURE, defaultMode, requirements);
        parseField(json, "entry", JournalRequirement.Type.ENTRY, defaultMode, requirements);
        parseAliasedField(json, "mine", "Mine", JournalRequirement.Type.MINE, defaultMode, requirements);
        parseAliasedField(json, "craft", "Craft", JournalRequirement.Type.CRAFT, defaultMode, requirements);
        // Array requirements are appended after all shorthand fields, so a maintainer relying on
        // list order gets shorthand first.
        parseRequirementArray(json, defaultMode, requirements);

        return new JournalEntry(category, subcategory, title, description, incompleteDescription, requirements);
    }

    public String descriptionFor(boolean completed) {
        return completed ? description : incompleteDescription;
    }

    private static String parseSubcategory(JsonObject json) {
        if (!json.has("subcategory")) {
            return "";
        }

        JsonElement element = json.get("subcategory");
        // Any present non-string value, including JSON null or a number, is rejected rather than
        // defaulted.
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            throw new IllegalArgumentException("Journal entry subcategory must be a string");
        }

        String subcategory = element.getAsString();
        // Whitespace-only text is treated like an absent subcategory.
        return subcategory.isBlank() ? "" : subcategory;
    }

    private static void parseAliasedField(
        JsonObject json,
        String fieldName,
        String alias,
        JournalRequirement.Type type,
        JournalRequirement.Mode defaultMode,
        List<JournalRequirement> requirements
    ) {
        // The capitalised alias is read only when the lower-case key is absent:
        // {"mine":"a","Mine":"b"} gives one MINE requirement for "a", while {"Mine":"b"} alone
        // gives one for "b".
        parseField(json, fieldName, type, defaultMode, requirements);
        if (!json.has(fieldName)) {
            parseField(json, alias, type, defaultMode, requirements);
        }
    }

    private static void parseField(
        JsonObject json,
        String fieldName,
        JournalRequirement.Type type,
        JournalRequirement.Mode defaultMode,
        List<JournalRequirement> requirements
    ) {
        if (!json.has(fieldName)) {
            return;
        }

        JsonElement element = json.get(fieldName);
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String id = element.getAsString();
            // Only the string shorthand of an advancement may be empty and is then skipped; an
            // empty string for another type, or an empty "id" in the object form, reaches the
            // JournalRequirement constructor and throws.
            if (type == JournalRequirement.Type.ADVANCEMENT && id.isEmpty()) {
                return;
            }
            // String shorthand always means amount 1, the entry's default mode and no display
            // name.
            requirements.add(new JournalRequirement(type, id, 1L, defaultMode, ""));
            return;
        }

        if (!element.isJsonObject()) {
            throw new IllegalArgumentException("Requirement field must be a string or object: " + fieldName);
        }

        // Object form: "id" is required, while "type", "amount" and "displayName" are optional.
        JsonObject object = element.getAsJsonObject();
        String id = getRequiredString(object, "id", fieldName);
        JournalRequirement.Mode mode = parseMode(object, defaultMode);
        long amount = parseAmount(object, type, fieldName);
        String displayName = parseDisplayName(object, fieldName);
        requirements.add(new JournalRequirement(type, id, amount, mode, displayName));
    }

    private static void parseRequirementArray(JsonObject json, JournalRequirement.Mode defaultMode, List<JournalRequirement> requirements) {
        if (!json.has("requirements")) {
            return;
        }

        JsonElement element = json.get("requirements");
        if (!element.isJsonArray()) {
            throw new IllegalArgumentException("Requirements must be an array");
        }

        JsonArray array = element.getAsJsonArray();
        for (JsonElement requirementElement : array) {
            if (!requirementElement.isJsonObject()) {
                throw new IllegalArgumentException("Requirement array entries must be objects");
            }

            JsonObject object = requirementElement.getAsJsonObject();
            JournalRequirement.Type type = parseRequirementClass(object);
            String id = getRequiredString(object, "id", "requirements");
            JournalRequirement.Mode mode = parseMode(object, defaultMode);
            long amount = parseAmount(object, type, "requirements");
            String displayName = parseDisplayName(object, "requirements");
            requirements.add(new JournalRequirement(type, id, amount, mode, displayName));
        }
    }

    private static JournalRequirement.Type parseRequirementClass(JsonObject object) {
        // Unlike the shorthand fields, array entries name their kind in "class", which must be one
        // of the six lower-case names below; there is no capitalised alias here.
        String requirementClass = getRequiredString(object, "class", "requirements");
        return switch (requirementClass) {
            case "advancement" -> JournalRequirement.Type.ADVANCEMENT;
            case "item" -> JournalRequirement.Type.ITEM;
            case "structure" -> JournalRequirement.Type.STRUCTURE;
            case "entry" -> JournalRequirement.Type.ENTRY;
            case "mine" -> JournalRequirement.Type.MINE;
            case "craft" -> JournalRequirement.Type.CRAFT;
            default -> throw new IllegalArgumentException("Unknown requirement class: " + requirementClass);
        };
    }

    private static JournalRequirement.Mode parseMode(JsonObject object, JournalRequirement.Mode defaultMode) {
        if (!object.has("type")) {
            return defaultMode;
        }

        String mode = getRequiredString(object, "type", "type");
        return switch (mode) {
            case "lock" -> JournalRequirement.Mode.LOCK;
            case "goal" -> JournalRequirement.Mode.GOAL;
            default -> throw new IllegalArgumentException("Unknown requirement type: " + mode);
        };
    }

    private static long parseAmount(JsonObject object, JournalRequirement.Type type, String fieldName) {
        if (!object.has("amount")) {
            return 1L;
        }
        // Any "amount" key on an advancement, structure or entry requirement is rejected before
        // its value is looked at, even "amount": 1.
        if (!JournalRequirement.supportsAmount(type)) {
            throw new IllegalArgumentException("Amount is only supported for item, mine, and craft requirements: " + fieldName);
        }

        JsonElement amountElement = object.get("amount");
        if (!amountElement.isJsonPrimitive() || !amountElement.getAsJsonPrimitive().isNumber()) {
            throw new IllegalArgumentException("Requirement amount must be a positive integer: " + fieldName);
        }

        JsonPrimitive primitive = amountElement.getAsJsonPrimitive();
        // The number's text is parsed rather than its numeric value, so 3.0 fails parseLong and is
        // rejected instead of being truncated to 3.
        String amountString = primitive.getAsString();
        long amount;
        try {
            amount = Long.parseLong(amountString);
        } catch (NumberFormatException exception) {
            throw new IllegalArgumentException("Requirement amount must be a positive integer: " + fieldName, exception);
        }
        // The round-trip check rejects text that parseLong accepts but that does not print back
        // the same, such as a leading plus sign or zero; 2147483648 fails the upper bound.
        if (amount <= 0 || amount > Integer.MAX_VALUE || !amountString.equals(Long.toString(amount))) {
            throw new IllegalArgumentException("Requirement amount must be a positive integer no greater than " + Integer.MAX_VALUE + ": " + fieldName);
        }
        return amount;
    }

    private static String parseDisplayName(JsonObject object, String fieldName) {
        if (!object.has("displayName")) {
            return "";
        }
        return getRequiredString(object, "displayName", fieldName);
    }

    /**
     * Shared by the requirement and mode parsers; context only labels the error message, for
     * example "Missing requirement id: item".
     */
    private static String getRequiredString(JsonObject object, String fieldName, String context) {
        if (!object.has(fieldName)) {
            throw new IllegalArgumentException("Missing requirement " + fieldName + ": " + context);
        }

        JsonElement element = object.get(fieldName);
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            throw new IllegalArgumentException("Requirement " + fieldName + " must be a string: " + context);
        }

        return element.getAsString();
    }

}
