/*
 * Tracks how many items in each class_1542 stack still count toward quest progress, and moves that
 * count along with the items. A pickup snapshots the stack at HEAD, works out after the inventory
 * insert how many items and how many eligible items left the stack, and reports the eligible part
 * to JournalProgressManager at TAIL. Merges shift eligibility with the items they transfer, copies
 * inherit it, and the value is saved to and loaded from the entity's tag data. A negative count
 * means unset, and then the whole stack is treated as eligible.
 */
package net.selvabex.travellershandbook.mixin;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.selvabex.travellershandbook.progression.JournalProgressManager;
import net.selvabex.travellershandbook.progression.QuestItemEntityAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1542.class)
public abstract class ItemEntityQuestMixin implements QuestItemEntityAccess {
    @Unique
    private static final String travellersHandbook$questEligibleTag = "TravellersHandbookQuestEligible";

    /**
     * -1 marks the unset state; setQuestEligibleCount clamps to zero or more, so only loading data
     * without the tag brings the field back to unset.
     */
    @Unique
    private int travellersHandbook$questEligibleCount = -1;

    @Unique
    private class_1792 travellersHandbook$pickupItem;

    /**
     * Holds the eligible count taken at HEAD; the insert hook then overwrites it with the eligible
     * count actually picked up, which TAIL reports.
     */
    @Unique
    private int travellersHandbook$pickupEligibleCount;

    @Unique
    private int travellersHandbook$pickupInitialCount;

    /**
     * Set only by the after-insert hook and cleared at HEAD and TAIL, so TAIL reports only when
     * the insert point was reached during the same call.
     */
    @Unique
    private boolean travellersHandbook$recordPickup;

    @Override
    public int getQuestEligibleCount() {
        class_1542 itemEntity = (class_1542) (Object) this;
        // When method_7960 reports true, the stack counts as zero.
        int stackCount = itemEntity.method_6983().method_7960() ? 0 : itemEntity.method_6983().method_7947();
        if (travellersHandbook$questEligibleCount < 0) {
            return stackCount;
        }
        // The stored count is capped by the live stack size: a stored 10 with 6 items left gives
        // 6.
        return Math.min(stackCount, travellersHandbook$questEligibleCount);
    }

    @Override
    public void setQuestEligibleCount(int count) {
        travellersHandbook$questEligibleCount = Math.max(0, count);
    }

    @Inject(method = "method_5694", at = @At("HEAD"))
    private void travellersHandbook$beginItemPickup(class_1657 player, CallbackInfo callback) {
        travellersHandbook$recordPickup = false;
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }

