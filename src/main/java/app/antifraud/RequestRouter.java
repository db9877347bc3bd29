package app.antifraud;

import android.app.Activity;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.SettableFuture;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.executor.ServiceWebViewClient;
import tasks.TaskRunner;

/**
 * Keeps the anti-fraud module's hidden WebView session. A request is answered with the live
 * client, or builds one on the main thread (TaskRunner kind 5), which answers every waiting
 * request with the client, or with DEFAULT_RESULT when it could not be built.
 */
public final class RequestRouter {
    /** Marks a request that needs no answer: kind 5 neither clears nor completes it. */
    public static final Future<Object> SETTLED_FUTURE = Futures.immediateFuture(null);
    public static final Object DEFAULT_RESULT = null;

    public final AntiFraud parent;
    public final ActivityHolder activityHolder = new ActivityHolder();
    public final ReadWriteLock stateLock = new ReentrantReadWriteLock();
    public Future<?> pendingFuture;
    public WeakReference<ServiceWebViewClient> sessionRef = new WeakReference<>(null);
    public final AtomicReference<RouterSession> activeModule = new AtomicReference<>();
    public final List<SettableFuture<Object>> waiting = new ArrayList<>();

    public RequestRouter(AntiFraud parent) {
        this.parent = parent;
    }

    /** The activity the hidden WebView is created on; none means the container's context. */
    public static final class ActivityHolder {
        public final AtomicReference<Activity> activityRef = new AtomicReference<>();
    }

    public Future<Object> request() {
        stateLock.writeLock().lock();
        try {
            ServiceWebViewClient client = sessionRef.get();
            // A live client answers at once; the weak reference may already have been cleared.
            if (client != null) {
                return Futures.immediateFuture(client);
            }
            SettableFuture<Object> future = SettableFuture.create();
            // waiting has its own lock, because complete takes it without stateLock.
            synchronized (waiting) {
                waiting.add(future);
            }
            // Only one build is queued at a time: a new one starts only when none is pending or
            // the last was marked settled.
            if (pendingFuture == null || pendingFuture == SETTLED_FUTURE) {
                pendingFuture = future;
                parent.container.mainHandler.execute(new TaskRunner(this, 5));
            }
            return future;
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    public void complete(Object result) {
        List<SettableFuture<Object>> answered;
        synchronized (waiting) {
            // Copies and clears under the lock, then sets outside it, so code run by set never
            // holds waiting's lock.
            answered = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (SettableFuture<Object> future : answered) {
            future.set(result);
        }
    }

    /** The client asked for a reset or lost its renderer: it is dropped and its WebView released. */
    public void release(ServiceWebViewClient client) {
        stateLock.writeLock().lock();
        try {
            // Only the current client is dropped; a newer session stays.
            if (sessionRef.get() == client) {
                sessionRef = new WeakReference<>(null);
            }
            RouterSession current = activeModule.get();
            if (current != null && current.client == client) {
                // compareAndSet leaves activeModule as it is if another session replaced it
                // meanwhile.
                activeModule.compareAndSet(current, null);
            }
        } finally {
            stateLock.writeLock().unlock();
        }
        // Runs outside the lock, for every client passed in, current or not.
        client.cleanup.run();
    }
}
