// Stand-in for NeoForge's AddPackFindersEvent (net.neoforged.neoforge.event.AddPackFindersEvent): built-in packs from a mod's resources.
package net.neoforged.neoforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;

public class AddPackFindersEvent extends Event {
    private final PackType packType;

    public AddPackFindersEvent(PackType packType) {
        this.packType = packType;
    }

    public PackType getPackType() {
        return packType;
    }

    /** Pack id "mod/" + location, files from the location's path in the mod's resources. */
    public void addPackFinders(ResourceLocation packLocation, PackType packType, Component packNameDisplay, PackSource packSource,
                               boolean alwaysActive, Pack.Position packPosition) {
        // Type, name, source, alwaysActive and position are ignored, though NeoForge uses them.
        PackRepository.registerBuiltin("mod/" + packLocation, packLocation.getPath());
    }
}
