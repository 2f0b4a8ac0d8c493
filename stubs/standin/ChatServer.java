/*
 * Stand-in for the servers of the app's chat part (com/baidu/newbridge, com/baidu/blink), which
 * can't be had: the portal that hands a user its server addresses (web/getConfig), the chat web
 * server (message book, auto replies, reception, common words, visitor info, files) and the chat
 * socket (ChatSocket). All listen on 127.0.0.1; state lives in ChatState, seeded from the "chat"
 * part of stubs/standin/seed.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * Start it with {@link #start()}, then {@link #pointApp()} before the app starts (the app reads
 * bridge.url-prefix once, when DebugSetConfig loads); a test lets a visitor write with
 * {@link #pushMessage(String, String)}.
 */
public final class ChatServer {

    static final Logger LOG = Logger.getLogger("standin.chat");

    private static ChatServer instance;

    /** The portal's address, the value of the app's setting bridge.portal-url. */
    public final String portalUrl;
    /** The web server's base, e.g. "http://127.0.0.1:38412/". */
    public final String webUrl;
    public final int tcpPort;

    private ChatState state;
    private final ExecutorService executor;
    private final HttpServer portal;
    private final HttpServer web;
    private final WebFront front;
    private final ChatSocket socket;

    private ChatServer(int portalPort, int webPort, int tcpPort) throws IOException {
        state = ChatState.load();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-chat");
            t.setDaemon(true);
            return t;
        });
        socket = new ChatSocket(state, tcpPort, executor);
        this.tcpPort = socket.port();
        portal = HttpServer.create(new InetSocketAddress("127.0.0.1", portalPort), 0);
        portal.createContext("/web/getConfig", this::handle);
        portal.setExecutor(executor);
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", this::handle);
        web.setExecutor(executor);
        // started from a daemon thread, so that their dispatcher threads are daemons too and the
        // stand-in never keeps the JVM alive
        Thread starter = new Thread(() -> {
            portal.start();
            web.start();
        }, "standin-chat-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        portalUrl = "http://127.0.0.1:" + portal.getAddress().getPort() + "/web/getConfig";
        front = new WebFront(webPort, web.getAddress().getPort(), executor);
        webUrl = "http://127.0.0.1:" + front.port() + "/";
    }

    /** Starts the three faces on free ports. */
    public static ChatServer start() throws IOException {
        return start(0, 0, 0);
    }

    /**
     * Starts the portal, web and socket faces on 127.0.0.1 (port 0: any free one); when they run, their state
     * starts again from the seed.
     */
    public static synchronized ChatServer start(int portalPort, int webPort, int tcpPort) throws IOException {
        if (instance != null) {
            ChatState fresh = ChatState.load();
            synchronized (instance.state) {
                instance.state = fresh;
                instance.socket.state = fresh;
            }
        } else {
            instance = new ChatServer(portalPort, webPort, tcpPort);
            LOG.info("stand-in chat servers: portal " + instance.portalUrl + ", web " + instance.webUrl
                    + ", socket 127.0.0.1:" + instance.tcpPort);
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.socket.stop();
            instance.portal.stop(0);
            instance.front.stop();
            instance.web.stop(0);
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    /** Points the app's chat part here: its portal setting, and plain http for its web addresses. */
    public void pointApp() {
        System.setProperty("bridge.portal-url", portalUrl);
        System.setProperty("bridge.url-prefix", "http://");
        // the map rows' pictures (a map service's static images): here, so that no test calls out; none is served
        System.setProperty("bridge.static-map-url", webUrl + "staticimage");
    }

    /**
     * A visitor writes text to its agent (opening a session when none is open); the agent's live
     * connections get it at once, else it waits as an offline message.
     */
    public static void pushMessage(String visitorId, String text) {
        ChatServer server = instance;
        synchronized (server.state) {
            server.socket.deliver(server.state.visitorSays(visitorId, text), null);
        }
    }

    /** The texts of a visitor's chat, both ways, oldest first, as the server keeps them. */
    public static List<String> chatOf(String visitorId) {
        ChatServer server = instance;
        synchronized (server.state) {
            List<String> texts = new ArrayList<>();
            for (ChatState.Msg m : server.state.messages) {
                if (visitorId.equals(m.from) || visitorId.equals(m.to)) {
                    texts.add(m.content);
                }
            }
            return texts;
        }
    }

    /** The bytes of a file uploaded under its bcs name, or null. */
    public static byte[] file(String bcsName) {
        ChatServer server = instance;
        synchronized (server.state) {
            return server.state.files.get(bcsName);
        }
    }

    /** A visitor's client uploads a file (a voice message, an image) under its bcs name. */
    public static void putFile(String bcsName, byte[] bytes) {
        ChatServer server = instance;
        synchronized (server.state) {
            server.state.files.put(bcsName, bytes);
        }
    }

    /** Whether the agent of a chat account takes new visitors (its reception setting). */
    public static boolean receives(String account) {
        ChatServer server = instance;
        synchronized (server.state) {
            return server.state.account(account).reception;
        }
    }

    /** One web request: its path (slashes collapsed), parameters (query and form) and agent. */
    private static final class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final ChatState.Account agent;

        Req(String path, ChatState.Account agent) {
            this.path = path;
            this.agent = agent;
        }

        /** The JSON object of the reqParam parameter (empty when absent or no JSON). */
        JsonObject reqParam() {
            try {
                return JsonParser.parseString(params.getOrDefault("reqParam", "{}")).getAsJsonObject();
            } catch (RuntimeException notJson) {
                return new JsonObject();
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        // the app writes some paths with a doubled slash ("//visitor/..."), which reads as an authority
        java.net.URI uri = ex.getRequestURI();
        String path = ((uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                + uri.getPath()).replaceAll("/+", "/");
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int status = 200;
        String contentType = "application/json;charset=UTF-8";
        byte[] out;
        synchronized (state) {
            Req r = new Req(path, state.cookie(ex.getRequestHeaders().getFirst("Cookie")));
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            if (type == null || !type.startsWith("multipart/")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            if (path.startsWith("/download/")) {
                String name = path.split("/")[2];
                out = state.files.get(name);
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                } else {
                    contentType = "application/octet-stream";
                    ex.getResponseHeaders().set("Content-MD5", md5(out));
                }
            } else if (path.startsWith("/upload/")) {
                byte[] file = r.agent == null ? null : multipartFile(body, type);
                if (file == null) {
                    status = 403;
                    out = new byte[0];
                } else {
                    state.files.put(path.split("/")[2], file);
                    contentType = "text/plain;charset=UTF-8";
                    out = md5(file).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                JsonObject json;
                try {
                    json = answer(r);
                } catch (RuntimeException e) {
                    LOG.log(java.util.logging.Level.WARNING, path, e);
                    status = 500;
                    json = Store.obj("status", 500, "statusInfo", "服务器错误: " + e);
                }
                if (json == null) {
                    status = 404;
                    json = Store.obj("status", 404, "statusInfo", "no such page: " + path);
                }
                out = json.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The JSON answer of a portal or web request, or null for an unknown path. */
    private JsonObject answer(Req r) {
        if (r.path.equals("/web/getConfig")) {
            ChatState.Account a = state.account(r.params.get("userName"));
            if (a == null) {
                return Store.obj("status", 1, "statusInfo", "账号不存在");
            }
            String tcp = "127.0.0.1," + tcpPort + ",0";
            String webAddress = "127.0.0.1," + front.port() + ",0";
            String portalAddress = "127.0.0.1," + portal.getAddress().getPort() + ",0";
            return Store.obj("status", 0, "data", Store.obj("tcpServerip", new String[] {tcp}, "serverip", new String[] {tcp},
                    "webUrl", new String[] {webAddress}, "webip", new String[] {webAddress},
                    "portalip", new String[] {portalAddress}, "headerUid", Long.parseLong(a.uid), "eid", a.eid));
        }
        if (r.path.equals("/audio/getUrl")) {
            String name = Store.str(r.reqParam(), "audioName");
            return state.files.containsKey(name)
                    ? Store.obj("status", 0, "data", Store.obj("url", webUrl + "download/" + name))
                    : Store.obj("status", 1, "statusInfo", "文件不存在");
        }
        ChatState.Account a = r.agent;
        if (a == null) {
            return Store.obj("status", 2, "statusInfo", "登录已失效，请重新登录");
        }
        JsonObject q = r.reqParam();
        switch (r.path) {
            case "/mobileBook/count.action":
                return Store.obj("status", 0, "data", Store.obj("msgCount", bookRows(a, q).size()));
            case "/mobileBook/list.action": {
                List<JsonObject> rows = bookRows(a, q);
                JsonObject pageInfo = q.has("pageInfo") ? q.getAsJsonObject("pageInfo") : new JsonObject();
                int size = pageInfo.has("size") ? pageInfo.get("size").getAsInt() : rows.size();
                int from = Math.min(rows.size(), (pageInfo.has("page") ? pageInfo.get("page").getAsInt() : 0) * size);
                int to = Math.min(rows.size(), from + size);
                return Store.obj("status", 0, "data", Store.obj("msgList", rows.subList(from, to), "isMore", to < rows.size() ? 1 : 0));
            }
            case "/mobileBook/delete.action":
            case "/mobileBook/mark.action": {
                JsonObject row = bookRow(a, Store.str(q, "msgId"));
                if (row == null) {
                    return Store.obj("status", 1, "statusInfo", "留言不存在");
                }
                if (r.path.endsWith("delete.action")) {
                    state.book.remove(row);
                } else {
                    row.addProperty("dispose", Store.str(q, "dispose"));
                    row.addProperty("disposeName", a.nickname());
                }
                return Store.obj("status", 0);
            }
            case "/autoReply/commonAutoReplyInfoList.action": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : state.autoReplies) {
                    JsonObject o = e.getAsJsonObject();
                    if (Store.num(o, "eid") == a.eid) {
                        list.add(Store.obj("siteId", Store.str(o, "siteId"),
                                "welcomeWords", "<p>" + Store.obj("content", Store.str(o, "content")) + "</p>"));
                    }
                }
                return Store.obj("status", 0, "data", Store.obj("dataList", list));
            }
            case "/client/getMobileConfig.action": {
                JsonObject data = state.settings.deepCopy();
                data.add("auth", Store.GSON.toJsonTree(new JsonObject[] {Store.obj("resourceType", 1, "resourceId", "reception",
                        "resourceName", "接待", "scope", a.reception ? 1 : -1, "category", "reception",
                        "description", a.reception ? "接待访客" : "拒绝接待", "forbidReception", a.reception ? 0 : 1, "dependOn", "")}));
                return Store.obj("status", 0, "data", data);
            }
            case "/usersetting/setReception.action":
                a.reception = "1".equals(r.params.get("reqParam.receptionType"));
                return Store.obj("status", 0);
            case "/mobile/commonWordsList.action": {
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement e : state.commonWords) {
                    if (Store.num(e.getAsJsonObject(), "eid") == a.eid) {
                        list.add(e);
                    }
                }
                return Store.obj("status", 0, "data", Store.obj("dataList", list));
            }
            case "/mobile/addSuggest.action":
                if (Store.str(q, "content").trim().isEmpty()) {
                    return Store.obj("status", 1, "statusInfo", "请输入反馈内容");
                }
                q.addProperty("account", a.account);
                q.addProperty("time", Store.now());
                state.suggestions.add(q);
                return Store.obj("status", 0);
            case "/visitor/vstInfo.action": {
                ChatState.Visitor v = state.visitors.get(r.params.containsKey("v") ? r.params.get("v") : Store.str(q, "v"));
                if (v == null || v.eid != a.eid) {
                    return Store.obj("status", 1, "statusInfo", "访客不存在", "data", new JsonArray());
                }
                JsonObject info = JsonParser.parseString(state.info(v)).getAsJsonObject();
                java.util.Set<String> sessions = new java.util.HashSet<>();
                for (ChatState.Msg m : state.messages) {
                    if (m.sessionId != null && (v.id.equals(m.from) || v.id.equals(m.to))) {
                        sessions.add(m.sessionId);
                    }
                }
                info.add("hisChatInfo", Store.obj("totalChatTimes", sessions.size()));
                return Store.obj("status", 0, "data", new JsonObject[] {Store.obj("vstInfo", info)});
            }
            case "/authority/myAuth.action":
                return Store.obj("status", 0, "data", a.seed.has("auth") ? a.seed.get("auth") : new JsonArray());
            default:
                return null;
        }
    }

    /**
     * The company's message-book rows that a filter (reqParam of list and count) selects: dispose 0
     * the open ones, else all; within timeSave; of siteIds (-1: all sites); newest first.
     */
    private List<JsonObject> bookRows(ChatState.Account a, JsonObject q) {
        long begin = -1;
        long end = -1;
        if (q.has("timeSave")) {
            begin = Store.millis(Store.str(q.getAsJsonObject("timeSave"), "begin"));
            end = Store.millis(Store.str(q.getAsJsonObject("timeSave"), "end"));
        }
        List<String> sites = new ArrayList<>();
        if (q.has("siteIds")) {
            for (JsonElement e : q.getAsJsonArray("siteIds")) {
                sites.add(e.getAsString());
            }
        }
        boolean openOnly = Store.num(q, "dispose") == 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state.book) {
            JsonObject row = e.getAsJsonObject();
            long time = Store.millis(Store.str(row, "timeSave"));
            if (Store.num(row, "eid") == a.eid
                    && !(openOnly && "1".equals(Store.str(row, "dispose")))
                    && (begin < 0 || time >= begin) && (end < 0 || time <= end)
                    && (sites.isEmpty() || sites.contains("-1") || sites.contains(Store.str(row, "siteId")))) {
                rows.add(row);
            }
        }
        rows.sort((x, y) -> Long.compare(Store.millis(Store.str(y, "timeSave")), Store.millis(Store.str(x, "timeSave"))));
        return rows;
    }

    private JsonObject bookRow(ChatState.Account a, String msgId) {
        for (JsonElement e : state.book) {
            JsonObject row = e.getAsJsonObject();
            if (Store.num(row, "eid") == a.eid && Store.str(row, "msgId").equals(msgId)) {
                return row;
            }
        }
        return null;
    }

    /** The bytes of the first file part of a multipart/form-data body. */
    private static byte[] multipartFile(byte[] body, String type) {
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return body;
        }
        byte[] boundary = ("--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                break;
            }
            int next = indexOf(body, boundary, headersEnd);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            if (next > 0 && headers.contains("filename=")) {
                // the part's data ends with CRLF before the next boundary
                return java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            }
            start = next;
        }
        return new byte[0];
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** MD5 in upper-case hex, as the app's FileUtil.getFileMD5 writes it. */
    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException | IOException notForm) {
                // a body that is no form carries no parameters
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
