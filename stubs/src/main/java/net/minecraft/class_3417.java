// Stand-in for Minecraft's SoundEvents (net.minecraft.sounds.SoundEvents).
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_17481 = new class_3414(class_2960.method_60656("item.book.page_turn"));
    public static final class_3414 field_17484 = new class_3414(class_2960.method_60656("ui.cartography_table.take_result"));
}
