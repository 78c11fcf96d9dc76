// Stand-in for Minecraft's PreparableReloadListener (net.minecraft.server.packs.resources.PreparableReloadListener).
package net.minecraft;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface class_3302 {
    CompletableFuture<Void> method_25931(class_4045 barrier, class_3300 manager, class_3695 prepareProfiler, class_3695 applyProfiler,
                                         Executor prepareExecutor, Executor applyExecutor);

    /**
     * Empty in this stub; Minecraft's barrier has a wait method that the prepare stage passes its
     * result through.
     */
    interface class_4045 {
    }
}
