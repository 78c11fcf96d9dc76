// Stand-in for FML's mod loading and NeoForge's game hooks: the mod of neoforge.mods.toml, its buses, and the events the game fires.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader implements Main.Loader {
    private static final IEventBus GAME = NeoForge.EVENT_BUS;
    private final IEventBus modBus = BusBuilder.builder().build();

    /** The NeoForge client start: the game and console of Main, with this loader. */
    public static void main(String[] args) throws IOException {
        Main.loader = new ModLoader();
        Main.main(args);
    }

    /** Constructs the @Mod class of the mod id, registers the client's @EventBusSubscriber classes, then fires the set-up events. */
    public void init() {
        try {
            URI toml = ClassLoader.getSystemResource("META-INF/neoforge.mods.toml").toURI();
            if (toml.getScheme().equals("jar")) try {
                FileSystems.newFileSystem(toml, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
            }
            Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(Path.of(toml)));
            if (!modId.find()) throw new IllegalStateException("No modId in " + toml);
            List<Class<?>> subscribers = new ArrayList<>();
            for (String name : annotated(Path.of(toml).getParent().getParent())) {
                Class<?> c = Class.forName(name);
                Mod mod = c.getAnnotation(Mod.class);
                // Only a constructor taking just an IEventBus is tried, while FML also accepts mod
                // constructors taking a ModContainer or Dist.
                if (mod != null && mod.value().equals(modId.group(1))) c.getConstructor(IEventBus.class).newInstance(modBus);
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                // Subscribers are kept only when they list Dist.CLIENT, and their modid element is
                // never compared, unlike FML, which registers only those for the running side and
                // this mod's id.
                if (sub != null && List.of(sub.value()).contains(Dist.CLIENT)) subscribers.add(c);
            }
            for (Class<?> c : subscribers) (c.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD ? modBus : GAME).register(c);
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        // Packs are asked for only as SERVER_DATA, whereas NeoForge also fires this event for
        // client resources.
        modBus.post(new AddPackFindersEvent(PackType.SERVER_DATA));
        // Fired once at start-up here, whereas NeoForge fires it on each server data reload.
        GAME.post(new AddReloadListenerEvent());
    }

    /** Names of the classes under root annotated @Mod or @EventBusSubscriber, read from their bytes so no other class is loaded (mixins must not be). */
    private static List<String> annotated(Path root) throws IOException {
        List<String> out = new ArrayList<>();
        List<String> wanted = List.of(Type.getDescriptor(Mod.class), Type.getDescriptor(EventBusSubscriber.class));
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(f)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> wanted.contains(a.desc)))
                    out.add(node.name.replace('/', '.'));
            }
        }
        return out;
    }

    public void started(MinecraftServer server) { GAME.post(new ServerStartedEvent(server)); }
    public void joined(ServerPlayer player, MinecraftServer server) { GAME.post(new PlayerEvent.PlayerLoggedInEvent(player)); }
    public void serverTick(MinecraftServer server) { GAME.post(new ServerTickEvent.Post(server)); }
    public void clientTick(Minecraft client) { GAME.post(new ClientTickEvent.Post()); }
    public void hud(GuiGraphics g, DeltaTracker delta) { GAME.post(new RenderGuiEvent.Post(g, delta)); }
    public void respawned(ServerPlayer old, ServerPlayer fresh) { GAME.post(new PlayerEvent.Clone(fresh, old)); }
    /**
     * No event is posted, whereas NeoForge fires ServerStoppedEvent when the server stops.
     */
    public void stopped(MinecraftServer server) { }

    public void leaving(Minecraft client, MinecraftServer server) {
        GAME.post(new ClientPlayerNetworkEvent.LoggingOut());
        GAME.post(new ServerStoppingEvent(server));
    }
}
