/*
 * Holds one process's app details, private preferences, two executors and a registry of lazily
 * loaded ServiceModule instances. getModule looks a module up under a read lock; on a miss it
 * takes the write lock, obtains a provider through the module class's static ofProvider method,
 * and calls loadModule. loadModule stores a SettableFuture placeholder, releases the lock while
 * the module is created and started, then stores the module or its failure. Threads that find the
 * placeholder wait on it outside the lock. unloadModules destroys modules newest first, and
 * modules record their latest events into the two event maps under jsonLock.
 */
package app.executor;

import com.google.common.base.Preconditions;
import com.google.common.base.MoreObjects;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import android.os.Looper;
import com.google.common.io.BaseEncoding;
import com.google.common.io.ByteStreams;
import android.app.Application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import codec.StringCodec;
import com.google.common.util.concurrent.SettableFuture;
import support.reflect.MessageBuilder;
import tasks.TaskRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public final class ModuleContainer {
    /**
     * Set only by initialize.
     */
    public static ModuleContainer instance;
    public static final ReentrantLock instanceLock = new ReentrantLock();
    /**
     * Used as an identity set; initialize hands each key the published instance, and the values
     * are not read here.
     */
    public static final IdentityHashMap<androidx.core.util.Consumer<ModuleContainer>, Object> pendingCallbacks = new IdentityHashMap<>();

    public final UUID instanceId;
    public final WeakReference<Context> contextRef;
    public final AppInfo appInfo;
    public final SharedPreferences preferences;
    public final ReadWriteLock moduleLock = new ReentrantReadWriteLock();
    @GuardedBy("moduleLock")
    public final LinkedHashMap<Class<?>, Object> modules = new LinkedHashMap<>();
    public final HandlerExecutor mainHandler;
    public final TimerExecutor taskExecutor;
    public final CountDownLatch readyLatch = new CountDownLatch(1);
    public final ReadWriteLock jsonLock = new ReentrantReadWriteLock();
    @GuardedBy("jsonLock")
    public DelayedFutureHandle flushTask;
    @GuardedBy("jsonLock")
    public final IdentityHashMap<ServiceModule, MessageBuilder> pendingEvents = new IdentityHashMap<>();
    @GuardedBy("jsonLock")
    public final IdentityHashMap<ServiceModule, MessageBuilder> deliveredEvents = new IdentityHashMap<>();
    public final IdentityHashMap<androidx.core.util.Consumer<Map<ServiceModule, MessageBuilder>>, Object> listeners = new IdentityHashMap<>();

    static {
        // Starts a daemon thread running a TaskRunner over a MaterialDownloadUtil made through its
        // non-public constructor; any failure is swallowed so class loading still succeeds.
        try {
            final Constructor<MaterialDownloadUtil> ctor = MaterialDownloadUtil.class.getDeclaredConstructor();
            ctor.setAccessible(true);
            Thread t = new Thread(new TaskRunner(ctor.newInstance(), 4));
            t.setDaemon(true);
            t.start();
        } catch (Throwable ignored) {
        }
    }

    /**
     * ofProvider must be declared on moduleType itself, since getDeclaredMethod does not see
     * inherited methods, and must be static because it is invoked with a null receiver.
     */
    public static ModuleProvider createProvider(Class<? extends ServiceModule> moduleType) {
        Object provider;
        try {
            final Method moduleProvider = moduleType.getDeclaredMethod("ofProvider");
            provider = moduleProvider.invoke(null);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ex) {
            provider = ex;
        }

        // Reflection failures were stored in provider so that both failure kinds end up as an
        // IllegalArgumentException here.
        if (provider instanceof Throwable) {
            throw new IllegalArgumentException(
                    "unable to access " + moduleType.getSimpleName() + "::ofProvider()", (Throwable) provider
            );
        }

        // Also catches a null return, since null is not an instance of ModuleProvider.
        if (!(provider instanceof ModuleProvider)) {
            throw new IllegalArgumentException(
                    moduleType.getSimpleName() + "::ofProvider() did not return a provider"
            );
        }

        return (ModuleProvider) provider;
    }

    /**
     * Starts every AppInfo field at an empty string or zero and fills in whatever the
     * PackageManager lookups below can supply.
     */
    public ModuleContainer(ValueStack activity) {
        final Context activityContext = (Context) activity.context;
        final DispatchRunnable errorHandler = new DispatchRunnable(this);
        this.instanceId = UUID.randomUUID();

        final Context context = (Context) activity.context;
        PackageManager pm;
        String packageName;
        String label, vn;
        AppInfoBuilder config = new AppInfoBuilder();
        config.storeId = "";
        config.bundle = "";
        config.version = "";
        config.name = "";
        config.processName = "";
        config.processId = 0;
        config.initBits |= 1;
        config.userId = 0;
        config.initBits |= 2;
        config.installerBundle = "";
        // The loop runs once and serves as a block that can be left early: if the PackageManager
        // or package name cannot be obtained, all lookups are skipped and the defaults remain.
        while (true) {
            try {
                pm = context.getPackageManager();
                packageName = context.getPackageName();
                if (packageName == null) {
                    packageName = "";
                }
            } catch (Throwable ignored) {
                break;
            }

            try {
                // Fields are assigned only after both lookups succeed, so if getPackageInfo
                // throws, bundle, name, version, pid, uid and process name all stay at their
                // defaults. If Application.getProcessName is missing, as before API 28, pid is
                // already set but processName stays empty and uid stays 0.
                label = ((CharSequence) MoreObjects.firstNonNull(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)), "")).toString();
                vn = pm.getPackageInfo(packageName, 0).versionName;
                if (vn == null) {
                    vn = "";
                }
                if (!packageName.isEmpty()) {
                    config.bundle = packageName;
                }
                if (!label.isEmpty()) {
                    config.name = label;
                }
                if (!vn.isEmpty()) {
                    config.version = vn;
                }
                config.processId = android.os.Process.myPid();
                config.initBits |= 1;
                String processName = Application.getProcessName();
                if (processName == null) {
                    throw new NullPointerException("Null processName");
                }
                config.processName = processName;
                config.userId = android.os.Process.myUid();
                config.initBits |= 2;
            } catch (Throwable ignored) {
            }

            try {
                String installer = "";
                // On API 30 and later this tries the installing, then initiating, then originating
                // package; if all are null, or the API is older, the older installer lookup is
                // used, and a null result there becomes an empty string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    InstallSourceInfo sourceInfo = pm.getInstallSourceInfo(packageName);
                    installer = (String) MoreObjects.firstNonNull(
                            sourceInfo.getInstallingPackageName(),
                            (String) MoreObjects.firstNonNull(
                                    sourceInfo.getInitiatingPackageName(),
                                    (String) MoreObjects.firstNonNull(sourceInfo.getOriginatingPackageName(), "")
                            )
                    );
                }

                if (installer.isEmpty()) {
                    installer = pm.getInstallerPackageName(packageName);
                    if (installer == null) {
                        installer = "";
                    }
                }
                config.installerBundle = installer;
            } catch (Throwable ignored) {
            }

            break;
        }

        this.appInfo = config.build();
        // Registering with errorHandler's queue means the reference is enqueued there once the
        // activity context is collected.
        this.contextRef = new WeakReference<>(activityContext, (ReferenceQueue) errorHandler.queueOrTarget);
        SharedPreferences pref = null;

        // Each process gets its own preferences file, named by encoding "pgogm_" plus the process
        // name; if anything here throws, preferences stays null and the JSON helpers fall back.
        try {
            String key = appInfo.processName;
            key = "pgogm_" + key;
            key = StringCodec.encode(key);
            pref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        } catch (Throwable ignored) {
        }

        preferences = pref;
        this.mainHandler = new HandlerExecutor(context.getMainLooper());
        this.taskExecutor = new TimerExecutor();

        (new Thread(errorHandler)).start();
    }

    /**
     * Callbacks run on taskExecutor, not on the calling thread, and may still be running after
     * this returns.
     */
    public static void initialize(ModuleContainer instance) {
        ModuleContainer.instance = instance;

        for (androidx.core.util.Consumer<ModuleContainer> futureCallback : pendingCallbacks.keySet()) {
            Runnable task = () -> futureCallback.accept(instance);
            instance.taskExecutor.submit(task, null);
        }
    }

    /**
     * Throws once the activity context has been collected, which also stops any new module from
     * loading.
     */
    public Context getContext() {
        final Context context = contextRef.get();
        if (context == null) {
            throw new IllegalStateException();
        }
        return context;
    }

    /**
     * Must not run on the main thread, because it can block for up to a minute waiting on another
     * thread's load.
     */
    public ServiceModule getModule(Class<? extends ServiceModule> moduleType) {
        Preconditions.checkState(Looper.myLooper() != Looper.getMainLooper(), "executing thread is main thread");
        Lock lock = moduleLock.readLock();
        lock.lock();
        ServiceModule module = null;
        try {
            Object ret = modules.get(moduleType);
            if (ret instanceof ServiceModule) {
                module = (ServiceModule) ret;
            }
        } finally {
            lock.unlock();
        }

        if (module != null) {
            return module;
        }

        Preconditions.checkState(Looper.myLooper() != Looper.getMainLooper(), "executing thread is main thread");
        // Another thread may have stored a placeholder or module between releasing the read lock
        // and taking the write lock, so the map is read again here.
        lock = moduleLock.writeLock();
        lock.lock();
        Object ret;
        try {
            ret = modules.get(moduleType);
            if (ret == null) {
                ret = createProvider(moduleType);
            }

            if (ret instanceof ModuleProvider) {
                // loadModule releases and retakes this same lock, so it is held again when the
                // finally block unlocks it.
                ret = loadModule(lock, moduleType, (ModuleProvider) ret);
            }

            // A stored failure is never retried; every later call for this type throws again with
            // the same cause.
            if (ret instanceof Throwable) {
                throw new IllegalStateException("module failed to load", (Throwable) ret);
            }
        } finally {
            lock.unlock();
        }

        // another thread is still loading this module; wait for it outside the lock
        if (ret instanceof Future) {
            try {
                // If a module's start requests its own type on the same thread, it waits on its
                // own placeholder, and after the one-minute timeout this is reported as a
                // recursive dependency.
                ret = ((Future<?>) ret).get(1, TimeUnit.MINUTES);
            } catch (ExecutionException | InterruptedException ex) {
                throw new IllegalStateException("module failed to load", ex);
            } catch (TimeoutException ex) {
                throw new IllegalStateException(
                        "recursive dependency on " + moduleType + " detected"
                );
            }
        }

        return (ServiceModule) ret;
    }

    /**
     * The caller must hold the write lock. The lock is released while the module is created and
     * started so other lookups are not blocked, and it is held again on return.
     */
    public Object loadModule(Lock moduleLock, Class<? extends ServiceModule> moduleType, ModuleProvider provider) {
        if (!provider.moduleType.isAssignableFrom(moduleType)) {
            throw new IllegalArgumentException(
                    provider.getClass() + " provides module type " + provider.moduleType +
                            ", which is not assignable to " + moduleType
            );
        }

        // If the context is gone this throws before the placeholder is stored, with the lock still
        // held, so getModule's finally block stays balanced.
        final Context context = getContext();
        final SettableFuture<ServiceModule> task = SettableFuture.create();
        modules.put(moduleType, task);
        moduleLock.unlock();

        ServiceModule module = null;
        Object result;
        try {
            try {
                module = provider.createModule(this, context);
                module.start(context);
                // Completing the future wakes any thread waiting on this type in getModule.
                task.set(module);
                result = module;
            } catch (Throwable ex) {
                result = ex;
                // A module that was created but failed to start is destroyed; errors from that are
                // ignored so the original failure is the one reported.
                if (module != null) {
                    try {
                        module.destroy();
                    } catch (Throwable ignored) {
                    }
                }

                task.setException(ex);
            }
        } finally {
            // Retaken in finally so the caller's unlock stays matched.
            moduleLock.lock();
        }

        // a loaded module is moved to the end so that modules unload in reverse load order
        if (result instanceof ServiceModule) {
            modules.remove(moduleType);
        }
        // A failure is stored in place and stays there, while a loaded module goes to the end of
        // the map.
        modules.put(moduleType, result);
        return result;
    }

    /**
     * The stored string is decoded as base64url, gunzipped and parsed as UTF-8 JSON; a missing or
     * empty entry, a null preferences object, or any decoding failure returns defaultValue.
     */
    public JSONObject loadJsonPreference(String key, JSONObject defaultValue) {
        if (preferences == null) {
            return defaultValue;
        }

        String jsonBlob = preferences.getString(key, "");
        if (jsonBlob.isEmpty()) {
            return defaultValue;
        }

        try {
            byte[] blobData = BaseEncoding.base64Url().decode(jsonBlob);
            String json;
            try (InputStream blobStream = new ByteArrayInputStream(blobData);
                 GZIPInputStream gzipStream = new GZIPInputStream(blobStream)) {
                byte[] bytes = ByteStreams.toByteArray(gzipStream);
                json = new String(bytes, StandardCharsets.UTF_8);
            }
            return new JSONObject(json);
        } catch (Throwable ignored) {
            String.format("Malformed JSON preferences: %s", jsonBlob);
            return defaultValue;
        }
    }

    /**
     * When preferences is null the value is encoded but not stored; an encoding failure is
     * swallowed.
     */
    public void saveJsonPreference(String key, JSONObject value) {
        try {
            String jsonBlob = StringCodec.encode(value.toString());
            if (preferences != null) {
                preferences.edit().putString(key, jsonBlob).apply();
            }
        } catch (Throwable ignored) {
            String.format("Failed to update JSON preferences: %s", value);
        }
    }

    /**
     * Takes a snapshot under the read lock, then walks it from last to first, so modules are
     * destroyed in reverse load order with no lock held during destroy.
     */
    public void unloadModules() {
        final Exception cause = new IllegalStateException("module unloaded");
        final ReadWriteLock moduleLock = this.moduleLock;
        List<Map.Entry<Class<?>, Object>> list;

        moduleLock.readLock().lock();
        try {
            list = new ArrayList<>(modules.entrySet());
        } finally {
            moduleLock.readLock().unlock();
        }

        while (!list.isEmpty()) {
            final Map.Entry<Class<?>, Object> entry = list.remove(list.size() - 1);
            ServiceModule module = (entry.getValue() instanceof ServiceModule)
                    ? (ServiceModule) entry.getValue()
                    : null;

            // Placeholders of in-flight loads and stored failures are skipped.
            if (module == null) {
                continue;
            }

            // Only Exceptions are caught, so an Error from destroy ends the unload loop.
            try {
                module.destroy();
            } catch (Exception ex) {
                String.format("failed to destroy module %s", module);
            }

            moduleLock.writeLock().lock();
            try {
                // Every unloaded entry shares the same cause, so a later getModule for it fails
                // with "module failed to load".
                modules.put(entry.getKey(), cause);
            } finally {
                moduleLock.writeLock().unlock();
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "OriginMobile[" + instanceId + "]";
    }
}
