// Stand-in for Minecraft's AdvancementProgress (net.minecraft.advancements.AdvancementProgress): done when all criteria are done.
package net.minecraft;

import java.util.List;
import java.util.Set;

public class class_167 {
    private final List<String> criteria;
    private final Set<String> done;

    public class_167(List<String> criteria, Set<String> done) {
        this.criteria = criteria;
        this.done = done;
    }

    public boolean method_740() {
        // Every criterion is required, while Minecraft also allows either-or criterion groups.
        return !criteria.isEmpty() && done.containsAll(criteria);
    }

    public boolean grant(String criterion) {
        return criteria.contains(criterion) && done.add(criterion);
    }

    public boolean revoke(String criterion) {
        return done.remove(criterion);
    }
}
