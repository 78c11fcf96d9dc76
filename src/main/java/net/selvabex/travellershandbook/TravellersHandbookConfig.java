/*
 * Declares the user-editable settings as static volatile fields that MidnightConfig loads, and
 * that the client reads directly.
 */
package net.selvabex.travellershandbook;

import eu.midnightdust.lib.config.MidnightConfig;

public class TravellersHandbookConfig extends MidnightConfig {
    @Entry public static volatile boolean loadDefaultEntries = true;
    @Entry public static volatile boolean reduceRuneMotion = false;
    @Entry public static volatile boolean hideLockedCategories = false;
    /**
     * The min = 0 bound applies to the config entry, and readers also clamp the value with
     * Math.max(0, ...).
     */
    @Entry(min = 0) public static volatile int entryToastDelayTicks = 100;
}
