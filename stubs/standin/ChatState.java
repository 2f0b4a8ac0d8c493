/*
 * Stand-in for the chat (IM) servers' storage: the agents' accounts and logins, the visitors and
 * their sessions, the messages, the message book (留言) and the agents' settings. State lives in
 * memory, seeded from the "chat" part of stubs/standin/seed.json; the socket and web faces
 * (ChatSocket, ChatServer) compute every answer from it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ChatState {

    /** An agent (CSR) account; uid is its id in the chat protocol. */
    static final class Account {
        final JsonObject seed;
        final String account;
        final String uid;
        final int eid;
        final int authtype;
        /** Status the agent asked for (0 online, 1 busy, 2 away); it shows while a login is live. */
        int status;
        boolean reception = true;

        Account(JsonObject seed) {
            this.seed = seed;
            account = Store.str(seed, "account");
            uid = Store.str(seed, "uid");
            eid = (int) Store.num(seed, "eid");
            authtype = (int) Store.num(seed, "authtype");
        }

        String nickname() {
            return Store.str(seed, "nickname");
        }
    }

    /** A visitor of a merchant's pages; sessionId is its open chat session, if any. */
    static final class Visitor {
        final JsonObject seed;
        final String id;
        final int authtype;
        final int eid;
        final int device;
        final long siteid;
        /** uid of the agent the visitor belongs to. */
        String csr;
        String sessionId;
        /** 0 browsing, 4 talking, 5 left. */
        int stat;
        long changeTime;

        Visitor(JsonObject seed) {
            this.seed = seed;
            id = Store.str(seed, "id");
            authtype = (int) Store.num(seed, "authtype");
            eid = (int) Store.num(seed, "eid");
            device = (int) Store.num(seed, "device");
            siteid = (long) Store.num(seed, "siteid");
            csr = seed.has("csr") ? Store.str(seed, "csr") : null;
            sessionId = seed.has("sessionId") ? Store.str(seed, "sessionId") : null;
            stat = (int) Store.num(seed, "stat");
            changeTime = (long) Store.num(seed, "changeTime");
        }
    }

    /** One chat message; systime (microseconds) is unique and orders them. */
    static final class Msg {
        long systime;
        String sessionId;
        String from;
        int fromAuth;
        int fromType;
        String to;
        int toAuth;
        int toType;
        int eid;
        long siteid;
        int type;
        String content;
        long timestamp;
        String sinfo = "";
        String adata = "";
        /** Whether the receiver has been handed it (pushed, or fetched as an offline message). */
        boolean delivered;
        boolean read;
    }

    final List<Account> accounts = new ArrayList<>();
    final Map<String, Visitor> visitors = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final JsonArray book;
    final JsonObject settings;
    final JsonArray autoReplies;
    final JsonArray commonWords;
    final List<JsonObject> suggestions = new ArrayList<>();
    /** Uploaded files (images, voice, documents) by their bcs name. */
    final Map<String, byte[]> files = new HashMap<>();
    /** Login tokens handed out by login_ack, also the web cookie __cookies_token__. */
    final Map<String, Account> tokens = new HashMap<>();
    /** Connection names of live logins, so that a reconnecting client needs no new login. */
    final Map<String, String> connNames = new HashMap<>();
    /** Kept over reloads of the seed: a server never hands out a message time twice (the app drops repeats). */
    private static long lastSystime;
    private int sessions;

    private ChatState(JsonObject chat) {
        for (JsonElement e : chat.getAsJsonArray("accounts")) {
            accounts.add(new Account(e.getAsJsonObject()));
        }
        for (JsonElement e : chat.getAsJsonArray("visitors")) {
            Visitor v = new Visitor(e.getAsJsonObject());
            visitors.put(v.id, v);
        }
        for (JsonElement e : chat.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Visitor v = visitors.get(Store.str(o, "visitor"));
            Account a = uid(v.csr);
            boolean in = "in".equals(Store.str(o, "dir"));
            Msg m = new Msg();
            m.timestamp = (long) Store.num(o, "time");
            m.systime = m.timestamp * 1000 + messages.size();
            m.sessionId = o.has("session") ? Store.str(o, "session") : v.sessionId;
            m.from = in ? v.id : a.uid;
            m.fromAuth = in ? v.authtype : a.authtype;
            m.fromType = in ? 1 : 0;
            m.to = in ? a.uid : v.id;
            m.toAuth = in ? a.authtype : v.authtype;
            m.toType = in ? 0 : 1;
            m.eid = v.eid;
            m.siteid = v.siteid;
            m.content = Store.str(o, "text");
            m.delivered = !in || o.has("delivered") && o.get("delivered").getAsBoolean();
            m.read = m.delivered;
            messages.add(m);
            lastSystime = Math.max(lastSystime, m.systime);
        }
        messages.sort((x, y) -> Long.compare(x.systime, y.systime));
        book = chat.getAsJsonArray("book");
        settings = chat.getAsJsonObject("settings");
        autoReplies = chat.getAsJsonArray("autoReplies");
        commonWords = chat.getAsJsonArray("commonWords");
    }

    static ChatState load() throws IOException {
        return new ChatState(Store.load(new File(ApiServer.SEED)).db.getAsJsonObject("chat"));
    }

    Account account(String account) {
        for (Account a : accounts) {
            if (a.account.equals(account)) {
                return a;
            }
        }
        return null;
    }

    Account uid(String uid) {
        for (Account a : accounts) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    /**
     * The account a login names, when the password is its chat password or a live ticket of the
     * merchant API stand-in for the same user id (the app logs in to chat with its merchant ticket).
     */
    Account checkLogin(String account, String password) {
        Account a = account(account);
        if (a == null || password == null || password.isEmpty()) {
            return null;
        }
        if (password.equals(Store.str(a.seed, "password"))) {
            return a;
        }
        synchronized (ApiServer.class) {
            JsonObject user = ApiServer.store == null ? null : ApiServer.store.session(password);
            return user != null && account.equals(Store.str(user, "userId")) ? a : null;
        }
    }

    String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    /** The account a web request's cookie (__cookies_token__, USERID) stands for, or null. */
    Account cookie(String cookie) {
        Map<String, String> values = new HashMap<>();
        for (String part : cookie == null ? new String[0] : cookie.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                values.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        Account a = tokens.get(values.get("__cookies_token__"));
        return a != null && a.uid.equals(values.get("USERID")) ? a : null;
    }

    /** A new systime: the current time in microseconds, and always later than the last one. */
    long systime() {
        lastSystime = Math.max(System.currentTimeMillis() * 1000, lastSystime + 1);
        return lastSystime;
    }

    Visitor visitorBySession(String sessionId) {
        for (Visitor v : visitors.values()) {
            if (sessionId != null && sessionId.equals(v.sessionId) && v.stat != 5) {
                return v;
            }
        }
        return null;
    }

    /** The visitor's info as the app reads it (VisitorInfo): the seeded profile and its session's parties. */
    String info(Visitor v) {
        JsonObject info = v.seed.getAsJsonObject("info").deepCopy();
        Account a = v.csr == null ? null : uid(v.csr);
        if (a != null && v.sessionId != null && v.stat == 4) {
            info.add("from", Store.obj("id", v.id, "type", 1, "authType", v.authtype));
            info.add("to", Store.obj("id", a.uid, "type", 0, "authType", a.authtype));
        }
        return info.toString();
    }

    /** Stores a text the visitor typed, opening a session with its agent when none is open. */
    Msg visitorSays(String visitorId, String text) {
        Visitor v = visitors.get(visitorId);
        if (v == null) {
            throw new IllegalArgumentException("no such visitor: " + visitorId);
        }
        if (v.sessionId == null || v.stat != 4) {
            if (v.csr == null) {
                for (Account a : accounts) {
                    if (a.eid == v.eid && a.reception) {
                        v.csr = a.uid;
                        break;
                    }
                }
            }
            v.sessionId = "s" + v.id + "-" + System.currentTimeMillis() + "-" + (++sessions);
            v.stat = 4;
            v.changeTime = System.currentTimeMillis();
        }
        Account a = v.csr == null ? null : uid(v.csr);
        if (a == null) {
            throw new IllegalStateException("no agent receives visitors of " + v.eid);
        }
        Msg m = new Msg();
        m.systime = systime();
        m.timestamp = System.currentTimeMillis();
        m.sessionId = v.sessionId;
        m.from = v.id;
        m.fromAuth = v.authtype;
        m.fromType = 1;
        m.to = v.csr;
        m.toAuth = a.authtype;
        m.toType = 0;
        m.eid = v.eid;
        m.siteid = v.siteid;
        m.content = text;
        messages.add(m);
        return m;
    }

    /** Messages to uid not handed over yet, oldest first. */
    List<Msg> undelivered(String uid) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : messages) {
            if (!m.delivered && uid.equals(m.to)) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * The page of a history, newest first: messages between a and b (or of one session when
     * sessionId is given) with start < systime < end (end 0: no bound), at most size (0: all);
     * more tells whether older ones remain. Messages to a in it count as delivered.
     */
    List<Msg> history(String a, String b, String sessionId, long start, long end, int size, boolean[] more) {
        List<Msg> out = new ArrayList<>();
        more[0] = false;
        for (int i = messages.size() - 1; i >= 0; i--) {
            Msg m = messages.get(i);
            boolean match = sessionId != null ? sessionId.equals(m.sessionId)
                    : a.equals(m.from) && b.equals(m.to) || a.equals(m.to) && b.equals(m.from);
            if (!match || m.systime <= start || end != 0 && m.systime >= end) {
                continue;
            }
            if (size > 0 && out.size() == size) {
                more[0] = true;
                break;
            }
            out.add(m);
        }
        for (Msg m : out) {
            if (a.equals(m.to)) {
                m.delivered = true;
            }
        }
        return out;
    }
}
