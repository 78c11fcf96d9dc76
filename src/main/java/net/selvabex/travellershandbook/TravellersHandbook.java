/*
 * Holds the mod id and shared logger, builds this mod's namespaced identifiers from the id, parses
 * full id strings, and registers the settings class with MidnightConfig when initialize runs.
 */
package net.selvabex.travellershandbook;

import eu.midnightdust.lib.config.MidnightConfig;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TravellersHandbook {
    public static final String MOD_ID = "travellers_handbook";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private TravellersHandbook() {
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    public static class_2960 parseId(String id) {
        return class_2960.method_60654(id);
    }

    public static void initialize() {
        MidnightConfig.init(MOD_ID, TravellersHandbookConfig.class);
        LOGGER.info("I used to be a traveller like you, until I took a handbook to the knee.");
    }
}
