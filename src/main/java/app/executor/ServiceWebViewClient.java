/*
 * Manages a WebView that JavaScript runs in and that does not draw, with caching and storage
 * turned off. GET requests to the host "ogm-sdk-svc" are answered locally from the container's
 * recorded module events instead of going to the network. "/reset" schedules a task on this
 * client, and other paths run answer on taskExecutor. The constructor ties the WebView's release
 * to this client becoming unreachable, and loss of the render process is passed to
 * renderGoneListener.
 */
package app.executor;

import java.net.HttpURLConnection;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.antifraud.Sink;
import support.reflect.MessageBuilder;
import support.reflect.ProtoWriter;
import support.reflect.ReferenceCleaner;
import tasks.TaskRunner;

import java.io.ByteArrayInputStream;
import java.lang.ref.Cleaner;
import java.lang.ref.ReferenceQueue;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class ServiceWebViewClient extends WebViewClient {
    public final ModuleContainer container;
    public final Activity activity;
    public final WebView webView;
    public final Sink renderGoneListener;
    public final com.google.android.exoplayer2.t_2 playerFactory;
    public final Runnable cleanup;

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    public ServiceWebViewClient(ModuleContainer container, Activity activity, Sink renderGoneListener, com.google.android.exoplayer2.t_2 fullscreenPlayerFactory) {
        super();
        this.container = container;
        this.activity = activity;
        this.renderGoneListener = renderGoneListener;
        this.playerFactory = fullscreenPlayerFactory;

        // With no activity this falls back to the container's context, which throws if that
        // context has been collected.
        this.webView = new WebView(activity == null ? container.getContext() : activity);
        DispatchRunnable releaseTask = new DispatchRunnable(
                container.mainHandler,
                2,
                webView
        );

        // ties the release of the WebView to the reachability of this client
        ReferenceCleaner cleaner = ReferenceCleaner.instance;
        TaskRunner cleanupTask;
        // Strategy 0 registers with a java.lang.ref.Cleaner; any other value uses a
        // CleanupReference on the cleaner's reference queue. Either way releaseTask runs once this
        // client is no longer reachable.
        switch (cleaner.strategy) {
            case 0: {
                Cleaner.Cleanable cleanable = ((Cleaner) cleaner.cleanerRef).register(this, releaseTask);
                cleanupTask = new TaskRunner(cleanable, 14);
                break;
            }
            default: {
                CleanupReference reference = new CleanupReference(this, (ReferenceQueue) cleaner.cleanerRef, releaseTask);
                cleanupTask = new TaskRunner(reference, 15);
                break;
            }
        }
        // Keeping the registration in a field keeps it reachable for as long as this client is.
        this.cleanup = cleanupTask;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebView() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }

        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // With this flag the view skips its own drawing.
        webView.setWillNotDraw(true);
        webView.setWebViewClient(this);
        webView.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The render process client API exists only from API 29, so older versions skip it.
            webView.setWebViewRenderProcessClient(new RenderProcessClient(this));
        }

        webView.loadUrl("about:blank");
    }

    @Override
    public void onReceivedError(@NonNull WebView view, int errorCode, String description, String failingUrl) {
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(@NonNull WebView view, @NonNull WebResourceRequest request, @NonNull WebResourceError error) {
        Uri url = request.getUrl();
        CharSequence msg = error.getDescription();
    }

    @Override
    public void onPageFinished(@NonNull WebView view, String url) {
        // History is cleared when each page finishes and each resource loads, so back navigation
        // has no earlier page to return to.
        view.clearHistory();
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(@NonNull WebView view, String url) {
        view.clearHistory();
        super.onLoadResource(view, url);
    }

    @Override
    public boolean onRenderProcessGone(@NonNull WebView view, @NonNull RenderProcessGoneDetail detail) {
        // Below API 26 this returns false and leaves the crash to the system; otherwise it
        // notifies the listener and returns true to report that the loss was handled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        renderGoneListener.accept(this);
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(@NonNull WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        String method = request.getMethod();
        String host = url.getHost();

        // Only GET requests to host "ogm-sdk-svc" are intercepted, ignoring case; any other
        // method, including an OPTIONS preflight, or any other host takes the default path.
        if (!(
                method != null &&
                host != null &&
                "GET".equalsIgnoreCase(method) &&
                "ogm-sdk-svc".equalsIgnoreCase(host)
        )) {
            return super.shouldInterceptRequest(view, request);
        }

        byte[] responseData;
        try {
            String rawPath = url.getPath();
            String path = rawPath == null ? "" : rawPath;

            // The reset task runs 50 ms later, so "OK" is sent before it runs.
            if (path.equalsIgnoreCase("/reset")) {
                SchedulingExecutor executor = container.taskExecutor;
                executor.scheduleDelayed(
                        new ListenableTask(executor, new TaskRunner(this, 2), null),
                        50,
                        TimeUnit.MILLISECONDS);
                responseData = "OK".getBytes(StandardCharsets.UTF_8);
            } else {
                // Blocks the WebView's request thread for up to one minute; a timeout or failure
                // produces "ERROR" with status 200.
                responseData = container.taskExecutor
                        .submit(() -> answer(url))
                        .get(1, TimeUnit.MINUTES);
            }
        } catch (Exception e) {
            responseData = "ERROR".getBytes(StandardCharsets.UTF_8);
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Methods", "GET, OPTIONS");
        headers.put("Access-Control-Max-Age", "600");
        headers.put("Access-Control-Allow-Headers", "Accept, Content-Type");
        // A null answer, meaning no module matched, is sent as 204 with an empty body, and the
        // CORS headers let a page from any origin read the response.
        return new WebResourceResponse(
                "application/octet-stream",
                "utf-8",
                responseData != null ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NO_CONTENT,
                "OK",
                headers,
                new ByteArrayInputStream(responseData != null ? responseData : new byte[0])
        );
    }

    /**
     * Answers a bridge request from native code: the path names a module ("/device-info"), and the
     * answer is that module's latest recorded event, protobuf-encoded. A path that names no module
     * with an event answers null.
     */
    public byte[] answer(Uri url) {
        // For path "/device-info" the suffix is "[device-info]"; if several modules share that
        // name, the first in the map's iteration order wins. The read lock stays held while the
        // event is encoded.
        String path = url.getPath() == null ? "" : url.getPath();
        String suffix = "[" + (path.startsWith("/") ? path.substring(1) : path) + "]";
        container.jsonLock.readLock().lock();
        try {
            for (Map.Entry<ServiceModule, MessageBuilder> entry : container.pendingEvents.entrySet()) {
                if (entry.getKey().tag.endsWith(suffix)) {
                    ProtoWriter writer = new ProtoWriter();
                    entry.getValue().writeTo(writer);
                    // Copies the bytes from the buffer's position to its limit into an array of
                    // exactly that length.
                    java.nio.ByteBuffer buffer = writer.flushBuffer();
                    byte[] bytes = new byte[buffer.remaining()];
                    buffer.get(bytes);
                    return bytes;
                }
            }
            return null;
        } finally {
            container.jsonLock.readLock().unlock();
        }
    }
}
