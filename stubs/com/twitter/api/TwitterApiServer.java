// Stand-in for the Twitter API server: a small HTTP server on 127.0.0.1 (an ephemeral port, the
// JDK's own server) that answers twitter4j's calls: request and access tokens (any verifier is
// accepted), media upload and status update. It keeps what it was sent in media and statuses.
// useForTwitter4j() points twitter4j at it through the twitter4j.* system properties.
package com.twitter.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class TwitterApiServer {
    private final HttpServer server;
    private final AtomicLong ids = new AtomicLong(1000);
    /** Bytes received per media id. */
    public final Map<Long, Integer> media = new ConcurrentHashMap<>();
    /** Form parameters of each status update (status, media_ids). */
    public final List<Map<String, String>> statuses = new CopyOnWriteArrayList<>();

    public TwitterApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers 200 whatever the OAuth signature or HTTP method, while Twitter's API
        // refuses a request without valid credentials.
        server.createContext("/oauth/request_token", exchange -> reply(exchange,
                "oauth_token=request" + ids.incrementAndGet() + "&oauth_token_secret=secret&oauth_callback_confirmed=true"));
        server.createContext("/oauth/access_token", exchange -> reply(exchange,
                "oauth_token=access" + ids.incrementAndGet() + "&oauth_token_secret=secret&user_id=1&screen_name=player"));
        server.createContext("/1.1/media/upload.json", exchange -> {
            // the bytes of the multipart body's "media" part
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"media\"")) + 4;
            int size = body.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start) - start;
            long id = ids.incrementAndGet();
            media.put(id, size);
            // The reply has only the id and size, fewer fields than Twitter's, which also gives
            // fields such as expires_after_secs and image details.
            reply(exchange, "{\"media_id\":" + id + ",\"media_id_string\":\"" + id + "\",\"size\":" + size + "}");
        });
        server.createContext("/1.1/statuses/update.json", exchange -> {
            Map<String, String> form = new ConcurrentHashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            // Each update is recorded and answered with success, even a repeated text, which
            // Twitter rejects as a duplicate status.
            statuses.add(form);
            String text = form.getOrDefault("status", "").replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
            long id = ids.incrementAndGet();
            reply(exchange, "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"text\":\"" + text + "\"}");
        });
        server.start();
    }

    public void useForTwitter4j() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("twitter4j.restBaseURL", base + "1.1/");
        System.setProperty("twitter4j.uploadBaseURL", base + "1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
        System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
        System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
    }

    public void stop() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
