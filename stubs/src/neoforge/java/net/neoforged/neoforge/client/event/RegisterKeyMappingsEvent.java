// Stand-in for NeoForge's RegisterKeyMappingsEvent (net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent): adds key mappings to the client.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        Minecraft.KEY_MAPPINGS.add(key);
    }
}
