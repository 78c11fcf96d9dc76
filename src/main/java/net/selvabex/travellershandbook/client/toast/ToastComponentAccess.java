/*
 * Reports whether the toast manager holds toasts; JournalNotificationManager casts the manager to
 * this type.
 */
package net.selvabex.travellershandbook.client.toast;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface ToastComponentAccess {
    boolean travellersHandbook$hasToasts();
}
