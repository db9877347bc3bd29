package app.antifraud;

import android.util.Log;
import android.content.Context;

import androidx.core.util.Consumer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.connectivity.ConnectivityModule;
import app.connectivity.RemoteService;
import app.deviceinfo.DeviceInfoCollector;
import app.executor.ModuleContainer;
import app.executor.ModuleProvider;
import app.executor.ResponseParser;
import app.executor.ServiceModule;
import app.result.TaskCenter;
import com.cloud.hisavana.sdk.LogManager;
import com.cloud.hisavana.sdk.common.util.SdkInitTask;
import support.reflect.MessageBuilder;

/**
 * Sends the signals the other modules record to the remote service: each delivered event becomes
 * one request, keyed by the module that recorded it (type 1 network snapshot, type 2 device info).
 */
public final class AntiFraud extends ServiceModule {
    /**
     * Request types: send picks one by the class of the module that recorded the event.
     */
    public static final long TYPE_NETWORK = 1;
    public static final long TYPE_DEVICE = 2;

    /** The cloud config's anti-fraud switch; null until a config has set it. */
    public static volatile Boolean openAntiFraud;
    /** Which anti-fraud parts the cloud config turns on, as a binary string. */
    public static volatile String subfunctionControl;
    /** Set once the module container has started (PolyGamma's init callback). */
    public static final AtomicBoolean initialized = new AtomicBoolean();
    public static volatile boolean debugEnabled;

    public RemoteService remote;
    public final RequestRouter router = new RequestRouter(this);
    /**
     * One fixed instance, so destroy removes the same key that start put into the listeners map.
     */
    public final Consumer<Map<ServiceModule, MessageBuilder>> listener = this::send;

    public AntiFraud(ModuleContainer container) {
        super("antifraud", container);
    }

    public static void log(String msg) {
        LogManager.getInstance().log(Log.DEBUG, "AntiFraud", msg);
    }

    /** Starts the module container that carries this module. */
    public static void start() {
        TaskCenter.instance.execute(new SdkInitTask());
    }

    public static void setSubfunctionControl(String control) {
        subfunctionControl = control;
    }

    public static boolean isEnabled() {
        // Null counts as off, so nothing is enabled until a config sets the switch.
        return Boolean.TRUE.equals(openAntiFraud);
    }

    /**
     * The anti-fraud token an ad request carries. The module sends its signals to the remote
     * service and keeps no token on the device, so there is none to attach.
     */
    public static String getAntifraud() {
        return null;
    }

    public static ModuleProvider ofProvider() {
        return new ModuleProvider(AntiFraud.class) {
            @Override
            public ServiceModule createModule(ModuleContainer container, Context context) {
                return new AntiFraud(container);
            }
        };
    }

    @Override
    public void start(Context context) {
        remote = (RemoteService) container.getModule(RemoteService.class);
        // The listeners map is changed only under the container's write lock, here and in destroy.
        container.jsonLock.writeLock().lock();
        try {
            container.listeners.put(listener, Boolean.TRUE);
        } finally {
            container.jsonLock.writeLock().unlock();
        }
        // Asks the container for both recording modules; their events are the ones send forwards.
        container.getModule(ConnectivityModule.class);
        container.getModule(DeviceInfoCollector.class);
        // The hidden WebView that answers the SDK's ogm-sdk-svc requests.
        router.request();
    }

    public void send(Map<ServiceModule, MessageBuilder> events) {
        for (Map.Entry<ServiceModule, MessageBuilder> event : events.entrySet()) {
            long type;
            if (event.getKey() instanceof ConnectivityModule) {
                type = TYPE_NETWORK;
            } else if (event.getKey() instanceof DeviceInfoCollector) {
                type = TYPE_DEVICE;
            } else {
                // Events from any other module are skipped, not sent.
                continue;
            }
            // remote is set in start, so send relies on start having run first.
            remote.enqueue(new ResponseParser<>(true, type, event.getValue()));
        }
    }

    @Override
    public void destroy() {
        container.jsonLock.writeLock().lock();
        try {
            container.listeners.remove(listener);
        } finally {
            container.jsonLock.writeLock().unlock();
        }
    }
}
