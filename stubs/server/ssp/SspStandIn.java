// Stands in for the in-house ad SDK's hosts (ad server, cloud config, image CDN, tracking URLs):
// listens on 127.0.0.1 and keeps every request it got (method, path, query, headers, body). A
// "status" query parameter sets the answer's status (a tracking URL that fails), "delayMs" holds
// the answer back (a timeout); otherwise it answers 200 with the body it received. The SDK reaches
// it through the URLs it is given (settings), never through a host name in the code.
// Path /config answers a cloud config: one code seat for each id the "seats" query asks about
// ("id:type,..."), for the applicationId the request body names, with this server's /ad as the
// ad server; a body that is not a config request gets 400. Path /ad answers one ad for the code
// seat the ad request body names (codeSeat.id), with an image this server serves under /img/
// (a PNG drawn from the image's name); a body without a code seat gets 400. The ad is a DSP ad
// (dspType 1), so its click is reported with the click parameters encoded in p1 (URL-safe Base64
// of UTF-8, no padding: the encoding this tree's DeviceUtil.encode uses): a request carrying p1 is
// kept with those parameters decoded (Hit.p1).
package ssp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SspStandIn implements AutoCloseable {
    /** One request as the stand-in received it. */
    public static final class Hit {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        /** The decoded click parameters of a request with a p1 parameter, else empty. */
        public final Map<String, String> p1 = new HashMap<>();

        Hit(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            if (query.containsKey("p1")) {
                String plain = new String(Base64.getUrlDecoder().decode(query.get("p1")), StandardCharsets.UTF_8);
                for (String pair : plain.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        p1.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
        }
    }

    public final List<Hit> hits = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public SspStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        hits.add(new Hit(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, headers, body));
        try {
            if (query.containsKey("delayMs")) {
                Thread.sleep(Long.parseLong(query.get("delayMs")));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int status = query.containsKey("status") ? Integer.parseInt(query.get("status")) : 200;
        String answer = body;
        if ("/config".equals(exchange.getRequestURI().getPath()) && status == 200) {
            answer = config(body, query.get("seats"));
            if (answer == null) {
                status = 400;
                answer = "";
            }
        }
        if ("/ad".equals(exchange.getRequestURI().getPath()) && status == 200) {
            answer = ad(body);
            if (answer == null) {
                status = 400;
                answer = "";
            }
        }
        byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getPath().startsWith("/img/") && status == 200) {
            reply = image(exchange.getRequestURI().getPath().substring(5));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The config for the ids asked about, or null when the body is no config request. */
    private String config(String body, String seats) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (!request.has("device") || !request.has("application")) {
            return null;
        }
        String applicationId = request.has("applicationId") ? request.get("applicationId").getAsString() : "";
        JsonArray codeSeats = new JsonArray();
        if (seats != null) {
            for (String seat : seats.split(",")) {
                String[] idType = seat.split(":");
                JsonObject codeSeat = new JsonObject();
                codeSeat.addProperty("codeSeatId", idType[0]);
                codeSeat.addProperty("codeSeatType", idType.length > 1 ? Integer.parseInt(idType[1]) : 1);
                codeSeat.addProperty("applicationId", applicationId);
                codeSeat.addProperty("adShowCountLimit", -1);
                codeSeat.addProperty("fillTimeoutDuration", 5000);
                codeSeat.addProperty("carouselCount", 1);
                codeSeats.add(codeSeat);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("cloudControlVersion", String.valueOf(hits.size()));
        data.addProperty("sspUrl", url("/ad"));
        data.addProperty("abTestEnable", false);
        data.addProperty("preConnectEnable", true);
        data.add("codeSeats", codeSeats);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return answer.toString();
    }

    /** One ad for the code seat the request names, or null when the body names none. */
    private String ad(String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (!request.has("codeSeat") || !request.getAsJsonObject("codeSeat").has("id")) {
            return null;
        }
        String codeSeatId = request.getAsJsonObject("codeSeat").get("id").getAsString();
        JsonObject ad = new JsonObject();
        ad.addProperty("adCreativeId", hits.size());
        ad.addProperty("codeSeatId", codeSeatId);
        ad.addProperty("uuid", request.has("requestId") ? request.get("requestId").getAsString() : "");
        ad.addProperty("title", "ad " + codeSeatId);
        ad.addProperty("adImgUrl", url("/img/" + codeSeatId + ".png"));
        ad.addProperty("clickUrl", url("/click?seat=" + codeSeatId));
        ad.addProperty("dspType", 1);
        JsonObject codeSeat = request.getAsJsonObject("codeSeat");
        ad.addProperty("adType", codeSeat.has("type") ? codeSeat.get("type").getAsInt() : 0);
        ad.addProperty("planId", "plan-" + codeSeatId);
        ad.addProperty("adGroupId", "group-" + codeSeatId);
        // Launched for offline use today only: the launch days are bits from the start date.
        ad.addProperty("offlineAdStartDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        ad.addProperty("offlineAdLaunchDate", 1);
        JsonArray clickTrackingUrls = new JsonArray();
        clickTrackingUrls.add(url("/track/click?seat=" + codeSeatId + "&clickid=__CLICK_ID__"));
        ad.add("clickTrackingUrls", clickTrackingUrls);
        JsonArray showTrackingUrls = new JsonArray();
        showTrackingUrls.add(url("/track/show?seat=" + codeSeatId + "&clickid=__CLICK_ID__"));
        ad.add("showTrackingUrls", showTrackingUrls);
        JsonArray ads = new JsonArray();
        ads.add(ad);
        JsonObject data = new JsonObject();
        data.add("ads", ads);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return answer.toString();
    }

    /** A 320x50 PNG in a colour of the name, with the name written on it. */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x808080 | (name.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, 320, 50);
        g.setColor(Color.BLACK);
        g.drawString("Ad " + name, 10, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
