// Stand-in for Minecraft's ListTag (net.minecraft.nbt.ListTag).
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> list = new ArrayList<>();

    public int typeId() {
        return 9;
    }

    int elementType() {
        return list.isEmpty() ? 0 : list.get(0).typeId();
    }

    @Override
    public class_2520 get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int i, class_2520 tag) {
        if (!list.isEmpty() && tag.typeId() != elementType())
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.typeId() + " to list of " + elementType());
        list.add(i, tag);
    }

    public class_2487 method_10602(int i) {
        return i >= 0 && i < size() && get(i) instanceof class_2487 c ? c : new class_2487();
    }

    public String method_10608(int i) {
        return i >= 0 && i < size() && get(i) instanceof class_2519 s ? s.value() : "";
    }
}
