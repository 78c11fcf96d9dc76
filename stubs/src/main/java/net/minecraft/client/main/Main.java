// Stand-in for Minecraft's client start (net.minecraft.client.main.Main) with Fabric's (or another loader's) entrypoints and a text console.
package net.minecraft.client.main;

import eu.midnightdust.lib.config.MidnightConfig;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_2985;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

public final class Main {
    /** The mod loader's part of the game; Fabric's unless a start sets another before the game starts. */
    public static Loader loader = new Fabric();
    private static boolean modsInitialized;
    private final Path gameDir;
    private final PrintStream out;
    /**
     * The partial tick is always 0 here, where the game's DeltaTracker gives the fraction of the
     * current tick that has passed.
     */
    private final class_9779 delta = ignoreFreeze -> 0f;
    private class_310 client;
    private MinecraftServer server;
    private class_3222 player;
    private long ticks;

    public Main(Path gameDir, PrintStream out) {
        this.gameDir = gameDir.toAbsolutePath();
        this.out = out;
    }

    /**
     * Takes only the game directory as its first argument (default run) and drives the game from
     * console lines on standard input, where the game's Main parses launch options and opens a
     * window.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean running = true;
        for (String line; running && (line = in.readLine()) != null; ) running = game.run(line);
        if (running) game.run("stop");
        System.exit(0);
    }

    public class_310 client() { return client; }
    public MinecraftServer server() { return server; }
    public class_3222 player() { return player; }

    /** Mods' main then client entrypoints (once per JVM), the client, then the world. */
    public void start() {
        FabricLoader.Impl.gameDir = gameDir;
        try {
            Files.createDirectories(gameDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (!modsInitialized) {
            modsInitialized = true;
            loader.init();
        }
        client = new class_310(gameDir);
        class_2985.DISPLAY_DONE = adv -> adv.comp_1920().comp_1913().ifPresent(d -> client.showAdvancementToast(d.title()));
        join();
    }

    /** Starts the integrated server on <gameDir>/world and joins the local player. */
    public void join() {
        if (server != null) throw new IllegalArgumentException("Already in a world");
        server = new MinecraftServer(gameDir.resolve("world"));
        server.startServer();
        loader.started(server);
        setPlayer(server.placeNewPlayer());
        loader.joined(player, server);
        out.println("Player " + player.method_5667() + " joined the world " + gameDir.resolve("world"));
    }

    /** The client disconnects, then the server stops and saves. */
    public void quit() {
        if (server == null) throw new IllegalArgumentException("Not in a world");
        client.disconnect();
        loader.leaving(client, server);
        PayloadTypeRegistry.Channel.S2C.clear();
        PayloadTypeRegistry.Channel.C2S.clear();
        server.stopServer();
        loader.stopped(server);
        server = null;
        player = null;
        out.println("Left the world; saved.");
    }

    /** One tick: server tick, packets delivered, client tick, then a frame. */
    public void tick() {
        // Time moves only when this method is called, and server and client tick in turn on one
        // thread; in the game the integrated server ticks on its own thread at 20 ticks per
        // second.
        if (server != null) {
            server.tickServer();
            loader.serverTick(server);
            copyInventory();
            ServerPlayNetworking.deliver(player);
            ClientPlayNetworking.deliver(client);
        }
        client.clientTick();
        loader.clientTick(client);
        client.renderFrame(g -> loader.hud(g, delta));
        ticks++;
    }

    private void setPlayer(class_3222 p) {
        player = p;
        client.field_1724 = new class_746(p.method_5667());
        copyInventory();
    }

    /**
     * Copies the server player's slots and selected slot straight into the client player, where
     * the game syncs the inventory through packets.
     */
    private void copyInventory() {
        if (client.field_1724 == null) return;
        class_1661 from = player.method_31548(), to = client.field_1724.method_31548();
        for (int i = 0; i < from.method_5439(); i++) to.method_5447(i, from.method_5438(i));
        to.field_7545 = from.field_7545;
    }

    /** Runs one console command, printing a confirmation or an error; false once the game should exit. */
    public boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty()) return true;
        try {
            return command(a);
        } catch (IllegalArgumentException e) {
            out.println("Error: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace(out);
            out.println("Error: " + e);
        }
        return true;
    }

    private boolean command(String[] a) {
        String c = a[0];
        switch (c) {
            case "tick" -> {
                int n = a.length > 1 ? num(a[1]) : 1;
                for (int i = 0; i < n; i++) tick();
                out.println("Ticked " + n + " (tick " + ticks + ")");
            }
            case "screen" -> {
                out.println("Frame (" + client.lastFrame().size() + " draw calls):");
                client.lastFrame().forEach(out::println);
            }
            case "key" -> {
                args(a, 2, "key <name>");
                client.pressKey(class_310.keyCode(a[1]));
                out.println("Pressed " + a[1].toUpperCase());
            }
            case "click" -> {
                args(a, 3, "click <x> <y>");
                client.click(dbl(a[1]), dbl(a[2]));
                out.println("Clicked " + a[1] + " " + a[2]);
            }
            case "scroll" -> {
                args(a, 4, "scroll <x> <y> <amount>");
                client.scroll(dbl(a[1]), dbl(a[2]), dbl(a[3]));
                out.println("Scrolled " + a[3] + " at " + a[1] + " " + a[2]);
            }
            case "config" -> {
                args(a, 3, "config <field> <value>");
                out.println("Config " + MidnightConfig.set(a[1], a[2]));
            }
            case "quit" -> quit();
            case "join" -> join();
            case "stop" -> {
                if (server != null) quit();
                out.println("Stopped.");
                return false;
            }
            default -> world(c, a);
        }
        return true;
    }

    /** Commands that need the world. */
    private void world(String c, String[] a) {
        if (server == null) throw new IllegalArgumentException(known(c) ? "Not in a world (use join)" : "Unknown command: " + c);
        switch (c) {
            case "spawn" -> {
                args(a, 2, "spawn <item> [count]");
                server.spawnItem(player, a[1], count(a, 2));
                out.println("Spawned " + count(a, 2) + " " + a[1]);
            }
            case "drop" -> {
                args(a, 2, "drop <item> [count]");
                server.dropItem(player, a[1], count(a, 2));
                out.println("Dropped " + count(a, 2) + " " + a[1]);
            }
            case "select" -> {
                args(a, 2, "select <slot>");
                int slot = num(a[1]);
                if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot must be 0-8");
                player.method_31548().field_7545 = slot;
                copyInventory();
                out.println("Selected slot " + slot);
            }
            case "mine" -> {
                args(a, 2, "mine <block> [count]");
                server.mine(player, a[1], count(a, 2));
                out.println("Mined " + count(a, 2) + " " + a[1]);
            }
            case "craft" -> {
                args(a, 2, "craft <item> [count]");
                server.craft(player, a[1], count(a, 2));
                out.println("Crafted " + count(a, 2) + " " + a[1]);
            }
            case "advancement" -> {
                args(a, 3, "advancement grant|revoke <id> [criterion]");
                if (!a[1].equals("grant") && !a[1].equals("revoke")) throw new IllegalArgumentException("Use advancement grant|revoke <id> [criterion]");
                server.advancement(player, a[1].equals("grant"), a[2], a.length > 3 ? a[3] : null);
                out.println((a[1].equals("grant") ? "Granted " : "Revoked ") + a[2] + (a.length > 3 ? " " + a[3] : ""));
            }
            case "place" -> {
                args(a, 2, "place <structure> [radius]");
                int radius = a.length > 2 ? num(a[2]) : 16;
                server.placeStructure(player, a[1], radius);
                out.println("Placed " + a[1] + " (radius " + radius + ")");
            }
            case "tp" -> {
                args(a, 4, "tp <x> <y> <z>");
                server.teleport(player, num(a[1]), num(a[2]), num(a[3]));
                out.println("Teleported to " + a[1] + " " + a[2] + " " + a[3]);
            }
            case "reload" -> {
                server.reloadPacks();
                out.println("Reloaded data packs");
            }
            case "kill" -> {
                class_3222 old = player;
                class_3222 fresh = server.respawn(old);
                setPlayer(fresh);
                loader.respawned(old, fresh);
                out.println("Player died and respawned");
            }
            default -> throw new IllegalArgumentException("Unknown command: " + c);
        }
    }

    /** What a mod loader does at each step of the game. */
    public interface Loader {
        void init();
        void started(MinecraftServer server);
        void joined(class_3222 player, MinecraftServer server);
        void serverTick(MinecraftServer server);
        void clientTick(class_310 client);
        void hud(class_332 g, class_9779 delta);
        void respawned(class_3222 old, class_3222 fresh);
        /** The client has disconnected; the server stops next. */
        void leaving(class_310 client, MinecraftServer server);
        void stopped(MinecraftServer server);
    }

    /** Fabric: the mods' main then client entrypoints, and Fabric API's events. */
    static final class Fabric implements Loader {
        public void init() {
            FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        }
        public void started(MinecraftServer server) { ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server); }
        public void joined(class_3222 player, MinecraftServer server) {
            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, payload -> ServerPlayNetworking.send(player, payload), server);
        }
        public void serverTick(MinecraftServer server) { ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server); }
        public void clientTick(class_310 client) { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client); }
        public void hud(class_332 g, class_9779 delta) { HudRenderCallback.EVENT.invoker().onHudRender(g, delta); }
        /**
         * Fires only COPY_FROM, with alive false; Fabric API also fires AFTER_RESPAWN once a
         * player has respawned.
         */
        public void respawned(class_3222 old, class_3222 fresh) { ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, fresh, false); }
        /**
         * Passes a new, empty packet listener rather than the connection the client used.
         */
        public void leaving(class_310 client, MinecraftServer server) { ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client); }
        public void stopped(MinecraftServer server) { ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server); }
    }

    private static boolean known(String c) {
        return java.util.Set.of("spawn", "drop", "select", "mine", "craft", "advancement", "place", "tp", "reload", "kill").contains(c);
    }

    private static void args(String[] a, int n, String usage) {
        if (a.length < n) throw new IllegalArgumentException("Usage: " + usage);
    }

    private static int count(String[] a, int i) {
        int n = a.length > i ? num(a[i]) : 1;
        if (n < 1) throw new IllegalArgumentException("Count must be at least 1");
        return n;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a whole number: " + s);
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a number: " + s);
        }
    }
}
