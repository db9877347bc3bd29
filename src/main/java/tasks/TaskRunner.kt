/*
 * Runs one job per kind on target, with each branch casting target to the type it needs. The jobs
 * are: passing a client to its renderGoneListener, building a web view client for a request router
 * and publishing it under the router's lock, and flushing delivered events to listeners. The rest
 * are: retrying a delayed init check, refreshing a device snapshot, running a send loop, cleaning
 * references, draining a reference queue without end and quitting a handler thread. Each job keeps
 * its state on the target object.
 */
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
import app.executor.ServiceWebViewClient
import app.antifraud.RequestRouter
import app.antifraud.RouterSession
import app.antifraud.Sink
import com.google.android.exoplayer2.t_2
import java.lang.ref.WeakReference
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
            2 -> {
                // The client passes itself to its own renderGoneListener.
                val serviceWebViewClient = this.target as ServiceWebViewClient
                serviceWebViewClient.renderGoneListener.accept(serviceWebViewClient)
            }
            5 -> {
                val requestRouter = this.target as RequestRouter
                val moduleContainer = requestRouter.parent.container
                val activityHolder = requestRouter.activityHolder
                val activity = activityHolder.activityRef.get()
                var client: ServiceWebViewClient? = null
                try {
                    val sink = Sink(requestRouter, 2)
                    val dispatcher = t_2(requestRouter, 16)
                    // The client gets the router's sink and dispatcher. If configureWebView
                    // throws, the client's cleanup runs before the rethrow, and the outer catch
                    // turns any failure into a null client.
                    val created = ServiceWebViewClient(moduleContainer, activity, sink, dispatcher)
                    try {
                        created.configureWebView()
                    } catch (e: Throwable) {
                        created.cleanup.run()
                        throw RuntimeException("failed to prepare view", e)
                    }
                    client = created
                } catch (e: Throwable) {
                    // Release the activity unless another one replaced it meanwhile
                    val activityRef = activityHolder.activityRef
                    while (!activityRef.compareAndSet(activity, null) && activityRef.get() === activity) {
                    }
                    client = null
                }
                val readWriteLock = requestRouter.stateLock
                val readLock = readWriteLock.readLock()
                val writeLock = readWriteLock.writeLock()
                // The cheap cases end the job under the read lock. With no client, the pending
                // request is completed with DEFAULT_RESULT unless it already holds SETTLED_FUTURE.
                // With no live pending future, the client is just kept as a weak session.
                readLock.lock()
                val settled = RequestRouter.SETTLED_FUTURE
                val preparedClient = client
                try {
                    if (preparedClient == null) {
                        if (requestRouter.pendingFuture !== settled) {
                            requestRouter.pendingFuture = null
                            requestRouter.complete(RequestRouter.DEFAULT_RESULT)
                        }
                        return
                    }
                    val pending = requestRouter.pendingFuture
                    if (pending == null || pending === settled) {
                        requestRouter.sessionRef = WeakReference(preparedClient)
                        return
                    }
                } finally {
                    readLock.unlock()
                }
                // This point is reached only with a client and a live pending future; the read
                // lock is released before the write lock is taken.
                writeLock.lock()
                try {
                    requestRouter.sessionRef = WeakReference(preparedClient)
                    // Puts a RouterSession for this client into activeModule with compareAndSet
                    // and submits it once. If the current session already wraps this client,
                    // nothing is submitted; if the compareAndSet race is lost, activeModule is
                    // read again.
                    outer@ while (true) {
                        val moduleRef = requestRouter.activeModule
                        val current = moduleRef.get()
                        if (current == null || current.client !== preparedClient) {
                            val replacement = RouterSession(requestRouter, preparedClient)
                            do {
                                if (moduleRef.compareAndSet(current, replacement)) {
                                    moduleContainer.taskExecutor.submit(replacement, null)
                                    break@outer
                                }
                            } while (moduleRef.get() === current)
                            continue
                        }
                        break
                    }
                } finally {
                    // pendingFuture is cleared whatever the loop did, even if submit throws.
                    requestRouter.pendingFuture = null
                    writeLock.unlock()
                }
            }
            3 -> {
                val moduleContainer = this.target as ModuleContainer
                // Under the read lock, the delivered events are copied into an unmodifiable
                // identity map, the listener keys are copied and the source map is cleared. The
                // listeners then run after the lock is released.
                val lock = moduleContainer.jsonLock.readLock()
                lock.lock()
                val identityHashMap = moduleContainer.deliveredEvents
                val snapshot = try {
                    val map = Collections.unmodifiableMap(IdentityHashMap(identityHashMap))
                    val listeners = moduleContainer.listeners.keys.toTypedArray()
                    identityHashMap.clear()
                    map to listeners
                } finally {
                    // flushTask is reset even when the copy throws.
                    moduleContainer.flushTask = null
                    lock.unlock()
                }
                // Every listener gets the same map, and a throw from one is swallowed so the rest
                // still run.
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
                // Each attempt sleeps 15 seconds first, so five failures take at least 75 seconds.
                // Only a throw from the sleep, the supplier or the cast counts as a failure,
                // because the uninitialized case is caught inside and posts a warning on the main
                // looper. Once attempts reaches 5, the body is skipped and the loop returns.
                while (true) {
                    try {
                        if (attempts < 5) {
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
                // If getContext throws IllegalStateException, the job ends and the old snapshot
                // stays.
                val context = try {
                    collector.container.getContext()
                } catch (e: IllegalStateException) {
                    return
                }
                // The current snapshot is copied into a builder, and each fill step adds to it
                // from the context. The result is stored before publish receives it.
                val builder = collector.snapshot.toBuilder()
                app.util2.AppUtils.fillDeviceType(builder, context)
                app.util2.AppUtils.fillBluetoothDeviceName(builder, context)
                app.util2.AppUtils.populateLocaleAndInputMethods(builder, context)
                app.util2.AppUtils.fillSettingsFlags(builder, context)
                app.util2.AppUtils.fillScreenSize(builder, context)
                collector.fillExtras(builder, context)
                // timestamp is in whole seconds, e.g. 1500 ms gives 1.
                builder.timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                // The lowest flag bit is set and the others are kept, e.g. 4 becomes 5.
                builder.flags = builder.flags or 1
                val snapshot = builder.build()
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
                // This loop never returns normally: each pass blocks in remove until a reference
                // is queued, then clears it. An interrupt during remove waits a second and
                // retries, and an interrupt during that sleep yields and starts over. Any other
                // exception, such as a failed cast, ends the loop.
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
