package app.executor;

import android.content.Context;

import java.lang.ref.ReferenceQueue;

/**
 * Waits until the container's context has been collected, then unloads the container's modules.
 */
public final class DispatchRunnable implements Runnable {
    public final ModuleContainer container;
    public final ReferenceQueue<Context> queueOrTarget = new ReferenceQueue<>();

    public DispatchRunnable(ModuleContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        try {
            queueOrTarget.remove();
        } catch (InterruptedException e) {
            return;
        }
        container.unloadModules();
    }
}
