/*
 * Stand-in for the app's HTTP server (the host behind HttpImpl's base URL and the UserService
 * calls). A small working server on localhost (JDK com.sun.net.httpserver): it answers the
 * endpoints the app calls, under /service/, with {code, msg, data} replies and real state kept in
 * memory while it runs (see AppServer). At its root it also serves the files the app fetches from
 * its other hosts (firmware, UI files, watch faces, videos), takes the log uploads and answers the
 * Strava token exchange and the weather service's daily forecast (under weather/), which the app
 * reaches through their own address settings.
 *
 * Point the app at it with the system property fit.server.url = baseUrl() (and fit.strava.url,
 * fit.files.url = rootUrl(), fit.weather.url = rootUrl() + "weather/"). Run alone:
 * java stubserver.StubServer [port]; it prints the port.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static StubServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private final AppServer app;
    private final Gson gson = new Gson();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        app = new AppServer();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        app.root = rootUrl();
    }

    /** Starts the server on the given port (0 = a free one), or returns the one already running. */
    public static synchronized StubServer start(int port) throws IOException {
        if (running == null) {
            running = new StubServer(port);
        }
        return running;
    }

    /** The running server, started on a free port if none runs yet. */
    public static StubServer ensureStarted() {
        try {
            return start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ : root of the files, the log uploads and the Strava token exchange. */
    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The app server's base URL, for fit.server.url. */
    public String baseUrl() {
        return rootUrl() + "service/";
    }

    /** The server's state, for runs and tests that set it up or look at it. */
    public AppServer app() {
        return app;
    }

    /** Sets the system properties the app reads its server addresses from. */
    public StubServer pointAppHere() {
        System.setProperty("fit.server.url", baseUrl());
        System.setProperty("fit.strava.url", rootUrl());
        System.setProperty("fit.files.url", rootUrl());
        System.setProperty("fit.weather.url", rootUrl() + "weather/");
        return this;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.port());
    }

    // ------------------------------------------------------------------ plumbing

    /** One request: method, path below /service/, query and form values, JSON body, raw body. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonObject json = new JsonObject();
        public JsonElement body;
        public byte[] raw = new byte[0];
        public String contentType = "";

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String p(String name) {
            String v = params.get(name);
            if (v == null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req req = new Req(ex.getRequestMethod(), path);
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            req.raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            req.contentType = type == null ? "" : type;
            if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
                try {
                    parseQuery(new String(req.raw, StandardCharsets.UTF_8), req.params);
                } catch (IllegalArgumentException notForm) {
                    // A binary body sent under the default type: no values.
                }
            } else if (req.raw.length > 0 && !req.contentType.startsWith("multipart/")) {
                try {
                    req.body = JsonParser.parseString(new String(req.raw, StandardCharsets.UTF_8));
                    if (req.body.isJsonObject()) {
                        req.json = req.body.getAsJsonObject();
                    }
                } catch (RuntimeException notJson) {
                    req.body = null;
                }
            }
            AppServer.Reply reply;
            if (path.startsWith("/service/")) {
                reply = app.call(req.method, path.substring("/service/".length()), req);
            } else {
                reply = app.callRoot(req.method, path.substring(1), req);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            } else if (reply.bytes != null) {
                send(ex, 200, reply.contentType, reply.bytes);
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply.json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
