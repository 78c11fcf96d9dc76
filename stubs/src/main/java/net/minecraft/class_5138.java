// Stand-in for Minecraft's StructureManager (net.minecraft.world.level.StructureManager): the placed structure starts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5138 {
    public final List<class_3449> starts = new ArrayList<>();
    private final class_5455 registries;

    public class_5138(class_5455 registries) {
        this.registries = registries;
    }

    /**
     * Tests only the start's whole box; Minecraft's version needs one of the structure's pieces to
     * contain pos.
     */
    public class_3449 method_57560(class_2338 pos, class_6862<class_3195> tag) {
        var members = registries.method_30530(class_7924.field_41246).method_40266(tag);
        for (class_3449 s : starts)
            if (s.contains(pos) && members.isPresent())
                for (class_6880<class_3195> h : members.get()) if (h.comp_349() == s.structure()) return s;
        return class_3449.INVALID;
    }

    public class_3449 method_38854(class_2338 pos, class_3195 structure) {
        for (class_3449 s : starts) if (s.structure() == structure && s.contains(pos)) return s;
        return class_3449.INVALID;
    }
}
