// Stand-in for Minecraft's StructureStart (net.minecraft.world.level.levelgen.structure.StructureStart): a structure with its box.
package net.minecraft;

public record class_3449(class_3195 structure, class_2338 min, class_2338 max) {
    public static final class_3449 INVALID = new class_3449(null, null, null);

    /**
     * Validity here is a non-null structure; Minecraft asks whether the start has any pieces.
     */
    public boolean method_16657() {
        return structure != null;
    }

    public boolean contains(class_2338 p) {
        return structure != null && p.x() >= min.x() && p.x() <= max.x() && p.y() >= min.y() && p.y() <= max.y() && p.z() >= min.z() && p.z() <= max.z();
    }
}
