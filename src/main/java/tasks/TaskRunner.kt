package tasks

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import support.reflect.ReferenceCleaner
import app.connectivity.RemoteService
import app.deviceinfo.DeviceInfoCollector
import app.executor.CleanupReference
import app.executor.ModuleContainer
import java.lang.ref.Cleaner
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.TimeUnit

/**
 * Dispatches on kind; target must have the type each branch casts it to, or the cast throws. The
 * kinds copied from outside libraries, and those that wait on other parts, are in
 * left-out/tasks/TaskRunner.kt.
 */
class TaskRunner(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (this.kind) {
            3 -> {
                val moduleContainer = this.target as ModuleContainer
                // Copying and clearing happen while the lock is held. flushTask is reset in the
                // finally block even if copying throws.
                val lock = moduleContainer.jsonLock.readLock()
                lock.lock()
                val identityHashMap = moduleContainer.deliveredEvents
                val snapshot = try {
                    // An identity-keyed copy wrapped read-only, so every listener gets the same
                    // events and none can change them.
                    val map = Collections.unmodifiableMap(IdentityHashMap(identityHashMap))
                    val listeners = moduleContainer.listeners.keys.toTypedArray()
                    identityHashMap.clear()
                    map to listeners
                } finally {
                    moduleContainer.flushTask = null
                    lock.unlock()
                }
                // Listeners are called after the lock is released, and one that throws does not
                // stop the others.
                for (listener in snapshot.second) {
                    try {
                        listener.accept(snapshot.first)
                    } catch (ignored: Throwable) {
                        // Ignored
                    }
                }
            }
            4 -> {
                val contextHolder = this.target as androidx.core.util.Supplier<*>
                // Retried up to five times when the check itself fails
                var attempts = 0
                while (true) {
                    try {
                        if (attempts < 5) {
                            // Waits 15 seconds. If the module container is still missing, it posts
                            // a task to the main looper of the held context.
                            Thread.sleep(TimeUnit.SECONDS.toMillis(15L))
                            val context = contextHolder.get() as Context
                            try {
                                if (ModuleContainer.instance == null) {
                                    throw IllegalStateException("module not yet initialized")
                                }
                            } catch (unused: IllegalStateException) {
                                val mainLooper: Looper = context.mainLooper
                                Handler(mainLooper).post { Log.w("OriginMobile", "module not yet initialized") }
                            }
                        }
                        return
                    } catch (ignored: Throwable) {
                        attempts++
                    }
                }
            }
            9 -> {
                val collector = this.target as DeviceInfoCollector
                // Without a context the stored snapshot stays unchanged and nothing is published.
                val context = try {
                    collector.container.getContext()
                } catch (e: IllegalStateException) {
                    return
                }
                val builder = collector.snapshot.toBuilder()
                app.util2.AppUtils.fillDeviceType(builder, context)
                app.util2.AppUtils.fillBluetoothDeviceName(builder, context)
                app.util2.AppUtils.populateLocaleAndInputMethods(builder, context)
                app.util2.AppUtils.fillSettingsFlags(builder, context)
                app.util2.AppUtils.fillScreenSize(builder, context)
                collector.fillExtras(builder, context)
                // Stored in whole seconds, e.g. 90_500 ms becomes 90.
                builder.timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                // Sets bit 0 and leaves the other presence bits untouched.
                builder.flags = builder.flags or 1
                val snapshot = builder.build()
                // Stored before publishing, so readers see the same snapshot that listeners
                // receive.
                collector.snapshot = snapshot
                collector.publish(snapshot)
            }
            11 -> {
                RemoteService.runSendLoop(this.target as RemoteService)
            }
            14 -> {
                (this.target as Cleaner.Cleanable).clean()
            }
            15 -> {
                (this.target as CleanupReference).clear()
            }
            16 -> {
                val referenceCleaner = this.target as ReferenceCleaner
                while (true) {
                    try {
                        while (true) {
                            try {
                                ((referenceCleaner.cleanerRef as ReferenceQueue<*>).remove() as CleanupReference).clear()
                                break
                            } catch (e: InterruptedException ) {
                                Thread.sleep(1000)
                            }
                        }
                    } catch (e2: InterruptedException ) {
                        Thread.yield()
                    }
                }
            }
            22 -> {
                (this.target as HandlerThread).quit()
            }
        }
    }
}
