/*
 * Draws a two-page journal screen: the left page is a scrollable index of categories, optional
 * subcategories and entry titles grouped from the client entry cache, and the right page shows
 * details for the selected entry or header. Setup and refreshEntries run groupData and then
 * rebuildVisibleRows, which flattens the groups into UiRow objects with precomputed pixel offsets;
 * drawing, hit testing and scrolling all read that flat list. Expansion sets and the selection
 * (entry id, group key, row index) outlive rebuilds, and the row index is looked up again by id
 * each time because indices shift. Locked entries are drawn as seeded rune text that animates with
 * the tick unless reduced motion is configured.
 */
package net.selvabex.travellershandbook.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_5224;
import net.minecraft.class_5481;
import net.minecraft.class_7923;
import net.selvabex.travellershandbook.TravellersHandbook;
import net.selvabex.travellershandbook.TravellersHandbookConfig;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;
import net.selvabex.travellershandbook.data.JournalRequirement;
import net.selvabex.travellershandbook.networking.JournalNetworkManager;

/**
 * Client-only screen; state lives in instance fields and is rebuilt from
 * TravellersHandbookClient.CLIENT_ENTRIES_CACHE whenever groupData runs.
 */
@Environment(EnvType.CLIENT)
public class JournalScreen extends class_437 {

    /**
     * Background image drawn first each frame, at the full imageWidth x imageHeight size with a
     * texture of the same size.
     */
    private static final class_2960 CUSTOM_BOOK_TEXTURE = TravellersHandbook.id("textures/gui/journal_background.png");
    /**
     * Overlay image drawn last, after every page element, with blending enabled.
     */
    private static final class_2960 JOURNAL_OVERLAY_TEXTURE = TravellersHandbook.id("textures/gui/journal_overlay.png");

    // GUI Dimensions
    private final int imageWidth = 335;
    /**
     * Together with imageWidth this sets the book size; the centring in the setup method and both
     * page layouts use these fixed values.
     */
    private final int imageHeight = 220;

    /**
     * Wrap width for unlocked entry titles that sit directly under a category; titles inside a
     * subcategory use MAX_PAGE_WIDTH - 24 = 76 instead.
     */
    private static final int MAX_TITLE_WIDTH = 88;
    /**
     * Width of the right page text column, also used as the clip width and the rune line fit
     * width.
     */
    private static final int MAX_PAGE_WIDTH = 100;
    /**
     * Pixel budget for a bold category header; longer names are cut and given a "..." suffix.
     */
    private static final int MAX_CATEGORY_WIDTH = 86;
    /**
     * Locked titles and bodies are wrapped at this narrower width before being turned into runes,
     * then fitted back into MAX_PAGE_WIDTH.
     */
    private static final int MAX_RUNE_LINE_WIDTH = 94;
    /**
     * The right page shows at most this many wrapped title lines; extra lines are dropped, not
     * scrolled.
     */
    private static final int MAX_TITLE_LINES = 2;
    /**
     * Bottom of the right page scroll area, measured from topPos; the viewport height is this
     * minus the current y after the title and group label.
     */
    private static final int RIGHT_PAGE_CONTENT_BOTTOM = 188;
    /**
     * Adds one empty line of height to the right page content so the last real line can scroll
     * fully into view.
     */
    private static final int TRAILING_SPACER_LINES = 1;
    /**
     * Symbols that scrambleToRunes picks from, one per non-separator character.
     */
    private static final char[] RUNES = {'a', 'b', 'c', 'd', 'e', 'g', 'h', 'j', 'k', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'x', 'y', 'z'};
    /**
     * Consonants and vowels alternate in generated cipher words, starting with a consonant.
     */
    private static final String[] CIPHER_CONSONANTS = {"b", "c", "d", "f", "g", "h", "k", "l", "m", "n", "p", "r", "s", "t", "v", "w", "z"};
    private static final String[] CIPHER_VOWELS = {"a", "e", "i", "o", "u"};
    /**
     * Pool for the two-word title shown for a locked entry on the right page.
     */
    private static final String[] OBFUSCATED_TITLE_WORDS = {"ancient", "cipher", "forgotten", "hidden", "mystery", "runes", "sealed", "veiled"};

    // Screen position
    private int leftPos, topPos;

    // Data
    private final Map<String, List<JournalNetworkManager.SyncEntry>> groupedEntries = new LinkedHashMap<>();

    // UI State
    private final Set<String> expandedCategories = new HashSet<>();
    /**
     * Keys built by groupKey (category, NUL, subcategory) for subcategories whose entries are
     * currently listed.
     */
    private final Set<String> expandedSubcategories = new HashSet<>();
    /**
     * Flat list of everything the left page can show, in draw order; rebuilt from scratch by
     * rebuildVisibleRows.
     */
    private final List<UiRow> visibleRows = new ArrayList<>();
    /**
     * Parallel to visibleRows: the y offset of each row from the top of the index, as a running
     * sum of earlier row heights.
     */
    private final List<Integer> visibleRowOffsets = new ArrayList<>();
    /**
     * Index into visibleRows of the selected row, or -1; only valid until the next rebuild, which
     * searches again by selectedEntryId or selectedGroupKey.
     */
    private int selectedRowIndex = -1;

    /**
     * Id of the selected entry, or null when a header or nothing is selected.
     */
    private String selectedEntryId;
    /**
     * For entries this is UiRow.groupKey of the row; for headers it is the header's key, used to
     * find the header again after a rebuild.
     */
    private String selectedGroupKey;
    /**
     * Set after the first non-empty grouping so later refreshes keep the player's expand and
     * collapse choices.
     */
    private boolean hasInitializedGroups;
    /**
     * Snapshots taken in rebuildVisibleRows; the draw method compares them each frame and rebuilds
     * when the config flag, language or font object differs.
     */
    private boolean rowsHideLockedCategories;
    private class_2477 rowsLanguage;
    private class_327 rowsFont;

    // Left Page Scrolling
    private double leftPageScrollAmount = 0;
    /**
     * Not read anywhere in this class; the left viewport height is the literal 140 in the draw,
     * click and scroll methods.
     */
    private final int maxVisibleRowsOnLeftPage = 14;
    /**
     * Sum of all row heights, set by addRow; drives the left scroll limit and the scroll bar size.
     */
    private int totalLeftContentHeight;

    // Right Page Scrolling
    private double rightPageScrollAmount = 0;
    /**
     * Written by the draw method every frame and read by the scroll handler, so wheel scrolling on
     * the right page uses the sizes from the last frame drawn.
     */
    private int rightContentHeight;
    private int rightViewportHeight;

    /**
     * The title text comes from a translation key, not a literal.
     */
    public JournalScreen() {
        super(class_2561.method_43471("gui.travellershandbook.title"));
    }

