/*
 * Draws a pulsing book icon with a "Press [key]" hint near the bottom centre until the player is
 * known to have opened the journal. The opened flag comes from the server sync through
 * setJournalOpened, and it is set locally on a key press or whenever a JournalScreen is showing.
 * Nothing is drawn until the sync has loaded that flag. TravellersHandbookClient.tick updates the
 * pickup fields every tick and calls resetForWorld when there is no player.
 */
package net.selvabex.travellershandbook.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.selvabex.travellershandbook.TravellersHandbook;
import net.selvabex.travellershandbook.client.TravellersHandbookClient;
import net.selvabex.travellershandbook.client.screen.JournalScreen;

@Environment(EnvType.CLIENT)
public class JournalTutorialOverlay {
    private static final class_2960 ICON_TEXTURE = TravellersHandbook.id("textures/item/th_book_item_1x.png");
    private static boolean hasOpenedJournal = false;
    /**
     * Stays false until the first sync, so the hint never shows before the server has said whether
     * the journal was opened.
     */
    private static boolean journalStateLoaded = false;
    /**
     * With -100, the 100-tick quiet window is already over at tick 0, because 0 - (-100) = 100 is
     * not below 100.
     */
    public static int lastPickupTime = -100;
    public static int lastInventoryCount = 0;

    public static void setJournalOpened(boolean opened) {
        hasOpenedJournal = opened;
        journalStateLoaded = true;
    }

    public static void markJournalOpened() {
        setJournalOpened(true);
    }

    public static void resetForWorld() {
        hasOpenedJournal = false;
        journalStateLoaded = false;
        lastPickupTime = -100;
        lastInventoryCount = 0;
    }

    public static void render(class_332 guiGraphics, float partialTick) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1690.field_1842 || !journalStateLoaded || hasOpenedJournal) {
            return;
        }
        if (mc.field_1755 != null) {
            // An open JournalScreen counts as opened even if the key wasn't used, and any other
            // screen only hides the hint.
            if (mc.field_1755 instanceof JournalScreen) {
                markJournalOpened();
            }
            return;
        }
        boolean holdingMainHand = !mc.field_1724.method_6047().method_7960();
        boolean holdingOffhand = !mc.field_1724.method_6079().method_7960();
        // The hint is shown only while both hands are empty.
        if (holdingMainHand || holdingOffhand) {
            return;
        }
        long currentTick = mc.field_1724.field_6012;
        long ticksSincePickup = currentTick - lastPickupTime;
        // Hidden for 100 ticks after a pickup; e.g. a pickup at tick 500 hides it through tick
        // 599. A negative difference does not hide it.
        if (ticksSincePickup >= 0 && ticksSincePickup < 100) {
            return;
        }

        // FADE LOGIC
        float totalTicks = mc.field_1724.field_6012 + partialTick;
        // Alpha swings between 0.15 and 1.0 (0.575 ± 0.425), with a period of about 2π/0.12 ≈ 52
        // ticks.
        float alpha = 0.575f + (float) (Math.sin(totalTicks * 0.12f) * 0.425f);
        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();
        int iconSize = 16;
        int xPos = (screenWidth / 2) - (iconSize / 2);
        int yPos = (screenHeight - 52);
        class_327 font = mc.field_1772;
        String keyName = "N";
        if (TravellersHandbookClient.getOpenJournalKey() != null) {
            keyName = TravellersHandbookClient.getOpenJournalKey().method_16007().getString().toUpperCase();
        }
        class_2561 text = class_2561.method_43470("Press [" + keyName + "]");
        int textWidth = font.method_27525(text);
        int textX = (screenWidth / 2) - (textWidth / 2);
        int textY = yPos - 10;

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);

        // Draw Texture & Text
        guiGraphics.method_25290(ICON_TEXTURE, xPos, yPos, 0.0F, 0.0F, iconSize, iconSize, iconSize, iconSize);
        // Puts the alpha in the top byte of white ARGB; alpha 1.0 gives 255 << 24 | 0xFFFFFF =
        // 0xFFFFFFFF.
        int textAlphaColor = ((int) (alpha * 255.0F) << 24) | 0xFFFFFF;
        guiGraphics.method_51439(font, text, textX, textY, textAlphaColor, true);

        // Reset
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The shader colour was set back to opaque white above so the pulse doesn't tint later HUD
        // drawing, and blending is turned off last.
        RenderSystem.disableBlend();
    }
}
