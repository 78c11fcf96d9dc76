/*
 * Two hooks inject at the end of method_12878 and method_12883 and pass the shadowed field_13391,
 * together with each method's boolean result, to JournalProgressManager.refresh. Journal progress
 * is therefore re-evaluated whenever either call returns normally.
 */
package net.selvabex.travellershandbook.mixin;

import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.class_8779;
import net.selvabex.travellershandbook.progression.JournalProgressManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2985.class)
public class PlayerAdvancementMixin {
    @Shadow
    private class_3222 field_13391;

    @Inject(method = "method_12878", at = @At("TAIL"))
    private void onAdvancementAwarded(class_8779 advancement, String criterion, CallbackInfoReturnable<Boolean> callback) {
        // The boolean result is passed through unchanged, and refresh decides how to treat a false
        // value.
        JournalProgressManager.refresh(field_13391, callback.getReturnValue());
    }

    @Inject(method = "method_12883", at = @At("TAIL"))
    private void onAdvancementRevoked(class_8779 advancement, String criterion, CallbackInfoReturnable<Boolean> callback) {
        JournalProgressManager.refresh(field_13391, callback.getReturnValue());
    }
}