    @Override
    protected void method_25426() {
        // leftPos and topPos centre the book; for a 427 wide area, (427 - 335) / 2 = 46.
        super.method_25426();
        this.leftPos = (this.field_22789 - imageWidth) / 2;
        this.topPos = (this.field_22790 - imageHeight) / 2;
        // Grouping must come first because rebuildVisibleRows reads groupedEntries.
        groupData();
        rebuildVisibleRows();
    }

    /**
     * Groups cached entries by category in first-seen order, since LinkedHashMap keeps insertion
     * order.
     */
    private void groupData() {
        // Cleared and refilled on every call, so removed entries disappear and counts stay
        // current.
        groupedEntries.clear();
        for (JournalNetworkManager.SyncEntry entry : TravellersHandbookClient.CLIENT_ENTRIES_CACHE) {
            groupedEntries.computeIfAbsent(entry.category(), k -> new ArrayList<>()).add(entry);
        }

        // First non-empty grouping only: opens the first category and every subcategory so the
        // index starts partly expanded.
        if (!groupedEntries.isEmpty() && !hasInitializedGroups) {
            expandedCategories.add(groupedEntries.keySet().iterator().next());
            for (List<JournalNetworkManager.SyncEntry> entries : groupedEntries.values()) {
                for (JournalNetworkManager.SyncEntry entry : entries) {
                    if (!entry.subcategory().isEmpty()) {
                        expandedSubcategories.add(groupKey(entry.category(), entry.subcategory()));
                    }
                }
            }
            hasInitializedGroups = true;
        }
    }

    /**
     * Flattens groupedEntries into visibleRows following the expansion sets, then restores the
     * selection by id or group key.
     */
    private void rebuildVisibleRows() {
        // The config, language and font in use are recorded here so the draw method can spot a
        // change and rebuild.
        rowsHideLockedCategories = TravellersHandbookConfig.hideLockedCategories;
        rowsLanguage = class_2477.method_10517();
        rowsFont = this.field_22793;
        // Both lists and the height total are reset together so offsets stay in step with rows.
        visibleRows.clear();
        visibleRowOffsets.clear();
        totalLeftContentHeight = 0;

        for (Map.Entry<String, List<JournalNetworkManager.SyncEntry>> group : groupedEntries.entrySet()) {
            String categoryName = group.getKey();
            // With hideLockedCategories on, a category is skipped whole, header included, when
            // shouldHideCategory holds for its entries.
            if (rowsHideLockedCategories && shouldHideCategory(group.getValue())) {
                continue;
            }

            boolean isExpanded = expandedCategories.contains(categoryName);
            String categoryLabel = categoryName;
            boolean truncated = false;
            // First cut one character at a time until the bold label fits MAX_CATEGORY_WIDTH,
            // stopping at one character so the loop ends on very narrow widths.
            while (this.field_22793.method_27525(class_2561.method_43470(categoryLabel).method_27692(class_124.field_1067)) > MAX_CATEGORY_WIDTH && categoryLabel.length() > 1) {
                categoryLabel = categoryLabel.substring(0, categoryLabel.length() - 1);
                truncated = true;
            }
            // The ellipsis is only added when a cut happened; a name that already fits is drawn
            // unchanged.
            String ellipsis = truncated ? "..." : "";
            // Second pass keeps trimming until label plus "..." fits, since the first pass only
            // made room for the bare label.
            while (truncated && this.field_22793.method_27525(class_2561.method_43470(categoryLabel + ellipsis).method_27692(class_124.field_1067)) > MAX_CATEGORY_WIDTH && categoryLabel.length() > 1) {
                categoryLabel = categoryLabel.substring(0, categoryLabel.length() - 1);
            }
            String headerText = categoryLabel + ellipsis;
            class_2561 headerComponent = class_2561.method_43470(headerText).method_27692(class_124.field_1067);
            class_5481 headerVisualText = headerComponent.method_30937();

            // A category header has no entry (null) and an empty subcategory, which is how UiRow
            // marks it as a top-level header; its height is 10.
            addRow(new UiRow(categoryName, "", null, isExpanded, headerVisualText, 10));

            // Collapsed categories contribute only their header row.
            if (isExpanded) {
                // Entries are regrouped by subcategory in order of first appearance; the empty
                // subcategory becomes its own group with no header.
                LinkedHashMap<String, List<JournalNetworkManager.SyncEntry>> subgroups = new LinkedHashMap<>();
                for (JournalNetworkManager.SyncEntry entry : group.getValue()) {
                    subgroups.computeIfAbsent(entry.subcategory(), ignored -> new ArrayList<>()).add(entry);
                }

                for (Map.Entry<String, List<JournalNetworkManager.SyncEntry>> subgroup : subgroups.entrySet()) {
                    String subcategoryName = subgroup.getKey();
                    String subgroupKey = groupKey(categoryName, subcategoryName);
                    // Only named subcategories get a header row, indented at 74 pixels wide;
                    // entries with an empty subcategory are listed directly under the category.
                    if (!subcategoryName.isEmpty()) {
                        boolean subcategoryExpanded = expandedSubcategories.contains(subgroupKey);
                        String subcategoryLabel = truncateHeaderLabel(subcategoryName, 74);
                        class_2561 subcategoryComponent = class_2561.method_43470(subcategoryLabel).method_27692(class_124.field_1067);
                        addRow(new UiRow(categoryName, subcategoryName, null, subcategoryExpanded, subcategoryComponent.method_30937(), 10));
                        // A collapsed subcategory shows its header but skips its entries.
                        if (!subcategoryExpanded) {
                            continue;
                        }
                    }

                    for (JournalNetworkManager.SyncEntry entry : subgroup.getValue()) {
                        addEntryRows(categoryName, subcategoryName, entry);
                    }
                }
            }
        }

        // Row indices shift after a rebuild, so the selected entry is found again by id; if its
        // rows are now hidden the entry selection is dropped.
        if (selectedEntryId != null) {
            selectedRowIndex = -1;
            for (int i = 0; i < visibleRows.size(); i++) {
                UiRow row = visibleRows.get(i);
                if (!row.isHeader && row.entry.id().equals(selectedEntryId)) {
                    selectedRowIndex = i;
                    break;
                }
            }
            if (selectedRowIndex < 0) {
                selectedEntryId = null;
            }
        }

        // When no entry is selected, the selection falls back to the header whose key matches
        // selectedGroupKey, or is cleared if that header is gone too.
        if (selectedEntryId == null && selectedGroupKey != null) {
            selectedRowIndex = -1;
            for (int i = 0; i < visibleRows.size(); i++) {
                UiRow row = visibleRows.get(i);
                if (row.isHeader && row.groupKey().equals(selectedGroupKey)) {
                    selectedRowIndex = i;
                    break;
                }
            }
            if (selectedRowIndex < 0) {
                selectedGroupKey = null;
            }
        }
    }

