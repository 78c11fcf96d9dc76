/*
 * Forwards a stat set on a class_3442 to JournalProgressManager.onStatAwarded whenever the player
 * is a class_3222, passing the stat but not its new value.
 */
package net.selvabex.travellershandbook.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_3442;
import net.minecraft.class_3445;
import net.selvabex.travellershandbook.progression.JournalProgressManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mined and crafted counts are evaluated as soon as the statistic changes.
 */
@Mixin(class_3442.class)
public abstract class StatsCounterMixin {
    /**
     * TAIL runs the hook after the method body, so the stat has already been set when the manager
     * is called.
     */
    @Inject(method = "method_15023", at = @At("TAIL"))
    private void travellersHandbook$onStatSet(class_1657 player, class_3445<?> stat, int value, CallbackInfo callback) {
        if (player instanceof class_3222 serverPlayer) {
            JournalProgressManager.onStatAwarded(serverPlayer, stat);
        }
    }
}
