package app.antifraud;

import android.content.Context;

import androidx.core.util.Consumer;

import java.util.Map;

import app.connectivity.ConnectivityModule;
import app.connectivity.RemoteService;
import app.deviceinfo.DeviceInfoCollector;
import app.executor.ModuleContainer;
import app.executor.ModuleProvider;
import app.executor.ResponseParser;
import app.executor.ServiceModule;
import support.reflect.MessageBuilder;

/**
 * Sends the signals the other modules record to the remote service: each delivered event becomes
 * one request, keyed by the module that recorded it (type 1 network snapshot, type 2 device info).
 */
public final class AntiFraud extends ServiceModule {
    public static final long TYPE_NETWORK = 1;
    public static final long TYPE_DEVICE = 2;

    public RemoteService remote;
    public final Consumer<Map<ServiceModule, MessageBuilder>> listener = this::send;

    public AntiFraud(ModuleContainer container) {
        super("antifraud", container);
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
        container.jsonLock.writeLock().lock();
        try {
            container.listeners.put(listener, Boolean.TRUE);
        } finally {
            container.jsonLock.writeLock().unlock();
        }
        container.getModule(ConnectivityModule.class);
        container.getModule(DeviceInfoCollector.class);
    }

    public void send(Map<ServiceModule, MessageBuilder> events) {
        for (Map.Entry<ServiceModule, MessageBuilder> event : events.entrySet()) {
            long type;
            if (event.getKey() instanceof ConnectivityModule) {
                type = TYPE_NETWORK;
            } else if (event.getKey() instanceof DeviceInfoCollector) {
                type = TYPE_DEVICE;
            } else {
                continue;
            }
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