    /**
     * Adds one row per title line of an entry; continuation lines are marked so markers are drawn
     * only once.
     */
    private void addEntryRows(String categoryName, String subcategoryName, JournalNetworkManager.SyncEntry entry) {
        boolean isLocked = !entry.unlocked();
        // Entries under a subcategory are indented 12 more pixels, so their wrap width is 76
        // instead of 88.
        int titleWidth = subcategoryName.isEmpty() ? MAX_TITLE_WIDTH : MAX_PAGE_WIDTH - 24;
        List<class_5481> splitTitleLines;

        // Locked titles are kept to one line because they are drawn as runes of the same length,
        // not as readable text.
        if (isLocked) {
            String originalTitle = entry.title();
            // Titles longer than 16 characters become the first 13 plus "...", 16 in total; "The
            // Forgotten Temple" becomes "The Forgotten...".
            if (originalTitle.length() > 16) {
                originalTitle = originalTitle.substring(0, 13) + "...";
            }
            class_2561 singleLineComponent = class_2561.method_43470(originalTitle)
                .method_27694(style -> style.method_27704(class_310.field_1749));
            splitTitleLines = List.of(singleLineComponent.method_30937());
        } else {
            splitTitleLines = this.field_22793.method_1728(class_2561.method_43470(entry.title()), titleWidth);
            // An empty wrap result produces no rows, so the entry is simply absent from the index.
            if (splitTitleLines.isEmpty()) {
                return;
            }
        }

        // Each line becomes a row of height 10; the last line gets 2 more, spacing entries apart,
        // e.g. a two-line title takes 10 + 12 = 22 pixels.
        for (int i = 0; i < splitTitleLines.size(); i++) {
            UiRow row = new UiRow(categoryName, subcategoryName, entry, false, splitTitleLines.get(i), 10);
            row.isTitleExtension = i > 0;
            if (i == splitTitleLines.size() - 1) {
                row.height += 2;
            }
            addRow(row);
        }
    }

    /**
     * offsets[i] is the sum of heights of rows 0..i-1; heights 10, 10, 12 give offsets 0, 10, 20
     * and a total of 32.
     */
    private void addRow(UiRow row) {
        visibleRowOffsets.add(totalLeftContentHeight);
        visibleRows.add(row);
        totalLeftContentHeight += row.height;
    }

    /**
     * Joins with a NUL character so the key cannot collide with an ordinary category or
     * subcategory name.
     */
    private String groupKey(String categoryName, String subcategoryName) {
        return categoryName + "\0" + subcategoryName;
    }

    /**
     * Same two-pass cut as the category header: first until the bold text fits, then until text
     * plus "..." fits; labels that fit are returned unchanged.
     */
    private String truncateHeaderLabel(String label, int maxWidth) {
        String visible = label;
        boolean truncated = false;
        while (this.field_22793.method_27525(class_2561.method_43470(visible).method_27692(class_124.field_1067)) > maxWidth && visible.length() > 1) {
            visible = visible.substring(0, visible.length() - 1);
            truncated = true;
        }
        if (!truncated) {
            return visible;
        }

        while (this.field_22793.method_27525(class_2561.method_43470(visible + "...").method_27692(class_124.field_1067)) > maxWidth && visible.length() > 1) {
            visible = visible.substring(0, visible.length() - 1);
        }
        return visible + "...";
    }

    /**
     * True only when the list is non-empty and every entry has only locks and is still locked; an
     * empty list is never hidden.
     */
    private boolean shouldHideCategory(List<JournalNetworkManager.SyncEntry> entries) {
        return !entries.isEmpty() && entries.stream().allMatch(entry -> entry.hasOnlyLocks() && !entry.unlocked());
    }


    /**
     * Public entry point to reload from the client cache; expansion state is kept because
     * hasInitializedGroups stays set.
     */
    public void refreshEntries() {
        groupData();
        rebuildVisibleRows();
    }
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Rows hold pre-wrapped text measured with a given font and language and filtered by the
        // config flag, so any change there needs a rebuild before drawing.
        if (rowsHideLockedCategories != TravellersHandbookConfig.hideLockedCategories
            || rowsLanguage != class_2477.method_10517()
            || rowsFont != this.field_22793) {
            rebuildVisibleRows();
        }

        // Index of the row under the cursor for this frame, or -1.
        int hoveredRowIndex = -1;

        // Background
        RenderSystem.setShaderTexture(0, CUSTOM_BOOK_TEXTURE);
        // Background goes first so every later element draws on top of it.
        guiGraphics.method_25290(CUSTOM_BOOK_TEXTURE, leftPos, topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);

        // LEFT PAGE
        int indexLeftX = this.leftPos + 54;
        // Rows start 52 pixels below topPos; the header line sits at 38 and leftPageY moves down
        // 14 to 52 to match.
        int indexRowStartY = this.topPos + 52;
        int leftPageX = this.leftPos + 54;
        int leftPageY = this.topPos + 38;
        class_2561 indexHeader = class_2561.method_43471("gui.travellershandbook.index").method_27692(class_124.field_1073);
        class_2561 noEntries = class_2561.method_43471("gui.travellershandbook.no_entries");

        guiGraphics.method_51439(this.field_22793, indexHeader, leftPageX + 10, leftPageY, 0xFF222222, false);
        leftPageY += 14;

