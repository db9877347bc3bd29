/*
 * Factory base for one ServiceModule type; the container checks moduleType against the requested
 * class before calling createModule.
 */
package app.executor;

import android.content.Context;

public abstract class ModuleProvider {
    public final Class<? extends ServiceModule> moduleType;

    public ModuleProvider(Class<? extends ServiceModule> moduleType) {
        this.moduleType = moduleType;
    }

    public abstract ServiceModule createModule(ModuleContainer container, Context context);
}
