// Stand-in for Minecraft's ServerPlayer (net.minecraft.server.level.ServerPlayer).
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public class_3244 field_13987;
    private final class_3442 stats;
    private final class_2985 advancements;

    public class_3222(MinecraftServer server, class_3218 level, UUID uuid) {
        super(level, uuid);
        stats = server.method_3760().stats(uuid);
        advancements = server.method_3760().advancements(this);
    }

    public class_2985 method_14236() {
        return advancements;
    }

    public class_3442 method_14248() {
        return stats;
    }

    public class_3218 method_51469() {
        return level;
    }

    @Override
    public void awardStat(class_3445<?> stat, int amount) {
        stats.increment(this, stat, amount);
    }
}