        // With no rows only a placeholder line is drawn, and no scroll bar.
        if (visibleRows.isEmpty()) {
            guiGraphics.method_51439(this.field_22793, noEntries, leftPageX, leftPageY, 0xFF555555, false);
        } else {
            // The index viewport is 140 pixels high; content taller than that scrolls.
            int leftViewportHeight = 140;
            // Scroll is clamped every frame, since a rebuild or collapse can shrink content below
            // the stored amount; 300 pixels of rows allow at most 160 pixels of scroll.
            int maxLeftScroll = Math.max(0, totalLeftContentHeight - leftViewportHeight);
            leftPageScrollAmount = class_3532.method_15350(leftPageScrollAmount, 0, maxLeftScroll);

            // Hit test over the index columns; only the first 10 pixels of a row count, and the
            // cursor and row must both lie inside the viewport so clipped rows cannot be hovered.
            if (mouseX >= indexLeftX && mouseX <= this.leftPos + 154) {
                for (int rowIndex = 0; rowIndex < visibleRows.size(); rowIndex++) {
                    int rowTop = indexRowStartY + visibleRowOffsets.get(rowIndex) - (int) leftPageScrollAmount;
                    UiRow row = visibleRows.get(rowIndex);
                    if (mouseY >= rowTop && mouseY < rowTop + 10
                        && mouseY >= indexRowStartY && mouseY < indexRowStartY + leftViewportHeight
                        && rowTop < indexRowStartY + leftViewportHeight
                        && rowTop + row.height > indexRowStartY) {
                        hoveredRowIndex = rowIndex;
                        break;
                    }
                }
            }

            // Called with the viewport rectangle before drawing rows and paired with the call
            // after the loop.
            guiGraphics.method_44379(indexLeftX, indexRowStartY, this.leftPos + 154, indexRowStartY + leftViewportHeight);
            for (int rowIndex = 0; rowIndex < visibleRows.size(); rowIndex++) {
                UiRow row = visibleRows.get(rowIndex);
                int currentY = indexRowStartY + visibleRowOffsets.get(rowIndex) - (int) leftPageScrollAmount;

                // Only rows that overlap the viewport are drawn.
                if (currentY + row.height > indexRowStartY && currentY < indexRowStartY + leftViewportHeight) {
                    boolean isHighlighted = false;
                    // Highlight spreads to every row of the same entry, so all lines of a wrapped
                    // title light up; headers match by group key.
                    if (hoveredRowIndex >= 0 && hoveredRowIndex < visibleRows.size()) {
                        UiRow hoveredRow = visibleRows.get(hoveredRowIndex);
                        if (row.isHeader && hoveredRow.isHeader) {
                            isHighlighted = row.groupKey().equals(hoveredRow.groupKey());
                        } else if (!row.isHeader && !hoveredRow.isHeader) {
                            isHighlighted = row.entry.id().equals(hoveredRow.entry.id());
                        }
                    }

                    // Only entry rows show the selected marker; a selected header is not marked
                    // here.
                    boolean isSelected = false;
                    if (selectedRowIndex >= 0 && selectedRowIndex < visibleRows.size()) {
                        UiRow selectedRow = visibleRows.get(selectedRowIndex);
                        if (!row.isHeader && !selectedRow.isHeader) {
                            isSelected = row.entry.id().equals(selectedRow.entry.id());
                        }
                    }

                    // Hovered rows use one colour; otherwise headers and entries each have their
                    // own.
                    int color = isHighlighted ? 0xFF007700 : (row.isHeader ? 0xFF444444 : 0xFF666666);

                    // Subcategory headers are indented 12 pixels; category headers also get a
                    // right-side status mark.
                    if (row.isHeader) {
                        int headerX = row.isSubcategoryHeader ? leftPageX + 12 : leftPageX;
                        guiGraphics.method_51430(this.field_22793, row.renderedTextLine, headerX, currentY, color, false);
                        if (!row.isSubcategoryHeader) {
                            boolean categoryComplete = categoryComplete(row.categoryName);
                            // A category shows a check when categoryComplete holds; otherwise a
                            // "!" if any of its entries is in the unread set.
                            boolean categoryHasUnread = groupedEntries.get(row.categoryName).stream().anyMatch(entry -> TravellersHandbookClient.UNREAD_ENTRIES_SET.contains(entry.id()));
                            if (categoryComplete) {
                                drawCheckMarker(guiGraphics, this.leftPos + 145, currentY + 2);
                            } else if (categoryHasUnread) {
                                guiGraphics.method_51433(this.field_22793, "§l!", this.leftPos + 145, currentY, 0xFFE69138, false);
                            }
                        }
                    } else {
                        // Entry text is indented 12 pixels, or 24 inside a subcategory; the marker
                        // sits 10 pixels left of the text.
                        int indentX = leftPageX + (row.subcategoryName.isEmpty() ? 12 : 24);
                        boolean isUnread = TravellersHandbookClient.UNREAD_ENTRIES_SET.contains(row.entry.id());
                        // Markers are drawn only on the first line of a title.
                        if (!row.isTitleExtension) {
                            int markerX = indentX - 10;
                            // The selected marker is three stacked rectangles narrowing to one
                            // pixel, which takes precedence over the goal and unread markers.
                            if (isSelected) {
                                guiGraphics.method_25294(markerX + 1, currentY + 2, markerX + 2, currentY + 7, 0xFF007700);
                                guiGraphics.method_25294(markerX + 2, currentY + 3, markerX + 3, currentY + 6, 0xFF007700);
                                guiGraphics.method_25294(markerX + 3, currentY + 4, markerX + 4, currentY + 5, 0xFF007700);
                            } else if (row.entry.hasGoals() && row.entry.unlocked()) {
                                if (row.entry.completed()) {
                                    drawCheckMarker(guiGraphics, markerX, currentY + 2);
                                } else {
                                    drawEmptyCircleMarker(guiGraphics, markerX, currentY + 2);
                                }
                            } else if (isUnread) {
                                guiGraphics.method_51433(this.field_22793, "§l!", indentX - 6, currentY, 0xFFE69138, false);
                            }
                        }
                        // Title
                        if (!row.entry.unlocked()) { // LOCKED
                            // The stored line holds the cut title; its characters are pulled out
                            // and replaced with runes seeded by row index times 73 and the current
                            // tick.
                            TextExtractor extractor = new TextExtractor();
                            row.renderedTextLine.accept(extractor);
                            String currentLineText = extractor.getText();
                            // Using the row index in the seed means each row gets its own rune
                            // pattern even when two locked titles read the same.
                            String scrambledRuneLine = scrambleToRunes(currentLineText, rowIndex * 73L, this.field_22787.field_1724.field_6012);
                            int runeLineWidth = row.subcategoryName.isEmpty() ? MAX_TITLE_WIDTH : MAX_PAGE_WIDTH - 24;
                            guiGraphics.method_51430(this.field_22793, fitRuneLine(scrambledRuneLine, runeLineWidth), indentX, currentY, 0xFF887766, false);
                        } else { // UNLOCKED
                            guiGraphics.method_51430(this.field_22793, row.renderedTextLine, indentX, currentY, color, false);
                        }
                    }
                }
            }
            // Ends the limit started before the row loop so later drawing is not clipped.
            guiGraphics.method_44380();

            // Scroll bar
            if (totalLeftContentHeight > leftViewportHeight) {
                // The bar sits just right of the index at leftPos + 156.
                int leftBarX = this.leftPos + 156;
                int leftBarTrackY = this.topPos + 52;
                int leftBarTrackHeight = leftViewportHeight;
                // Thumb size is viewport/content times track height, at least 8; content 280 in a
                // 140 viewport gives 70.
                int thumbHeight = Math.max(8, (int) (((double) leftViewportHeight / totalLeftContentHeight) * leftBarTrackHeight));
                // Offset scales scroll/maxScroll over the free track; scroll 70 of 140 with a 70
                // thumb puts it 35 pixels down.
                int thumbYOffset = maxLeftScroll == 0 ? 0 : (int) (leftPageScrollAmount / maxLeftScroll * (leftBarTrackHeight - thumbHeight));
                guiGraphics.method_25294(leftBarX, leftBarTrackY + thumbYOffset, leftBarX + 2, leftBarTrackY + thumbYOffset + thumbHeight, 0x88444444);
            }
        }

