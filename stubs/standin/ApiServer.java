/*
 * Stand-in for the app's HTTP API servers, which can't be had: the merchant API ("mapi", envelope
 * {code, info, res}), its http2 twin, and the few component hosts that the app calls (envelope
 * {errno, msg, timestamp, data}). State lives in memory, seeded from stubs/standin/seed.json;
 * every answer is computed from that state.
 */
package standin;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

/**
 * Starts the stand-in on 127.0.0.1; {@link #pointApp(String)} points the app at it.
 */
public final class ApiServer {

    static final Logger LOG = Logger.getLogger("standin");

    /** The seed data file, read from the project root. */
    public static final String SEED = "stubs/standin/seed.json";

    private static HttpServer server;
    static Store store;

    /**
     * Envelope of an endpoint: the merchant API's, the component stack's, none (the handler
     * writes the JSON), or a web page (the handler returns its HTML).
     */
    enum Kind { MAPI, COMP, RAW, HTML }

    interface Api {
        Object call(Call c);
    }

    static final class Route {
        final Api api;
        final boolean ticket;
        final Kind kind;

        Route(Api api, boolean ticket, Kind kind) {
            this.api = api;
            this.ticket = ticket;
            this.kind = kind;
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();

    /** An endpoint that needs a valid ticket. */
    static void on(String path, Api api) {
        ROUTES.put(path, new Route(api, true, Kind.MAPI));
    }

    /** An endpoint open before login. */
    static void open(String path, Api api) {
        ROUTES.put(path, new Route(api, false, Kind.MAPI));
    }

    static void route(String path, boolean ticket, Kind kind, Api api) {
        ROUTES.put(path, new Route(api, ticket, kind));
    }

    /**
     * A refusal: the envelope carries this code and message and no payload. The app takes codes
     * 1 and 100 for "not logged in" (it opens the login page), so other refusals use 2 or their
     * own code.
     */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ApiServer() {
    }

    /**
     * Loads the seed and listens on 127.0.0.1:port (0 = any free port). Returns the base URL,
     * e.g. "http://127.0.0.1:38412". When the server already runs, its state starts again from
     * the seed (each test sees the seed's state).
     */
    public static synchronized String start(int port) throws IOException {
        store = Store.load(new File(SEED));
        if (server != null) {
            return url();
        }
        if (ROUTES.isEmpty()) {
            AccountApi.register();
            HomeApi.register();
            TradeApi.register();
            FinanceApi.register();
            MerchantApi.register();
            CompApi.register();
            PayApi.register();
            ShopApi.register();
            ServiceApi.register();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so that the dispatcher thread is a daemon too and the
        // stand-in never keeps the JVM alive.
        Thread starter = new Thread(server::start, "standin-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        LOG.info("stand-in API server at " + url());
        return url();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Points the app at baseUrl through the settings its hosts are read from: the merchant API's
     * environments (ApiEnvironment, "api.url"), the component stack's host (EnvType, "dcps.host"),
     * its statistics upload ("dcps.statistics.host"), the city lookup ("geo.host"), the SV addresses ("sv.shop-url") and the pay
     * module ("paymodule.api-url", "paymodule.eye-url"), the e-sign monitor ("esign.monitor-url.*"). Call it
     * before the app starts.
     */
    public static void pointApp(String baseUrl) {
        for (String key : new String[] {"api.url", "dcps.host", "dcps.statistics.host", "geo.host", "sv.shop-url"}) {
            System.setProperty(key, baseUrl);
        }
        // the pay module's servers (PayApi), whose paths are appended to these prefixes
        System.setProperty("paymodule.api-url", baseUrl + "/");
        System.setProperty("paymodule.eye-url", baseUrl + "/eye-web/json/");
        // the e-sign SDK's monitor service of each environment (no route here: its reports are refused)
        for (cn.talreno.esign.tsignlivenesssdk.env.SealEnvironment env : cn.talreno.esign.tsignlivenesssdk.env.SealEnvironment.values()) {
            System.setProperty("esign.monitor-url." + env.name(), baseUrl);
        }
    }

    /** The last SMS code sent to a phone (the stand-in's SMS gateway), or null. */
    public static synchronized String smsCode(String phone) {
        return store == null ? null : store.smsCodes.get(phone);
    }

    /** Copies of a table's rows as they stand now (e.g. "videos"), for checking what a job changed. */
    public static synchronized java.util.List<JsonObject> rows(String table) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject row : store.rows(table)) {
            out.add(row.deepCopy());
        }
        return out;
    }

    /** Ends every login session, as each ticket's time running out would. */
    public static synchronized void expireSessions() {
        store.sessions.clear();
    }

    /** The text of the captcha image last shown to a device (udid), or null. */
    public static synchronized String captcha(String udid) {
        return store == null ? null : store.captchas.get(udid);
    }

    private static final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastAnswered;

    /** Whether no request is being answered now, nor was answered within these milliseconds (the app is still reading it). */
    public static boolean quietFor(long millis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    private static void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            respond(ex);
        } finally {
            lastAnswered = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private static void respond(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        // the app's statistics uploads come gzipped (Content-Encoding: gzip)
        byte[] body = readAll("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.contains("json")) {
                try {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive()
                                ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } catch (RuntimeException notAnObject) {
                    // a JSON body that is no object carries no parameters
                }
            } else if (type == null || !type.contains("multipart")) {
                parseForm(text, params);
            }
        }
        Route route = ROUTES.get(path);
        if (route == null && path.endsWith("/")) {
            route = ROUTES.get(path.substring(0, path.length() - 1));
        }
        int status = 200;
        Object out;
        if (route == null) {
            status = 404;
            out = envelope(Kind.MAPI, 404, "no such endpoint: " + path, null);
        } else {
            synchronized (ApiServer.class) {
                try {
                    out = answer(route, new Call(path, params, store));
                } catch (RuntimeException e) {
                    LOG.log(java.util.logging.Level.WARNING, path, e);
                    status = 500;
                    out = envelope(route.kind, 500, "服务器错误: " + e, null);
                }
            }
        }
        // a file (a component package) goes out as its bytes
        byte[] bytes = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream"
                : (out instanceof String ? "text/html" : "application/json") + ";charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Object answer(Route route, Call c) {
        if (route.ticket && c.user == null) {
            return envelope(route.kind, 100, "登录已过期，请重新登录", null);
        }
        try {
            Object res = route.api.call(c);
            if (route.kind == Kind.RAW || route.kind == Kind.HTML) {
                return res;
            }
            // an account whose password the server flags (pwdStatus 1: weak, 2: must change) gets its answers
            // with code 101 or 102, on which the app asks the user to change the password
            int pwdStatus = c.user == null || route.kind != Kind.MAPI ? 0 : (int) Store.num(c.user, "pwdStatus");
            return envelope(route.kind, pwdStatus == 0 ? 0 : 100 + pwdStatus, "", Store.GSON.toJsonTree(res));
        } catch (Refusal r) {
            return envelope(route.kind, r.code, r.getMessage(), null);
        }
    }

    static JsonObject envelope(Kind kind, int code, String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        if (kind == Kind.COMP) {
            o.addProperty("errno", code);
            o.addProperty("msg", message);
            o.addProperty("timestamp", System.currentTimeMillis() / 1000);
            o.addProperty("serverlogid", System.nanoTime());
            if (payload != null) {
                o.add("data", payload);
            }
        } else {
            o.addProperty("code", code);
            o.addProperty("info", message);
            if (payload != null) {
                o.add("res", payload);
            }
        }
        return o;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException notForm) {
                // a body that is not a form carries no parameters
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
