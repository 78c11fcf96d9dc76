// Stand-in for Minecraft's client (net.minecraft.client.Minecraft): one window, screen, key mappings, toasts and tasks.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class class_310 implements Executor {
    public static final class_2960 field_1749 = class_2960.method_60656("alt");
    public static final List<class_304> KEY_MAPPINGS = new ArrayList<>();
    private static class_310 instance;

    public final Path gameDir;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1144 sounds = new class_1144();
    private final class_374 toasts = new class_374(this);
    private final class_1041 window = new class_1041();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private List<String> frame = List.of();
    private double mouseX = -1, mouseY = -1;

    public class_310(Path gameDir) {
        this.gameDir = gameDir;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1144 method_1483() {
        return sounds;
    }

    public class_374 method_1566() {
        return toasts;
    }

    public class_1041 method_22683() {
        return window;
    }

    /**
     * Minecraft's setScreen also calls removed() on the old screen and swaps null for a title or
     * death screen; here null just clears the screen.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
    }

    public void clientTick() {
        runTasks();
        if (field_1724 != null) field_1724.field_6012++;
        toasts.ticks++;
    }

    public void renderFrame(Consumer<class_332> hud) {
        class_332 g = new class_332();
        if (field_1724 != null) hud.accept(g);
        if (field_1755 != null) field_1755.method_25394(g, (int) mouseX, (int) mouseY, 0);
        toasts.render(g);
        frame = g.calls;
    }

    public List<String> lastFrame() {
        return frame;
    }

    public void pressKey(int code) {
        if (field_1755 != null) {
            field_1755.method_25404(code, 0, 0);
            return;
        }
        if (code == 290) field_1690.field_1842 = !field_1690.field_1842; // F1
        for (class_304 k : KEY_MAPPINGS) if (k.code == code) k.clicks++;
    }

    public static int keyCode(String name) {
        Integer code = class_3675.KEYS.get(name.toUpperCase(Locale.ROOT));
        if (code == null) throw new IllegalArgumentException("Unknown key: " + name);
        return code;
    }

    public void click(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (field_1755 != null) field_1755.method_25402(x, y, 0);
    }

    public void scroll(double x, double y, double amount) {
        mouseX = x;
        mouseY = y;
        if (field_1755 != null) field_1755.method_25401(x, y, 0, amount);
    }

    public void disconnect() {
        field_1724 = null;
        field_1755 = null;
        toasts.clear();
    }

    public void showAdvancementToast(class_2561 title) {
        toasts.method_1999((g, manager, time) -> {
            g.method_52706(class_2960.method_60656("toast/advancement"), 0, 0, 160, 32);
            g.method_51439(field_1772, class_2561.method_43471("advancements.toast.task"), 30, 7, 0xFFFFFF00, false);
            g.method_51439(field_1772, title, 30, 18, 0xFFFFFFFF, false);
            return time >= 5000 ? class_368.class_369.field_2209 : class_368.class_369.field_2210;
        });
    }
}
