/*
 * Draws a journal toast on the advancement background sprite, with a green title, a white
 * description and the book icon. The width is fixed at construction from the text widths.
 * method_1986 draws every frame and returns one visibility value once timeSinceShow reaches 15000
 * and the other before that.
 */
package net.selvabex.travellershandbook.client.toast;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_368;
import net.minecraft.class_374;
import net.selvabex.travellershandbook.TravellersHandbook;

@Environment(EnvType.CLIENT)
public class JournalToast implements class_368 {
    private static final class_2960 TEXTURE = class_2960.method_60656("toast/advancement");
    private static final class_2960 ICON_TEXTURE = TravellersHandbook.id("textures/item/th_book_item_1x.png");

    private final class_2561 title;
    private final class_2561 description;
    private final int calculatedWidth;

    public JournalToast(class_2561 title, class_2561 description, class_327 font) {
        this.title = title;
        this.description = description;

        int titleWidth = font.method_27525(title);
        int descWidth = font.method_27525(description);
        // The 40 covers the 30-pixel text inset plus a margin; e.g. a 150-wide title gives 190,
        // while short text stays at the 160 minimum.
        int requiredTextWidth = Math.max(titleWidth, descWidth) + 40;
        this.calculatedWidth = Math.max(160, requiredTextWidth);
    }

    @Override
    public int method_29049() {
        return calculatedWidth;
    }

    @Override
    public class_368.class_369 method_1986(class_332 guiGraphics, class_374 toastComponent, long timeSinceShow) {
        // Background sprite sized to the whole toast
        guiGraphics.method_52706(TEXTURE, 0, 0, method_29049(), method_29050());

        // Text starts at x=30 to clear the 16-pixel icon drawn at x=8.
        guiGraphics.method_51439(toastComponent.method_1995().field_1772, title, 30, 7, 0xFF55FF55, false);

        guiGraphics.method_51439(toastComponent.method_1995().field_1772, description, 30, 18, 0xFFFFFFFF, false);

        // 16x16 icon at pixel 8, 8
        guiGraphics.method_25290(ICON_TEXTURE, 8, 8, 0.0F, 0.0F, 16, 16, 16, 16);

        // The toast is kept until timeSinceShow reaches 15000, whatever the text length.
        return timeSinceShow >= 15000 ? class_368.class_369.field_2209 : class_368.class_369.field_2210;
    }
}
