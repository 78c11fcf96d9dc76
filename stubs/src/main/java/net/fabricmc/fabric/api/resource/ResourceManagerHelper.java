// Stand-in for Fabric API's ResourceManagerHelper: server data reload listeners and built-in packs from a mod's resourcepacks/.
package net.fabricmc.fabric.api.resource;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3283;
import net.minecraft.server.MinecraftServer;

public interface ResourceManagerHelper {
    void registerReloadListener(IdentifiableResourceReloadListener listener);

    /** Server data, the only pack type there is here. */
    static ResourceManagerHelper get(class_3264 type) {
        // The pack type is ignored, unlike Fabric, which keeps one helper per type.
        return MinecraftServer.RELOAD_LISTENERS::add;
    }

    /** Pack id "namespace:path", files from resourcepacks/path of the mod; false when the mod has no such pack. */
    static boolean registerBuiltinResourcePack(class_2960 id, ModContainer container, class_2561 displayName, ResourcePackActivationType activationType) {
        String root = "resourcepacks/" + id.method_12832();
        if (ClassLoader.getSystemResource(root + "/pack.mcmeta") == null) return false;
        class_3283.registerBuiltin(id.toString(), root);
        return true;
    }
}
