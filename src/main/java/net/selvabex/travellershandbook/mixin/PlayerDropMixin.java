/*
 * Hooks the return of method_7329 on class_1657 and flags the class_1542 it returns as dropped by
 * a player, through QuestItemEntityAccess.
 */
package net.selvabex.travellershandbook.mixin;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.selvabex.travellershandbook.progression.QuestItemEntityAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Items a player drops stop counting toward pickup quests.
 */
@Mixin(class_1657.class)
public abstract class PlayerDropMixin {
    @Inject(method = "method_7329", at = @At("RETURN"))
    private void travellersHandbook$markDropped(class_1799 stack, boolean throwRandomly, boolean retainOwnership, CallbackInfoReturnable<class_1542> callback) {
        // A null return means the call produced no entity, so there is nothing to mark.
        if (callback.getReturnValue() != null) {
            ((QuestItemEntityAccess) callback.getReturnValue()).markPlayerDropped();
        }
    }
}
