// Stand-in for Minecraft's PackSource (net.minecraft.server.packs.repository.PackSource).
package net.minecraft.server.packs.repository;

import java.util.function.UnaryOperator;
import net.minecraft.network.chat.Component;

public interface PackSource {
    /**
     * Both arguments are ignored here, unlike Minecraft, whose PackSource decorates pack names and
     * reports whether to add packs automatically.
     */
    static PackSource create(UnaryOperator<Component> decorator, boolean shouldAddAutomatically) {
        return new PackSource() {
        };
    }
}
