// Stand-in for Minecraft's BuiltInRegistries (net.minecraft.core.registries.BuiltInRegistries): a short list of vanilla blocks and items.
package net.minecraft;

public final class class_7923 {
    public static final class_2378.Mapped<class_2248> field_41175 = new class_2378.Mapped<>("air");
    public static final class_2378.Mapped<class_1792> field_41178 = new class_2378.Mapped<>("air");

    static {
        // Registers only these few blocks and items, where the game registers every vanilla block
        // and item.
        for (String b : "air oak_log birch_log spruce_log stone cobblestone dirt crafting_table oak_planks torch wheat".split(" "))
            field_41175.add(b, new class_2248(class_2960.method_60656(b)));
        for (String i : ("air oak_log birch_log spruce_log stone cobblestone dirt diamond iron_ingot coal crafting_table oak_planks "
                + "stick bread wheat apple torch book writable_book").split(" "))
            field_41178.add(i, new class_1792(class_2960.method_60656(i), i.equals("writable_book") ? 1 : 64));
    }

    private class_7923() {
    }
}
