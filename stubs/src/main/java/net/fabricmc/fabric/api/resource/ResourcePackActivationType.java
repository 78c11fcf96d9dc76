// Stand-in for Fabric API's ResourcePackActivationType (NORMAL: a built-in pack off unless selected).
package net.fabricmc.fabric.api.resource;

/**
 * Only NORMAL; Fabric also has DEFAULT_ENABLED and ALWAYS_ENABLED.
 */
public enum ResourcePackActivationType { NORMAL }
