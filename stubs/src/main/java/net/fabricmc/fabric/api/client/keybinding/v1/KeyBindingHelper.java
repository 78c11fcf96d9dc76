// Stand-in for Fabric API's KeyBindingHelper: adds the key mapping to the client's list.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        if (class_310.KEY_MAPPINGS.contains(keyBinding)) throw new IllegalArgumentException("Key mapping registered twice");
        class_310.KEY_MAPPINGS.add(keyBinding);
        return keyBinding;
    }
}
