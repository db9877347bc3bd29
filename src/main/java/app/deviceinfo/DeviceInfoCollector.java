package app.deviceinfo;

import android.content.Context;

import app.executor.ModuleContainer;
import app.executor.ModuleProvider;
import app.executor.ServiceModule;
import device.DeviceInfo;
import tasks.TaskRunner;

/**
 * Collects the device signals (TaskRunner kind 9) when started, and records each snapshot as this
 * module's event.
 */
public final class DeviceInfoCollector extends ServiceModule {
    /**
     * Starts as an empty DeviceInfo, so readers see no null before the first collection. volatile
     * makes a replaced snapshot visible across threads.
     */
    public volatile DeviceInfo snapshot = new DeviceInfo();

    public DeviceInfoCollector(ModuleContainer container) {
        super("device-info", container);
    }

    public static ModuleProvider ofProvider() {
        return new ModuleProvider(DeviceInfoCollector.class) {
            @Override
            public ServiceModule createModule(ModuleContainer container, Context context) {
                return new DeviceInfoCollector(container);
            }
        };
    }

    @Override
    public void start(Context context) {
        // Collection runs on the container's executor, so start returns before any snapshot is
        // published.
        container.taskExecutor.execute(new TaskRunner(this, 9));
    }

    /** Signals beyond the AppUtils collectors; this collector adds none. */
    public void fillExtras(DeviceInfo builder, Context context) {
    }

    public void publish(DeviceInfo snapshot) {
        recordEvent(snapshot);
    }

    @Override
    public void destroy() {
    }
}
