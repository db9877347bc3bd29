/*
 * Builds snapshots of the device's networks and SIMs and records each one as this module's event.
 * start fetches the system services, picks the telephony monitor by API level (TelephonyUpdater
 * from Android 12 on, LegacyTelephonyUpdater before) and takes the first snapshot. scheduleUpdater
 * queues later rebuilds on one daemon thread, and update is synchronized, so snapshots are built
 * one at a time and lastSnapshot always holds the newest. destroy closes each monitor and then
 * stops that thread.
 */
package app.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.executor.ModuleContainer;
import app.executor.ModuleProvider;
import app.executor.ServiceModule;

/**
 * Keeps the latest NetworkSnapshot of the device's networks and SIMs. The monitors fill one
 * snapshot builder each time any of them asks for an update; every new snapshot is recorded as
 * this module's event.
 */
public final class ConnectivityModule extends ServiceModule {
    /** Where the monitors' listeners run, and where they may create them. */
    public static final class MonitorExecutors {
        /**
         * One thread runs queued updates in submission order; as a daemon it does not keep the
         * process alive.
         */
        public final ExecutorService executorService = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "ogm-connectivity");
            thread.setDaemon(true);
            return thread;
        });
        /**
         * The same single-thread executor, so callbacks given it run one after another with the
         * queued updates.
         */
        public final java.util.concurrent.Executor callbackExecutor = executorService;
    }

    public final MonitorExecutors executors = new MonitorExecutors();
    public ConnectivityManager connectivityManager;
    public TelephonyManager telephonyManager;
    public NetworkMonitor[] monitors;
    public volatile NetworkSnapshot lastSnapshot;

    public ConnectivityModule(ModuleContainer container) {
        super("connectivity", container);
    }

    public static ModuleProvider ofProvider() {
        return new ModuleProvider(ConnectivityModule.class) {
            @Override
            public ServiceModule createModule(ModuleContainer container, Context context) {
                return new ConnectivityModule(container);
            }
        };
    }

    @Override
    public void start(Context context) {
        connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        telephonyManager = ContextCompat.getSystemService(context, TelephonyManager.class);
        monitors = new NetworkMonitor[]{
                new NetworkMonitorImpl(this),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new TelephonyUpdater(this, context) : new LegacyTelephonyUpdater(this, context)
        };
        // The first snapshot is built on the calling thread, and only after monitors is filled,
        // because update walks that array.
        update(context);
    }

    /** Asks for a new snapshot; the monitor's queued changes are read when it runs. */
    public void scheduleUpdater(NetworkMonitor monitor) {
        try {
            // The monitor argument is not used: any request rebuilds the whole snapshot from every
            // monitor. After destroy the executor rejects new work, and that RuntimeException is
            // swallowed here.
            executors.executorService.execute(() -> update(container.getContext()));
        } catch (RuntimeException ignored) {
            // destroyed, or the context is gone
        }
    }

    public synchronized void update(Context context) {
        NetworkSnapshotBuilder builder = new NetworkSnapshotBuilder();
        // Milliseconds are truncated to whole seconds, e.g. 1,700,000,000,999 ms becomes
        // 1,700,000,000 s; the low bit of initBits is set together with it.
        builder.timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        builder.initBits |= 1;
        String userAgent = null;
        try {
            // A null result or any Throwable leaves the user agent as the empty string, so the
            // snapshot still gets built.
            userAgent = telephonyManager.getMmsUserAgent();
        } catch (Throwable ignored) {
        }
        builder.mmsUserAgent = userAgent == null ? "" : userAgent;
        for (NetworkMonitor monitor : monitors) {
            // Every monitor fills its part of the same builder, in array order, before the
            // snapshot is built.
            monitor.start(builder, context);
        }
        NetworkSnapshot snapshot = builder.build();
        // lastSnapshot is volatile, so other threads see the newest snapshot without taking this
        // method's lock.
        lastSnapshot = snapshot;
        recordEvent(snapshot);
    }

    @Override
    public void destroy() {
        // A monitor whose close throws is skipped, so the others still close and the executor
        // still shuts down.
        for (NetworkMonitor monitor : monitors) {
            try {
                monitor.close();
            } catch (Exception ignored) {
            }
        }
        executors.executorService.shutdown();
    }
}
