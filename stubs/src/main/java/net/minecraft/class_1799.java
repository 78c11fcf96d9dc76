// Stand-in for Minecraft's ItemStack (net.minecraft.world.item.ItemStack).
package net.minecraft;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || item == air() || count <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public class_1792 method_7909() {
        return method_7960() ? air() : item;
    }

    public int method_7914() {
        return method_7909().maxStackSize;
    }

    private static class_1792 air() {
        return class_7923.field_41178.method_10223(class_2960.method_60656("air"));
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int n) {
        count += n;
    }

    public void shrink(int n) {
        count -= n;
    }

    public class_1799 copy() {
        return copyWithCount(count);
    }

    public class_1799 copyWithCount(int n) {
        return method_7960() ? EMPTY : new class_1799(item, n);
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        // Only id and count are written, while ItemStack also saves its data components.
        tag.method_10582("id", class_7923.field_41178.method_10221(item).toString());
        tag.method_10569("count", count);
        return tag;
    }

    public static class_1799 parse(class_2487 tag) {
        class_2960 id = class_2960.method_60654(tag.method_10558("id"));
        return class_7923.field_41178.method_10250(id) ? new class_1799(class_7923.field_41178.method_10223(id), tag.method_10550("count")) : EMPTY;
    }

    @Override
    public String toString() {
        return method_7947() + " " + class_7923.field_41178.method_10221(method_7909());
    }
}
