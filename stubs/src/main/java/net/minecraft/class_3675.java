// Stand-in for Minecraft's InputConstants (com.mojang.blaze3d.platform.InputConstants): GLFW key codes by name.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_3675 {
    public static final Map<String, Integer> KEYS = new LinkedHashMap<>();

    static {
        for (char c = 'A'; c <= 'Z'; c++) KEYS.put(String.valueOf(c), (int) c);
        for (char c = '0'; c <= '9'; c++) KEYS.put(String.valueOf(c), (int) c);
        for (int i = 1; i <= 12; i++) KEYS.put("F" + i, 289 + i);
        KEYS.putAll(Map.of("SPACE", 32, "ESCAPE", 256, "ENTER", 257, "TAB", 258, "BACKSPACE", 259,
                "RIGHT", 262, "LEFT", 263, "DOWN", 264, "UP", 265));
    }

    public static String name(int code) {
        for (Map.Entry<String, Integer> e : KEYS.entrySet()) if (e.getValue() == code) return e.getKey();
        return "KEY" + code;
    }

    public enum class_307 {
        /**
         * Only the key-symbol type here; Minecraft's Type also has SCANCODE and MOUSE.
         */
        field_1668 // KEYSYM
    }
}