        class_1542 itemEntity = (class_1542) (Object) this;
        class_1799 stack = itemEntity.method_6983();
        travellersHandbook$pickupItem = stack.method_7909();
        travellersHandbook$pickupInitialCount = stack.method_7947();
        travellersHandbook$pickupEligibleCount = getQuestEligibleCount();
        JournalProgressManager.beginItemPickup(serverPlayer, travellersHandbook$pickupItem);
    }

    @Inject(method = "method_5694", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1661;method_7394(Lnet/minecraft/class_1799;)Z", shift = At.Shift.AFTER))
    private void travellersHandbook$recordPickupAfterInventory(class_1657 player, CallbackInfo callback) {
        if (!(player instanceof class_3222)) {
            return;
        }

        class_1542 itemEntity = (class_1542) (Object) this;
        int remainingCount = itemEntity.method_6983().method_7960() ? 0 : itemEntity.method_6983().method_7947();
        // Worked example: 10 items with 4 eligible and 7 left after the insert gives pickedUp 3
        // and eligible picked 3, and the entity keeps 1 eligible, so eligible items count as taken
        // first. The clamp keeps pickedUp at zero if the stack grew.
        int pickedUpCount = Math.max(0, travellersHandbook$pickupInitialCount - remainingCount);
        int pickedUpEligibleCount = Math.min(travellersHandbook$pickupEligibleCount, pickedUpCount);
        setQuestEligibleCount(travellersHandbook$pickupEligibleCount - pickedUpEligibleCount);
        travellersHandbook$pickupEligibleCount = pickedUpEligibleCount;
        travellersHandbook$recordPickup = true;
    }

    @Inject(method = "method_5694", at = @At("TAIL"))
    private void travellersHandbook$finishItemPickup(class_1657 player, CallbackInfo callback) {
        if (travellersHandbook$recordPickup && player instanceof class_3222 serverPlayer) {
            JournalProgressManager.recordItemPickup(serverPlayer, travellersHandbook$pickupItem, travellersHandbook$pickupEligibleCount);
        }

        travellersHandbook$recordPickup = false;
    }

    /**
     * An unset count is saved as the full stack size, so after a reload the entity carries an
     * explicit count instead of the unset marker.
     */
    @Inject(method = "method_5652", at = @At("TAIL"))
    private void travellersHandbook$saveQuestEligibleCount(class_2487 data, CallbackInfo callback) {
        int count = travellersHandbook$questEligibleCount;
        if (count < 0) {
            count = ((class_1542) (Object) this).method_6983().method_7947();
        }

        data.method_10569(travellersHandbook$questEligibleTag, Math.max(0, count));
    }

    /**
     * A missing tag, or one of another type, restores the unset state.
     */
    @Inject(method = "method_5749", at = @At("TAIL"))
    private void travellersHandbook$loadQuestEligibleCount(class_2487 data, CallbackInfo callback) {
        // 3 is the NBT int tag type
        travellersHandbook$questEligibleCount = data.method_10573(travellersHandbook$questEligibleTag, 3)
                ? Math.max(0, data.method_10550(travellersHandbook$questEligibleTag)) : -1;
    }

    /**
     * The returned copy inherits this entity's effective count, already capped by this stack's
     * size.
     */
    @Inject(method = "method_29271", at = @At("RETURN"))
    private void travellersHandbook$copyQuestEligibleCount(CallbackInfoReturnable<class_1542> callback) {
        class_1542 copy = callback.getReturnValue();
        if (copy != null) {
            ((QuestItemEntityAccess) copy).setQuestEligibleCount(getQuestEligibleCount());
        }
    }

    @Inject(method = "method_18006", at = @At("HEAD"))
    private static void travellersHandbook$prepareMerge(
            class_1542 first,
            class_1799 firstStack,
            class_1542 second,
            class_1799 secondStack,
            CallbackInfo callback
    ) {
        // Worked example: first holds 10 with method_7914 of 64, and second holds 20 with 5
        // eligible. Space is 54 and transferred is 20, so all 5 eligible move to first. A negative
        // space moves eligibility the other way, from first to second, for up to -transferred
        // items.
        int space = Math.min(firstStack.method_7914(), 64) - firstStack.method_7947();
        int transferred = Math.min(space, secondStack.method_7947());
        QuestItemEntityAccess firstQuest = (QuestItemEntityAccess) first;
        QuestItemEntityAccess secondQuest = (QuestItemEntityAccess) second;
        int firstEligible = firstQuest.getQuestEligibleCount();
        int secondEligible = secondQuest.getQuestEligibleCount();

        if (transferred >= 0) {
            int eligibleTransfer = Math.min(secondEligible, transferred);
            firstQuest.setQuestEligibleCount(firstEligible + eligibleTransfer);
            secondQuest.setQuestEligibleCount(secondEligible - eligibleTransfer);
        } else {
            int eligibleTransfer = Math.min(firstEligible, -transferred);
            firstQuest.setQuestEligibleCount(firstEligible - eligibleTransfer);
            secondQuest.setQuestEligibleCount(secondEligible + eligibleTransfer);
        }
    }

    @Inject(method = "method_18006", at = @At("TAIL"))
    private static void travellersHandbook$validateMerge(
            class_1542 first,
            class_1799 firstStack,
            class_1542 second,
            class_1799 secondStack,
            CallbackInfo callback
    ) {
        // After the merge, re-setting each count from its getter caps it by the new stack sizes
        // and replaces any unset marker with an explicit number.
        QuestItemEntityAccess firstQuest = (QuestItemEntityAccess) first;
        QuestItemEntityAccess secondQuest = (QuestItemEntityAccess) second;
        firstQuest.setQuestEligibleCount(firstQuest.getQuestEligibleCount());
        secondQuest.setQuestEligibleCount(secondQuest.getQuestEligibleCount());
    }
}
