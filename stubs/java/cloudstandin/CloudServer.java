/*
 * Stand-in for the cloud REST server the app talks to (an outside service in the real app): a small
 * HTTP server on the loopback address, built on the JDK's com.sun.net.httpserver. This class is the
 * HTTP plumbing (form parsing, sessions, answer envelopes, the path -> handler map); the data and
 * the rules are in CloudState, the handlers in AccountRoutes and DeviceRoutes.
 */
package cloudstandin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cloud server. Two kinds of path are served:
 * <ul>
 * <li>legacy form API: answers {@code {"resultCode":0,"resultDes":..,"data":..}}; an unknown or
 * expired session answers resultCode -3 (the app maps code c to c+100000, so -3 gives 99997,
 * "session expired");</li>
 * <li>Retrofit API: answers the bean's fields at the top level next to {@code resultCode};
 * an unknown or expired session answers HTTP 401.</li>
 * </ul>
 * Errors carry the server code (e.g. 1014 wrong password); a missing parameter answers HTTP 400.
 */
public final class CloudServer {

    /** Handles one path. Returns a JsonElement (or null) for a JSON answer, or byte[] for a PNG. */
    public interface Handler {
        Object handle(Request request) throws CloudException;
    }

    /** A failed request: HTTP status, server result code and extra top-level answer fields. */
    public static final class CloudException extends Exception {
        private static final long serialVersionUID = 1L;
        final int httpStatus;
        final int code;
        final JsonObject extra;

        CloudException(int httpStatus, int code, String message, JsonObject extra) {
            super(message);
            this.httpStatus = httpStatus;
            this.code = code;
            this.extra = extra;
        }

        /** A rule refused the request: HTTP 200 with the server result code. */
        public static CloudException fail(int code, String message) {
            return new CloudException(200, code, message, null);
        }

        /** As {@link #fail}, with more fields in the answer (e.g. the contact to verify). */
        public static CloudException fail(int code, String message, JsonObject extra) {
            return new CloudException(200, code, message, extra);
        }

        static CloudException http(int status, String message) {
            return new CloudException(status, -1, message, null);
        }
    }

    /** One request: its path and parameters (query, form body, and the sessionId header). */
    public static final class Request {
        public final String path;
        private final Map<String, String> params;
        private final CloudState state;

        Request(String path, Map<String, String> params, CloudState state) {
            this.path = path;
            this.params = params;
            this.state = state;
        }

        /** The parameter, trimmed; "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        /** The parameter; a missing or empty one answers HTTP 400. */
        public String require(String name) throws CloudException {
            String value = param(name);
            if (value.isEmpty()) {
                throw CloudException.http(400, "missing parameter " + name);
            }
            return value;
        }

        public int intParam(String name, int defaultValue) throws CloudException {
            String value = param(name);
            if (value.isEmpty()) {
                return defaultValue;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw CloudException.http(400, "bad number for " + name);
            }
        }

        /** The live session named by the sessionId parameter; none answers "session expired". */
        public CloudState.Session session() throws CloudException {
            CloudState.Session session = state.session(param("sessionId"));
            if (session == null) {
                throw new CloudException(401, -3, "session expired", null);
            }
            return session;
        }

        public CloudState.Account account() throws CloudException {
            return session().account;
        }
    }

    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Set<String> legacyPaths = new HashSet<String>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final CloudState state;

    private CloudServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        url = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
        String dataFile = System.getProperty("cloud.data", "stubs/cloud-data.json");
        state = new CloudState(url, Paths.get(dataFile));
        AccountRoutes.install(this, state);
        DeviceRoutes.install(this, state);
        AlarmHostRoutes.install(this, state);
        IntercomRoutes.install(this, state);
        DeviceSettingRoutes.install(this, state);
        WishRoutes.install(this, state);
        PlaybackRoutes.install(this, state);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server on the port (0 = a free one), seeded from the data file. */
    public static CloudServer start(int port) {
        try {
            return new CloudServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the server until the process ends: {@code CloudServer [port]} (default 8088). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        CloudServer server = start(port);
        System.out.println("[cloud] listening on " + server.url());
    }

    /** Base URL, {@code http://127.0.0.1:PORT}. */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Serves a path of the legacy form API. */
    public void legacy(String path, Handler handler) {
        routes.put(path, handler);
        legacyPaths.add(path);
    }

    /** Serves a path of the Retrofit API. */
    public void rest(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Handler handler = routes.get(path);
            byte[] body = readAll(ex.getRequestBody());
            if (handler == null) {
                System.out.println("[cloud] no handler for " + path);
                send(ex, 404, "application/json", envelope(false, -1, "no such path", null));
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String headerSession = ex.getRequestHeaders().getFirst("sessionId");
            if (headerSession != null && (params.get("sessionId") == null || params.get("sessionId").isEmpty())) {
                params.put("sessionId", headerSession);
            }
            answer(ex, handler, legacyPaths.contains(path), new Request(path, params, state));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", envelope(false, -1, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, Handler handler, boolean legacy, Request request) throws IOException {
        Object result;
        try {
            synchronized (state) {
                result = handler.handle(request);
            }
        } catch (CloudException e) {
            int status = e.httpStatus == 401 && legacy ? 200 : e.httpStatus;
            send(ex, status, "application/json", envelope(false, e.code, e.getMessage(), e.extra));
            return;
        }
        if (result instanceof byte[]) {
            send(ex, 200, "image/png", (byte[]) result);
        } else {
            send(ex, 200, "application/json", envelope(legacy, 0, "success", (JsonElement) result));
        }
    }

    /** Legacy: fields under "data"; Retrofit and errors: fields next to resultCode. */
    private static byte[] envelope(boolean legacy, int code, String message, JsonElement fields) {
        JsonObject root = new JsonObject();
        root.addProperty("resultCode", code);
        root.addProperty("resultDes", message);
        if (legacy) {
            root.add("data", fields == null ? JsonNull.INSTANCE : fields);
        } else if (fields != null && fields.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : fields.getAsJsonObject().entrySet()) {
                root.add(e.getKey(), e.getValue());
            }
        }
        return root.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("application/json") ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Adds name=value pairs; a later value of the same name wins (the request's own fields come last). */
    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
