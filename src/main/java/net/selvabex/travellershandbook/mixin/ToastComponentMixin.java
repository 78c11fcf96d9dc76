/*
 * Adds a read-only check to class_374 through ToastComponentAccess: it returns true when either
 * the shadowed list field_2239 or the deque field_2240 holds anything, and it changes neither
 * collection.
 */
package net.selvabex.travellershandbook.mixin;

import java.util.Deque;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_374;
import net.selvabex.travellershandbook.client.ToastComponentAccess;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Environment(EnvType.CLIENT)
@Mixin(class_374.class)
public abstract class ToastComponentMixin implements ToastComponentAccess {
    @Shadow
    @Final
    private List<?> field_2239;

    @Shadow
    @Final
    private Deque<?> field_2240;

    @Override
    public boolean travellersHandbook$hasToasts() {
        return !field_2239.isEmpty() || !field_2240.isEmpty();
    }
}
