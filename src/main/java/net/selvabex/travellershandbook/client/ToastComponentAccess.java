package net.selvabex.travellershandbook.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Exposes whether the toast component currently has any toasts.
 */
@Environment(EnvType.CLIENT)
public interface ToastComponentAccess {
    /**
     * Returns true while any toast is shown, which holds back queued journal toasts.
     */
    boolean travellersHandbook$hasToasts();
}