        // RIGHT PAGE
        int rightPageX = this.leftPos + 180;
        // The right column starts at leftPos + 180 and lines are laid out downwards from y 38.
        int rightPageY = this.topPos + 38;
        // Reset each frame so the scroll handler sees zero when no entry is shown.
        rightContentHeight = 0;
        rightViewportHeight = 0;

        // The right page needs a valid selection; otherwise it stays empty apart from the overlay.
        if (selectedRowIndex >= 0 && selectedRowIndex < visibleRows.size() && !visibleRows.isEmpty()) {
            UiRow activeRow = visibleRows.get(selectedRowIndex);

            if (!activeRow.isHeader) {
                JournalNetworkManager.SyncEntry activeEntry = activeRow.entry;
                boolean isLockedTitle = !activeEntry.unlocked();
                // Locked entries show a generated two-word title instead of their real one,
                // wrapped at the narrower rune width.
                String titleToWrap = isLockedTitle ? createObfuscatedTitle(activeEntry) : activeEntry.title();
                int titleWidth = isLockedTitle ? MAX_RUNE_LINE_WIDTH : MAX_PAGE_WIDTH;
                class_2561 titleComponent = isLockedTitle
                    ? class_2561.method_43470(titleToWrap).method_27694(style -> style.method_27704(class_310.field_1749))
                    : class_2561.method_43470(titleToWrap);
                List<class_5481> wrappedTitleLines = this.field_22793.method_1728(titleComponent, titleWidth);
                // At most two title lines are shown; each line is 9 pixels high.
                int titleLineCount = Math.min(wrappedTitleLines.size(), MAX_TITLE_LINES);
                // Seed derived from the entry id, so locked text stays the same for an entry
                // across frames and rebuilds.
                long entrySeed = getEntrySeed(activeEntry);

                for (int i = 0; i < titleLineCount; i++) {
                    class_5481 titleLine = wrappedTitleLines.get(i);
                    if (isLockedTitle) {
                        TextExtractor extractor = new TextExtractor();
                        titleLine.accept(extractor);
                        // Title lines use entrySeed + i * 31 so each line gets a different rune
                        // pattern; the result is trimmed to the page width.
                        String runeText = scrambleToRunes(extractor.getText(), entrySeed + i * 31L, this.field_22787.field_1724.field_6012);
                        titleLine = fitRuneLine(runeText, MAX_PAGE_WIDTH);
                    }
                    guiGraphics.method_51430(this.field_22793, titleLine, rightPageX, rightPageY + i * 9, isLockedTitle ? 0xFF887766 : 0xFF111111, false);
                }
                // After a two-line title, y moves down 2 * 9 + 2 = 20 pixels.
                rightPageY += titleLineCount * 9 + 2;

                // Shows "category / subcategory", or just the category, in at most two lines.
                String groupLabel = activeEntry.category() + (activeEntry.subcategory().isEmpty() ? "" : " / " + activeEntry.subcategory());
                List<class_5481> groupLines = this.field_22793.method_1728(class_2561.method_43470(groupLabel).method_27692(class_124.field_1056), MAX_PAGE_WIDTH);
                int groupLineCount = Math.min(2, groupLines.size());
                for (int i = 0; i < groupLineCount; i++) {
                    guiGraphics.method_51430(this.field_22793, groupLines.get(i), rightPageX, rightPageY + i * 9, 0xFF666666, false);
                }
                rightPageY += groupLineCount * 9 + 4;

                // Goals/Description/Requirements
                boolean isRightPageLocked = !activeEntry.unlocked();
                // Unlocked entries show their description; locked ones get generated cipher
                // sentences styled like the rune text.
                class_2561 bodyText = class_2561.method_43470(activeEntry.description());
                if (isRightPageLocked) {
                    bodyText = class_2561.method_43470(createObfuscatedBody(activeEntry)).method_27694(style -> style.method_27704(class_310.field_1749));
                }

                // Locked text is wrapped at 94 so lines stay short after being mapped to runes and
                // fitted to 100.
                int dynamicWrapWidth = isRightPageLocked ? MAX_RUNE_LINE_WIDTH : MAX_PAGE_WIDTH;
                List<class_5481> lines = new ArrayList<>(this.field_22793.method_1728(bodyText, dynamicWrapWidth));
                // Requirement progress is listed only for unlocked entries, after one blank line,
                // each requirement wrapped separately.
                if (!isRightPageLocked) {
                    lines.add(class_2561.method_43470("").method_30937());
                    for (JournalNetworkManager.RequirementProgress progress : activeEntry.requirements()) {
                        JournalRequirement requirement = progress.requirement();
                        // The translation key gets the requirement name, current progress and
                        // required amount as arguments.
                        class_2561 progressText = class_2561.method_43469(requirementTranslationKey(requirement), requirementName(requirement), progress.progress(), requirement.amount());
                        lines.addAll(this.field_22793.method_1728(progressText, MAX_PAGE_WIDTH));
                    }
                }

                // Content height counts all lines plus the spacer, at 9 pixels each; 20 lines give
                // 189.
                rightContentHeight = (lines.size() + TRAILING_SPACER_LINES) * 9;
                // The viewport runs from the current y down to topPos + 188; after a 20-pixel
                // title and a 13-pixel group label it is 188 - 71 = 117.
                rightViewportHeight = Math.max(0, this.topPos + RIGHT_PAGE_CONTENT_BOTTOM - rightPageY);
                // With 189 content and 117 viewport the scroll limit is 72; the stored amount is
                // clamped because a different entry may be shorter.
                int maxRightScroll = Math.max(0, rightContentHeight - rightViewportHeight);
                rightPageScrollAmount = class_3532.method_15350(rightPageScrollAmount, 0, maxRightScroll);
                // Truncated to whole pixels so lines stay on integer positions.
                int scrollOffset = (int) rightPageScrollAmount;

                // Limits drawing to the right viewport; paired with the call after the loop.
                guiGraphics.method_44379(rightPageX, rightPageY, rightPageX + MAX_PAGE_WIDTH, rightPageY + rightViewportHeight);
                for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
                    int currentLineY = rightPageY + lineIndex * 9 - scrollOffset;
                    // Only lines overlapping the viewport are drawn.
                    if (currentLineY + 9 > rightPageY && currentLineY < rightPageY + rightViewportHeight) {
                        if (isRightPageLocked) {
                            TextExtractor extractor = new TextExtractor();
                            lines.get(lineIndex).accept(extractor);
                            String rawLineText = extractor.getText();
                            // Locked body lines use the entry seed plus line index times 117, then
                            // are trimmed to the page width.
                            String randomizedLine = scrambleToRunes(rawLineText, getEntrySeed(activeEntry) + lineIndex * 117L, this.field_22787.field_1724.field_6012);
                            guiGraphics.method_51430(this.field_22793, fitRuneLine(randomizedLine, MAX_PAGE_WIDTH), rightPageX, currentLineY, 0xFF554433, false);
                        } else {
                            guiGraphics.method_51430(this.field_22793, lines.get(lineIndex), rightPageX, currentLineY, 0xFF333333, false);
                        }
                    }
                }
                // Ends the right page limit before the scroll bar and header drawing.
                guiGraphics.method_44380();

                // Scroll bar
                if (maxRightScroll > 0 && rightViewportHeight > 0) {
                    // The right scroll bar sits at leftPos + 288, beside the text column.
                    int barX = this.leftPos + 288;
                    int barTrackY = rightPageY;
                    int barTrackHeight = rightViewportHeight;
                    // Same sizing as the left bar, but also capped at the track height; 117
                    // viewport over 189 content gives 72.
                    int thumbHeight = Math.min(barTrackHeight, Math.max(8, (int) ((double) rightViewportHeight / rightContentHeight * barTrackHeight)));
                    // maxRightScroll is known to be positive here, so the division is well
                    // defined.
                    int thumbYOffset = (int) (rightPageScrollAmount / maxRightScroll * (barTrackHeight - thumbHeight));
                    guiGraphics.method_25294(barX, barTrackY + thumbYOffset, barX + 2, barTrackY + thumbYOffset + thumbHeight, 0x88444444);
                }
            } else {
                // A selected header has nothing to scroll, so both sizes are zeroed.
                rightContentHeight = 0;
                rightViewportHeight = 0;
                // Shows the header path in bold, up to three lines, then help text.
                String headerText = activeRow.isSubcategoryHeader ? activeRow.categoryName + " / " + activeRow.subcategoryName : activeRow.categoryName;
                class_2561 categoryHeader = class_2561.method_43470(headerText).method_27692(class_124.field_1067);
                List<class_5481> headerLines = this.field_22793.method_1728(categoryHeader, MAX_PAGE_WIDTH);
                // At most three header lines; longer paths are cut off.
                int headerLineCount = Math.min(3, headerLines.size());

                for (int i = 0; i < headerLineCount; i++) {
                    guiGraphics.method_51430(this.field_22793, headerLines.get(i), rightPageX, rightPageY + i * 9, 0xFF111111, false);
                }
                // Header lines plus 6 pixels of gap before the help text.
                rightPageY += headerLineCount * 9 + 6;

                // Help text depends on header kind and on whether it was expanded when the rows
                // were last rebuilt.
                String helpKey = activeRow.isSubcategoryHeader
                    ? (activeRow.isExpanded ? "gui.travellershandbook.help.subcategory_expanded" : "gui.travellershandbook.help.subcategory_collapsed")
                    : (activeRow.isExpanded ? "gui.travellershandbook.help.expanded" : "gui.travellershandbook.help.collapsed");

                class_2561 helperMsg = class_2561.method_43471(helpKey);
                List<class_5481> lines = this.field_22793.method_1728(helperMsg, MAX_PAGE_WIDTH);
                for (int i = 0; i < lines.size(); i++) {
                    guiGraphics.method_51430(this.field_22793, lines.get(i), rightPageX, rightPageY + i * 9, 0xFF777777, false);
                }
            }
        }
        // Drawn last so it sits on top of the pages.
        renderJournalOverlay(guiGraphics);
    }
    /**
     * Pushes a new matrix state, offsets by 800 on the third axis, draws the overlay and pops, so
     * later drawing is not offset.
     */
    private void renderJournalOverlay(class_332 guiGraphics) {
        //Overlay
        guiGraphics.method_51448().method_22903();
        // The offset is applied only inside this push and pop pair.
        guiGraphics.method_51448().method_46416(0, 0, 800);
        blitWithAlpha(guiGraphics, JOURNAL_OVERLAY_TEXTURE, this.leftPos, this.topPos);
        guiGraphics.method_51448().method_22909();
    }

    /**
     * Enables default blending around the draw so texture alpha shows through, then disables it
     * again.
     */
    private void blitWithAlpha(class_332 guiGraphics, class_2960 texture, int x, int y) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        guiGraphics.method_25290(texture, x, y, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
        guiGraphics.method_51452();
        RenderSystem.disableBlend();
    }
    /**
     * Handles left clicks on index rows; other buttons and clicks elsewhere go to the superclass.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 selects or toggles rows.
        if (button == 0) {
            int leftPageX = this.leftPos + 54;
            int rowStartY = this.topPos + 52;

            // Uses the same bounds as the hover test: x between leftPos + 54 and leftPos + 154,
            // and only the first 10 pixels of a row.
            if (mouseX >= leftPageX && mouseX <= this.leftPos + 154) {
                for (int actualDataIndex = 0; actualDataIndex < visibleRows.size(); actualDataIndex++) {
                    UiRow clickedRow = visibleRows.get(actualDataIndex);
                    int rowTop = rowStartY + visibleRowOffsets.get(actualDataIndex) - (int) leftPageScrollAmount;
                    int rowBottom = rowTop + clickedRow.height;
                    // The row and cursor must both lie inside the 140-pixel viewport so clipped
                    // rows cannot be clicked.
                    if (mouseY >= rowTop && mouseY < rowTop + 10 && mouseY >= rowStartY && mouseY < rowStartY + 140 && rowTop < rowStartY + 140 && rowBottom > rowStartY) {
                        // Any row click resets right page scroll so new content starts at its top.
                        rightPageScrollAmount = 0;
                        if (clickedRow.isHeader) {
                            if (clickedRow.isSubcategoryHeader) {
                                // Clicking a header flips its expansion, keyed by group key for
                                // subcategories and by name for categories.
                                if (expandedSubcategories.contains(clickedRow.groupKey())) {
                                    expandedSubcategories.remove(clickedRow.groupKey());
                                } else {
                                    expandedSubcategories.add(clickedRow.groupKey());
                                }
                            } else {
                                if (expandedCategories.contains(clickedRow.categoryName)) {
                                    expandedCategories.remove(clickedRow.categoryName);
                                } else {
                                    expandedCategories.add(clickedRow.categoryName);
                                }
                            }
                            // The header becomes the selection, then rows are rebuilt, which finds
                            // its new index by group key.
                            selectedGroupKey = clickedRow.groupKey();
                            selectedEntryId = null;
                            rebuildVisibleRows();
                        } else {
                            // Clicking the already selected entry clears the whole selection.
                            if (selectedEntryId != null && clickedRow.entry.id().equals(selectedEntryId)) {
                                selectedRowIndex = -1;
                                selectedEntryId = null;
                                selectedGroupKey = null;
                            } else {
                                // Otherwise the entry is selected and removed from the unread set,
                                // which clears its "!" marker.
                                selectedRowIndex = actualDataIndex;
                                selectedEntryId = clickedRow.entry.id();
                                selectedGroupKey = clickedRow.groupKey();
                                TravellersHandbookClient.UNREAD_ENTRIES_SET.remove(clickedRow.entry.id());
                            }
                        }
                        // A sound plays for every handled row click.
                        this.field_22787.method_1483().method_4873(class_1109.method_4758(class_3417.field_17481, 0.85F));
                        return true;
                    }
                }
            }
        }
        // Clicks that hit no row fall through to the superclass.
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Wheel scrolling: the page under the cursor scrolls 12 pixels per unit, clamped to its limit.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The split between pages is at leftPos + 165.
        int centerCrease = this.leftPos + 165;
        // The left limit comes from totalLeftContentHeight and the 140 viewport; with nothing to
        // scroll the event is passed on.
        if (mouseX >= this.leftPos && mouseX < centerCrease) {
            int leftViewportHeight = 140;
            int maxLeftScroll = Math.max(0, totalLeftContentHeight - leftViewportHeight);
            if (maxLeftScroll > 0) {
                leftPageScrollAmount = class_3532.method_15350(leftPageScrollAmount - verticalAmount * 12, 0, maxLeftScroll);
                return true;
            }
        } else if (mouseX >= centerCrease && mouseX <= this.leftPos + imageWidth) {
            // Uses the heights stored by the last draw, so it only works after a frame has shown
            // an entry.
            int maxRightScroll = Math.max(0, rightContentHeight - rightViewportHeight);
            if (maxRightScroll > 0) {
                rightPageScrollAmount = class_3532.method_15350(rightPageScrollAmount - verticalAmount * 12, 0, maxRightScroll);
                return true;
            }
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }
    /**
     * Pressing the open journal key again closes the screen.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // May be null, so it is checked before matching.
        class_304 openKeyBind = TravellersHandbookClient.getOpenJournalKey();
        if (openKeyBind != null && openKeyBind.method_1417(keyCode, scanCode)) { this.method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    @Override public boolean method_25421() { return false; }

    /**
     * Complete only when at least one entry has requirements and all of those are completed;
     * entries without requirements are ignored.
     */
    private boolean categoryComplete(String categoryName) {
        int requirements = 0; int completed = 0;
        for (JournalNetworkManager.SyncEntry entry : groupedEntries.get(categoryName)) {
            if (entry.hasRequirements()) { requirements++; if (entry.completed()) completed++; }
        }
        // A category with no requirements is never complete, so it shows an unread mark or
        // nothing.
        return requirements > 0 && requirements == completed;
    }
    /**
     * Draws a 6x6 outline ring from four filled rectangles.
     */
    private void drawEmptyCircleMarker(class_332 guiGraphics, int x, int y) {
        int color = 0xFF888888;
        guiGraphics.method_25294(x + 1, y, x + 5, y + 1, color); guiGraphics.method_25294(x, y + 1, x + 1, y + 5, color); guiGraphics.method_25294(x + 5, y + 1, x + 6, y + 5, color); guiGraphics.method_25294(x + 1, y + 5, x + 5, y + 6, color);
    }
    /**
     * Draws a check shape from five small overlapping rectangles.
     */
    private void drawCheckMarker(class_332 guiGraphics, int x, int y) {
        int color = 0xFF3FA34D;
        guiGraphics.method_25294(x, y + 3, x + 2, y + 5, color); guiGraphics.method_25294(x + 1, y + 4, x + 3, y + 6, color); guiGraphics.method_25294(x + 2, y + 3, x + 4, y + 5, color); guiGraphics.method_25294(x + 3, y + 2, x + 5, y + 4, color); guiGraphics.method_25294(x + 4, y + 1, x + 6, y + 3, color);
    }

    /**
     * One line of the left index: a category header, a subcategory header, or one wrapped line of
     * an entry title.
     */
    @Environment(EnvType.CLIENT)
    private static class UiRow {
        /**
         * Empty subcategoryName means the row belongs directly to the category.
         */
        public final String categoryName, subcategoryName;
        public final JournalNetworkManager.SyncEntry entry;
        public final boolean isHeader, isSubcategoryHeader, isExpanded;
        /**
         * Not final because addEntryRows adds 2 to the last line of each title.
         */
        public int height;
        public final class_5481 renderedTextLine;
        /**
         * True for the second and later lines of a title, which skip markers.
         */
        public boolean isTitleExtension = false;

        /**
         * isHeader is derived from entry being null; isSubcategoryHeader also needs a non-empty
         * subcategory.
         */
        public UiRow(String categoryName, String subcategoryName, JournalNetworkManager.SyncEntry entry, boolean isExpanded, class_5481 renderedTextLine, int height) {
            this.categoryName = categoryName; this.subcategoryName = subcategoryName; this.entry = entry; this.isHeader = (entry == null); this.isSubcategoryHeader = isHeader && !subcategoryName.isEmpty(); this.isExpanded = isExpanded; this.renderedTextLine = renderedTextLine; this.height = height;
        }
        /**
         * The category alone when there is no subcategory, else category and subcategory joined by
         * NUL.
         */
        public String groupKey() {
            return subcategoryName.isEmpty() ? categoryName : categoryName + "\0" + subcategoryName;
        }
    }
    /**
     * Applies the rune style, trims the text to maxWidth with the font and rebuilds a line with
     * the same style.
     */
    private class_5481 fitRuneLine(String text, int maxWidth) {
        class_2561 runeLine = class_2561.method_43470(text).method_27694(style -> style.method_27704(class_310.field_1749));
        // Rebuilding keeps the style on the trimmed string, which the plain trimmed result would
        // not carry.
        return class_2561.method_43470(this.field_22793.method_1714(runeLine, maxWidth).getString()).method_10862(runeLine.method_10866()).method_30937();
    }

    /**
     * Maps each character to a rune and each space or . , ! ? to a space, so output length equals
     * input length.
     */
    private String scrambleToRunes(String text, long baseSeed, long currentTick) {
        StringBuilder scrambled = new StringBuilder();
        // The tick is halved so runes change every two ticks; with reduceRuneMotion the pattern
        // stays fixed.
        long animatedTick = TravellersHandbookConfig.reduceRuneMotion ? 0L : currentTick / 2L;
        // One Random reused and reseeded per character, so each rune depends only on its seed.
        Random random = new Random(0L);
        for (int pos = 0; pos < text.length(); pos++) {
            char c = text.charAt(pos);
            // Word gaps and punctuation become spaces so the rune text keeps the shape of the
            // source.
            if (Character.isWhitespace(c) || c == '.' || c == ',' || c == '!' || c == '?') {
                scrambled.append(' ');
            } else {
                // Seed = baseSeed + pos * 19 + animatedTick; at pos 2, baseSeed 146, tick 10 it is
                // 146 + 38 + 5 = 189.
                long uniqueCharSeed = baseSeed + pos * 19L + animatedTick;
                random.setSeed(uniqueCharSeed);
                char rune = RUNES[random.nextInt(RUNES.length)];
                scrambled.append(rune);
            }
        }
        return scrambled.toString();
    }

    // --- Obfuscation Helpers ---
    private String createObfuscatedBody(JournalNetworkManager.SyncEntry entry) {
        Random random = new Random(getEntrySeed(entry) ^ 0x5DEECE66DL);
        // Target length is 190 to 250 characters; words are added until it is reached, so the
        // result can end slightly longer.
        int targetLength = 190 + random.nextInt(61);
        StringBuilder text = new StringBuilder();
        int wordsInSentence = 0;
        while (text.length() < targetLength) {
            // Spaces go between words only, never at the start.
            if (!text.isEmpty()) {
                text.append(' ');
            }
            text.append(createCipherWord(random));
            wordsInSentence++;
            // A fresh threshold of 4 to 10 is drawn after each word; a period closes the sentence
            // when the count reaches it.
            if (wordsInSentence >= 4 + random.nextInt(7)) {
                text.append('.');
                wordsInSentence = 0;
            }
        }
        return text.toString();
    }

    /**
     * Builds one word of alternating consonants and vowels.
     */
    private String createCipherWord(Random random) {
        // One time in ten the word is 6 or 7 letters, otherwise 2 to 5.
        int length = random.nextInt(10) == 0 ? 6 + random.nextInt(2) : 2 + random.nextInt(4);
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Even positions take consonants and odd ones vowels; a 3-letter word is consonant,
            // vowel, consonant.
            String[] letters = i % 2 == 0 ? CIPHER_CONSONANTS : CIPHER_VOWELS;
            word.append(letters[random.nextInt(letters.length)]);
        }
        return word.toString();
    }

    /**
     * Two words from the pool, chosen independently, so both can be the same.
     */
    private String createObfuscatedTitle(JournalNetworkManager.SyncEntry entry) {
        Random random = new Random(getEntrySeed(entry));
        return OBFUSCATED_TITLE_WORDS[random.nextInt(OBFUSCATED_TITLE_WORDS.length)]
            + " "
            + OBFUSCATED_TITLE_WORDS[random.nextInt(OBFUSCATED_TITLE_WORDS.length)];
    }

    /**
     * Objects.hash of one value is 31 plus its hashCode, widened to long; entries with equal ids
     * share a seed.
     */
    private long getEntrySeed(JournalNetworkManager.SyncEntry entry) {
        return Objects.hash(entry.id());
    }

    /**
     * A non-empty display name takes a generic named key; otherwise the key depends on the
     * requirement type.
     */
    private String requirementTranslationKey(JournalRequirement requirement) {
        if (!requirement.displayName().isEmpty()) return "gui.travellershandbook.requirement.named_progress";
        return switch (requirement.type()) {
            case ADVANCEMENT -> "gui.travellershandbook.requirement.advancement_progress";
            case ITEM -> "gui.travellershandbook.requirement.item_progress";
            case STRUCTURE -> "gui.travellershandbook.requirement.structure_progress";
            case ENTRY -> "gui.travellershandbook.requirement.entry_progress";
            case MINE -> "gui.travellershandbook.requirement.mine_progress";
            case CRAFT -> "gui.travellershandbook.requirement.craft_progress";
        };
    }

    /**
     * Resolves the text shown for a requirement, falling back to its raw id whenever no better
     * name is found.
     */
    private class_2561 requirementName(JournalRequirement requirement) {
        if (!requirement.displayName().isEmpty()) return class_2561.method_43470(requirement.displayName());
        // ENTRY requirements show the title of the cached entry with that id, or the id if it is
        // not cached.
        if (requirement.type() == JournalRequirement.Type.ENTRY) {
            return TravellersHandbookClient.CLIENT_ENTRIES_CACHE.stream()
                .filter(entry -> entry.id().equals(requirement.id()))
                .map(JournalNetworkManager.SyncEntry::title)
                .findFirst()
                .map(class_2561::method_43470)
                .orElseGet(() -> class_2561.method_43470(requirement.id()));
        }
        // MINE ids starting with "#" are shown as written; others are looked up in field_41175.
        if (requirement.type() == JournalRequirement.Type.MINE) {
            if (requirement.id().startsWith("#")) {
                return class_2561.method_43470(requirement.id());
            }
            // Parsing or lookup failures are caught and the raw id is shown.
            try {
                class_2960 id = TravellersHandbook.parseId(requirement.id());
                if (class_7923.field_41175.method_10250(id)) {
                    class_2248 block = class_7923.field_41175.method_10223(id);
                    return block.method_9518();
                }
            } catch (Exception ignored) {}
            return class_2561.method_43470(requirement.id());
        }
        // Types other than ITEM and CRAFT that reach here show the raw id.
        if (requirement.type() != JournalRequirement.Type.ITEM && requirement.type() != JournalRequirement.Type.CRAFT) {
            return class_2561.method_43470(requirement.id());
        }
        // ITEM and CRAFT ids are looked up in field_41178; unknown ids or exceptions give the raw
        // id.
        try {
            class_2960 id = TravellersHandbook.parseId(requirement.id());
            if (!class_7923.field_41178.method_10250(id)) return class_2561.method_43470(requirement.id());
            class_1792 item = class_7923.field_41178.method_10223(id);
            return item.method_7848();
        } catch (Exception ignored) {
            return class_2561.method_43470(requirement.id());
        }
    }

    /**
     * Collects the code points of a visited text line into a plain string so it can be scrambled.
     */
    @Environment(EnvType.CLIENT)
    private static class TextExtractor implements class_5224 {
        private final StringBuilder buffer = new StringBuilder();
        /**
         * Returning true keeps the visit going through the whole line.
         */
        public boolean accept(int index, class_2583 style, int codePoint) { buffer.appendCodePoint(codePoint); return true; }
        public String getText() { return buffer.toString(); }
    }
}
