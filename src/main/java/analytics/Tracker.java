package analytics;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adx.AdxClient;
import app.athena.DispatcherThreadFactory;
import app.athena.EventQueue;
import app.athena.Logger2;
import app.athena.ReportConfig;
import app.athena.SecureStore;
import app.athena.TimeSync;
import app.athena.UploadTask;
import app.dispatch3.NetworkStateListener;

/**
 * The event SDK's entry: apps register the tids they report under, and events recorded with
 * RawEventBatch/ReportEvent queue on the device and upload in batches on the "Athena Dispatcher" thread.
 * The maker's on-device service (TrackProxy) is not bound here, so the SDK uploads itself.
 */
public final class Tracker {
    /**
     * The setting that names the collector uploads go to. The SDK's own collector is named in its
     * hidden config (TaskHolder.initConfig), which stays encoded; without the setting events wait.
     */
    public static final String COLLECTOR_PROPERTY = "athena.collector.url";

    public static volatile Context context;
    public static volatile boolean debug;
    /** Registered apps by name; items holds the tids each registered. */
    public static final Map<String, ReportConfig> apps = new ConcurrentHashMap<>();
    public static final ExecutorService dispatcher = Executors.newSingleThreadExecutor(new DispatcherThreadFactory(0));

    private static EventQueue queue;
    // Read and written on the dispatcher thread only.
    private static boolean uploadScheduled;
    private static final NetworkStateListener uploadDone = task -> uploadScheduled = false;

    public static void register(final Context context, final String appName, final int tid, final boolean debug) {
        // Registrations share the class lock, so two first registrations can't both set the
        // context and TimeSync.
        synchronized (Tracker.class) {
            if (Tracker.context == null) {
                // Only the first registration sets the context, TimeSync and boot id; later ones
                // only add their app and tid.
                final Context app = context.getApplicationContext();
                Tracker.context = app;
                // A context already set through AdxClient.init is kept.
                if (AdxClient.context == null) {
                    AdxClient.context = app;
                }
                TimeSync.instance = new TimeSync(app);
                TimeSync.instance.bootId = bootId();
            }
            // Debug only ever turns on: one registration asking for it keeps it on.
            Tracker.debug |= debug;
            ReportConfig config = apps.get(appName);
            if (config == null) {
                config = new ReportConfig(appName);
                config.items = new ArrayList();
                apps.put(appName, config);
            }
            // A tid registered twice under one app is kept once. One tid under two apps is kept in
            // both, and appName returns the first it finds.
            if (!config.items.contains(tid)) {
                config.items.add(tid);
            }
        }
        // Events left from an earlier run go out once a tracker is registered.
        dispatcher.execute(Tracker::scheduleUpload);
    }

    /**
     * Queues one event; an event recorded before any tracker is registered has no device queue and is dropped.
     */
    public static void track(final String name, final int tid, final String params) {
        if (context == null) {
            Logger2.log("no tracker registered, event dropped: " + name);
            return;
        }
        // The time is taken on the caller's thread, so waiting on the dispatcher doesn't shift it.
        final long time = System.currentTimeMillis();
        dispatcher.execute(() -> {
            queue().add(tid, appName(tid), name, params, time);
            scheduleUpload();
        });
    }

    public static String uploadUrl() {
        // Null when the property isn't set.
        return System.getProperty(COLLECTOR_PROPERTY);
    }

    /**
     * The device's VAID, made on first use and kept encrypted by SecureStore; "" when the keystore
     * cannot keep it.
     */
    public static String vaid() {
        final SecureStore store = SecureStore.getInstance(context);
        try {
            String vaid = store.getString2("vaid");
            // Missing or empty counts as not yet made; a new random UUID is stored and returned.
            if (TextUtils.isEmpty(vaid)) {
                vaid = UUID.randomUUID().toString();
                store.putString(vaid);
            }
            return vaid;
        } catch (Exception e) {
            Logger2.log("vaid: " + e.getMessage());
            return "";
        }
    }

    private static void scheduleUpload() {
        // At most one UploadTask is pending; uploadDone clears the flag when called.
        if (context == null || uploadScheduled) {
            return;
        }
        uploadScheduled = true;
        final UploadTask task = new UploadTask(queue());
        task.listener = uploadDone;
        // The task runs on the same single thread, after the work already queued there.
        dispatcher.execute(task);
    }

    private static EventQueue queue() {
        // Made lazily; every caller runs on the dispatcher thread, so it is built once.
        if (queue == null) {
            queue = new EventQueue(context);
        }
        return queue;
    }

    /**
     * Null for a tid that no app registered.
     */
    private static String appName(final int tid) {
        for (ReportConfig config : apps.values()) {
            if (config.items.contains(tid)) {
                return config.name;
            }
        }
        return null;
    }

    private static String bootId() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"))) {
            final String id = reader.readLine();
            // An empty file or a failed read gives "".
            return id == null ? "" : id.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
