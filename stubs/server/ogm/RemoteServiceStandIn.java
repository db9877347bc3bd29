package ogm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import app.codec.reader.TaggedHolder;
import support.reflect.ProtoWriter;

/**
 * Stands in for the device-signal SDK's server (RemoteService's host): an HTTPS server on
 * 127.0.0.1 with a certificate made by keytool at start. It reads each POSTed batch (field n = one
 * request: 1 its key, 2 its message), answers a host probe ("helo") with the host it was reached
 * as, and keeps every other request for the caller to read.
 */
public final class RemoteServiceStandIn {
    /** One request of a received batch. */
    public static final class Request {
        public final long key;
        public final ByteBuffer message;

        Request(long key, ByteBuffer message) {
            this.key = key;
            this.message = message;
        }
    }

    private static final long PROBE_TYPE = 0x6F6C6568L;
    private static final char[] PASSWORD = "stand-in".toCharArray();

    public final int port;
    public final LinkedBlockingQueue<Request> received = new LinkedBlockingQueue<>();
    private final KeyStore keyStore;
    private HttpsServer server;

    public RemoteServiceStandIn(int port) throws Exception {
        this.port = port;
        File file = File.createTempFile("ogm-stand-in", ".p12");
        file.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "stand-in",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD);
        }
        file.delete();
    }

    /** A client context that trusts this stand-in's certificate. */
    public SSLContext clientContext() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }

    public String host() {
        return "127.0.0.1:" + port;
    }

    public void start() throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The next request kept, or null after the timeout. */
    public Request next(long timeout, TimeUnit unit) throws InterruptedException {
        return received.poll(timeout, unit);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String reachedAs = exchange.getRequestHeaders().getFirst("Host");
        ProtoWriter reply = new ProtoWriter();
        List<Request> kept = new ArrayList<>();
        TaggedHolder batch = new TaggedHolder(ByteBuffer.wrap(body));
        while (batch.payload.hasRemaining()) {
            int field = batch.readTag();
            TaggedHolder request = new TaggedHolder(batch.readBytes());
            long key = 0;
            ByteBuffer message = ByteBuffer.allocate(0);
            while (request.payload.hasRemaining()) {
                switch (request.readTag()) {
                    case 1: key = request.readLong(); break;
                    case 2: message = request.readBytes(); break;
                    default: request.skipField(); break;
                }
            }
            if ((key & 0xFFFFFFFFL) == PROBE_TYPE) {
                int mark = reply.startLengthDelimited();
                reply.writeString(1, reachedAs);
                reply.finishLengthDelimited(field, mark);
            } else {
                kept.add(new Request(key, message));
            }
        }
        received.addAll(kept);
        ByteBuffer out = reply.flushBuffer();
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, out.remaining() == 0 ? -1 : out.remaining());
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out.array(), out.arrayOffset() + out.position(), out.remaining());
        }
    }
}
