package app.executor;

import android.content.Context;

import androidx.core.util.Consumer;

import java.util.ArrayList;

/**
 * Start parameters of the module container: the application context and the module providers
 * registered before start.
 */
public final class ValueStack {
    public Context context;
    public final ArrayList<ModuleProvider> providers = new ArrayList<>();

    public void register(ModuleProvider provider) {
        providers.add(provider);
    }

    /**
     * Builds the container once per process and publishes it; the callback gets the container when
     * it is initialized. The registered modules are then loaded on the container's executor, since
     * getModule refuses the main thread.
     */
    public void start(Consumer<ModuleContainer> callback) {
        final ModuleContainer container;
        // The lock makes the null check and initialize one step, so concurrent starts cannot build
        // two containers.
        ModuleContainer.instanceLock.lock();
        try {
            if (ModuleContainer.instance == null) {
                container = new ModuleContainer(this);
                for (ModuleProvider provider : providers) {
                    container.modules.put(provider.moduleType, provider);
                }
                // On first start the callback waits in pendingCallbacks until initialization.
                // Later starts run it on the executor instead.
                ModuleContainer.pendingCallbacks.put(callback, Boolean.TRUE);
                ModuleContainer.initialize(container);
            } else {
                container = ModuleContainer.instance;
                container.taskExecutor.submit(() -> callback.accept(container), null);
            }
        } finally {
            ModuleContainer.instanceLock.unlock();
        }
        // Outside the lock, so loading never holds instanceLock. Both paths load this stack's
        // providers, even when an earlier start built the container.
        for (ModuleProvider provider : providers) {
            container.taskExecutor.submit(() -> container.getModule(provider.moduleType), null);
        }
    }
}
