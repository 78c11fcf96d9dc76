/*
 * Shared by the client tests: clean fails on any MISSING marker or key-like quoted string in a
 * frame, then opens each travellers_handbook texture the frame draws and compares the file's size
 * with the drawn width and height.
 */
package net.selvabex.travellershandbook.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Checks printed frames: no MISSING texture, no untranslated key, the mod's textures as large as drawn. */
final class Frames {
    private static final Pattern KEY = Pattern.compile("\"[a-z0-9_-]+(\\.[a-z0-9_-]+)+\"");
    private static final Pattern OWN = Pattern.compile("texture travellers_handbook:(\\S+) -?\\d+ -?\\d+ (\\d+) (\\d+)");

    static String clean(String out) {
        assertFalse(out.contains("MISSING") || KEY.matcher(out).find(), out);
        for (Matcher m = OWN.matcher(out); m.find(); ) {
            try (DataInputStream in = new DataInputStream(Frames.class.getResourceAsStream("/assets/travellers_handbook/" + m.group(1)))) {
                // For a PNG the 16 skipped bytes are the signature and the header chunk's length
                // and type, leaving width then height; th_book_item_1x.png drawn at 16 16, for
                // example, must be 16x16.
                in.skipNBytes(16);
                assertEquals(m.group(2) + "x" + m.group(3), in.readInt() + "x" + in.readInt(), m.group(1));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return out;
    }
}
