/*
 * Stand-in for the business server, which is not part of this project: a small HTTP server on this
 * machine that answers in the envelope the app parses ({resultCode, resultDesc, resultData}, "0" is
 * success). Each group of calls registers its routes (AccountRoutes, ShopRoutes, UpdateRoutes) and
 * keeps its state in a data file under stubs/server/data.
 */
package com.dalrolix.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BusinessServer {

    /** The port that the app's shipped settings (res/raw/servers.properties) point at. */
    public static final int DEFAULT_PORT = 18437;

    public interface Route {
        /** Returns the resultData of a successful answer; throws Failure for an error answer. */
        Object answer(Call call) throws Exception;
    }

    /** An error answer: its code and message go into resultCode and resultDesc. */
    public static final class Failure extends RuntimeException {
        public final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as a route sees it. */
    public final class Call {
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] raw;
        private JsonObject body;

        Call(String path, byte[] raw) {
            this.path = path;
            this.raw = raw;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The JSON body, or an empty object for a body that is not a JSON object. */
        public JsonObject body() {
            if (body == null) {
                try {
                    JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    body = new JsonObject();
                }
            }
            return body;
        }

        public String string(String name) {
            JsonElement e = body().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** The user that the bearer token belongs to, or null when the call carries none. */
        public String user() {
            return userOf(header("Authorization"));
        }

        /** Like user(), but a call without a valid token is refused. */
        public String requireUser() {
            String user = user();
            if (user == null) {
                throw new Failure("-5", "token invalid");
            }
            return user;
        }
    }

    private static final class Token {
        final String user;
        final long expires;

        Token(String user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    public final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    public final File dataDir;
    /** How long a token handed out at login stays valid. */
    public volatile long tokenMillis = 30 * 60 * 1000L;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> prefixRoutes = new ConcurrentHashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final HttpServer http;

    private BusinessServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static BusinessServer start(int port, File dataDir) throws IOException {
        return new BusinessServer(port, dataDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves a path, given without the leading slash, e.g. "account/login". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves every path that starts with prefix (e.g. "fetch/") and has no route of its own. */
    public void routePrefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    private Route routeOf(String path) {
        Route route = routes.get(path);
        String best = null;
        for (String prefix : prefixRoutes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return route != null || best == null ? route : prefixRoutes.get(best);
    }

    public String issueToken(String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(user, System.currentTimeMillis() + tokenMillis));
        return token;
    }

    /** The user of an "Authorization" value ("Bearer x" or "x"); an expired token answers "-5". */
    public String userOf(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        Token t = tokens.get(token.trim());
        if (t == null) {
            return null;
        }
        if (t.expires < System.currentTimeMillis()) {
            throw new Failure("-5", "token expired");
        }
        return t.user;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Call call = new Call(path, readAll(exchange.getRequestBody()));
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        Route route = routeOf(path);
        JsonObject envelope = new JsonObject();
        int status = 200;
        if (route == null) {
            status = 404;
            envelope.addProperty("resultCode", "404");
            envelope.addProperty("resultDesc", "no such path: " + path);
        } else {
            try {
                Object data = route.answer(call);
                if (data instanceof byte[]) {
                    send(exchange, 200, "application/octet-stream", (byte[]) data);
                    return;
                }
                envelope.addProperty("resultCode", "0");
                envelope.addProperty("resultDesc", "success");
                envelope.add("resultData", gson.toJsonTree(data));
            } catch (Failure f) {
                envelope.addProperty("resultCode", f.code);
                envelope.addProperty("resultDesc", f.getMessage());
            } catch (Exception e) {
                envelope.addProperty("resultCode", "500");
                envelope.addProperty("resultDesc", String.valueOf(e));
            }
        }
        send(exchange, status, "application/json; charset=utf-8",
                envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
