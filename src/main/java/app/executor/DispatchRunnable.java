/*
 * Runs one of two jobs, chosen by kind. Kind 0 blocks its thread on a reference queue until a
 * reference is enqueued and then unloads the container's modules. Kind 2 hands a WebView's destroy
 * to a HandlerExecutor.
 */
package app.executor;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.ReferenceQueue;

/**
 * Kind 0 waits until the container's context has been collected, then unloads the container's
 * modules. Kind 2 destroys a WebView on the handler's thread.
 */
public final class DispatchRunnable implements Runnable {
    public final ModuleContainer container;
    /**
     * remove() below blocks until a reference registered with this queue is enqueued.
     */
    public final ReferenceQueue<Context> queueOrTarget = new ReferenceQueue<>();
    public final HandlerExecutor handler;
    public final int kind;
    public final WebView webView;

    public DispatchRunnable(ModuleContainer container) {
        this.container = container;
        this.handler = null;
        this.kind = 0;
        this.webView = null;
    }

    public DispatchRunnable(HandlerExecutor handler, int kind, WebView webView) {
        this.container = null;
        this.handler = handler;
        this.kind = kind;
        this.webView = webView;
    }

    @Override
    public void run() {
        if (kind == 2) {
            // destroy is posted instead of called here, because WebView methods must run on the
            // thread that owns the view.
            handler.execute(webView::destroy);
            return;
        }
        try {
            queueOrTarget.remove();
        } catch (InterruptedException e) {
            // An interrupt ends the wait without unloading anything.
            return;
        }
        container.unloadModules();
    }
}
