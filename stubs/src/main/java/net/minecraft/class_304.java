// Stand-in for Minecraft's KeyMapping (net.minecraft.client.KeyMapping).
package net.minecraft;

public class class_304 {
    final int code;
    int clicks;

    public class_304(String name, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public class_2561 method_16007() {
        return class_2561.method_43470(class_3675.name(code));
    }

    /**
     * Ignores scanCode; Minecraft matches it when keyCode is unknown.
     */
    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode == code;
    }
}
