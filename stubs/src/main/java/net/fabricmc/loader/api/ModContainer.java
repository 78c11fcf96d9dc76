// Stand-in for Fabric Loader's ModContainer (one mod read from its fabric.mod.json).
package net.fabricmc.loader.api;

public interface ModContainer {
    String getId();
}
