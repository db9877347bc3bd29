// Stands in for the event SDK's collector (the upload host named in its hidden config): listens on
// 127.0.0.1, takes the POSTed {"vaid", "events": [...]} batches, keeps every batch and event it got and
// answers {"received": n}; a body that is not such JSON gets 400. The SDK reaches it through the
// athena.collector.url system property.
package collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class CollectorStandIn implements AutoCloseable {
    public final List<JSONObject> batches = new CopyOnWriteArrayList<>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public CollectorStandIn(final int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/upload", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/upload";
    }

    /** Waits until at least n events arrived. */
    public boolean await(final int n, final long timeoutMs) throws InterruptedException {
        final long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        while (events.size() < n && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        return events.size() >= n;
    }

    private void handle(final HttpExchange exchange) throws IOException {
        int code = 200;
        String reply;
        try {
            final JSONObject batch = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            final JSONArray got = batch.getJSONArray("events");
            for (int i = 0; i < got.length(); i++) {
                events.add(got.getJSONObject(i));
            }
            batches.add(batch);
            reply = new JSONObject().put("received", got.length()).toString();
        } catch (Exception e) {
            code = 400;
            reply = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        final byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
