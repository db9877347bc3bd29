package app.executor;

import androidx.core.util.Supplier;

import java.lang.reflect.Method;

import support.reflect.MethodSupplier;
import support.reflect.ReflectionUtil;

/**
 * Supplies the process's Application without being handed a context, for the start watchdog
 * (TaskRunner kind 4).
 */
public final class MaterialDownloadUtil implements Supplier<Object> {
    private MaterialDownloadUtil() {
    }

    @Override
    public Object get() {
        // A static hidden method found by its descriptor string, hence the null receiver and empty
        // argument array.
        Method currentApplication = (Method) ReflectionUtil.getMember(
                "Landroid/app/ActivityThread.currentApplication()Landroid/app/Application;");
        return new MethodSupplier(null, currentApplication, new Object[0]).get();
    }
}
