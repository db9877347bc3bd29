/*
 * Runs as the "upload" task: reads the collector URL, then repeatedly takes the oldest queued
 * events, posts them as one JSON body together with the vaid, and deletes them once the collector
 * accepts them. A non-2xx reply ends the run, and any exception is logged and ends it too, leaving
 * the unsent rows queued. Each response's Date header also updates TimeSync when it has an
 * instance.
 */
package app.athena;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import analytics.Tracker;

/**
 * Uploads the queued events in batches, oldest first. A batch leaves the device only when the
 * collector takes it (HTTP 2xx); otherwise it and the rest wait for the next upload.
 */
public final class UploadTask extends TrackTask {
    /**
     * Example: 120 queued events go out as three posts of 50, 50 and 20, each removed only after
     * its own 2xx reply.
     */
    static final int BATCH_SIZE = 50;
    private final EventQueue queue;

    public UploadTask(final EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public String getTaskKey() {
        return "upload";
    }

    @Override
    public void execute() {
        final String url = Tracker.uploadUrl();
        // With no URL set, nothing is read from or deleted in the queue.
        if (TextUtils.isEmpty(url)) {
            Logger2.log("no collector set, events wait on the device");
            return;
        }
        try {
            List<IndexedValue> batch = this.queue.peek(BATCH_SIZE);
            while (!batch.isEmpty()) {
                final JSONArray events = new JSONArray();
                for (IndexedValue event : batch) {
                    events.put(event.value);
                }
                final JSONObject body = new JSONObject().put("vaid", Tracker.vaid()).put("events", events);
                // A rejected batch stays queued and the run stops, so the next upload starts again
                // with that same batch.
                if (!post(url, body.toString())) {
                    return;
                }
                this.queue.remove(batch);
                // The queue is read again after each removal instead of keeping an offset, because
                // remove works by id; the loop ends when peek comes back empty.
                batch = this.queue.peek(BATCH_SIZE);
            }
        } catch (Exception e) {
            Logger2.logFormat("upload failed, events wait on the device: %s", e);
        }
    }

    private static boolean post(final String url, final String body) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            // When TlsUtil returns no context the connection keeps its default socket factory; the
            // hostname verifier is replaced either way.
            final SSLContext sslContext = TlsUtil.createSslContext();
            if (sslContext != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            ((HttpsURLConnection) connection).setHostnameVerifier(TlsUtil.defaultHostnameVerifier);
        }
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode waits for the reply within the 10-second timeouts; a timeout or I/O
            // error throws up to execute, which keeps the batch.
            final int code = connection.getResponseCode();
            // The collector's Date header gives the server time.
            final long serverTime = connection.getDate();
            // getDate returns 0 when the Date header is missing, so only a real server time is
            // passed on.
            if (serverTime > 0 && TimeSync.instance != null) {
                TimeSync.instance.setServerTime(serverTime);
            }
            return code >= 200 && code < 300;
        } finally {
            // The connection is released whether the post succeeds, fails or throws.
            connection.disconnect();
        }
    }
}
