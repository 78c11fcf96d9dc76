/*
 * Holds an item entity's quest-eligible count, which player drops reset to zero.
 */
package net.selvabex.travellershandbook.progression;

public interface QuestItemEntityAccess {
    int getQuestEligibleCount();

    void setQuestEligibleCount(int count);

    default void markPlayerDropped() {
        setQuestEligibleCount(0);
    }
}
