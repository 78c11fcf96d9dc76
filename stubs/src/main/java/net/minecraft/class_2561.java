// Stand-in for Minecraft's Component (net.minecraft.network.chat.Component).
package net.minecraft;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, args);
    }

    class_2583 method_10866();

    default class_5481 method_30937() {
        return class_5250.seq(getString(), method_10866());
    }
}
