// Stand-in for Minecraft's Stats (net.minecraft.stats.Stats).
package net.minecraft;

import java.util.List;

public final class class_3468 {
    public static final class_3448<class_2248> field_15427 = new class_3448<>("mined", class_7923.field_41175);
    public static final class_3448<class_1792> field_15370 = new class_3448<>("crafted", class_7923.field_41178);
    public static final class_3448<class_1792> field_15392 = new class_3448<>("picked_up", class_7923.field_41178);
    /**
     * Only three types here; Minecraft's Stats has more, such as custom and used.
     */
    public static final List<class_3448<?>> TYPES = List.of(field_15427, field_15370, field_15392);

    private class_3468() {
    }
}
