/*
 * Stand-in for the merchant API server's storage: the in-memory state of the stand-in server,
 * seeded from one data file (stubs/standin/seed.json).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The seed is one JSON object of named tables (arrays of rows in the shape the app reads) and a
 * few settings. Seed strings "@dateN", "@dayN HH:mm" and "@msN HH:mm" stand for dates N days
 * from today (yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, epoch milliseconds), so the data stays recent.
 */
final class Store {

    static final Gson GSON = new GsonBuilder().create();

    private static final Pattern RELATIVE = Pattern.compile("^@(date|day|ms)(-?\\d+)(?: (\\d\\d):(\\d\\d))?$");

    final JsonObject db;
    final Map<String, Session> sessions = new HashMap<>();
    /** phone -> last SMS code sent to it. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** smsToken -> phone it proves. */
    final Map<String, String> smsTokens = new HashMap<>();
    /** device (udid) -> captcha text last shown to it. */
    final Map<String, String> captchas = new HashMap<>();
    /** login key pairs handed out by /uc/getNewToken: secKey -> RSA private key. */
    final Map<String, java.security.PrivateKey> loginKeys = new java.util.LinkedHashMap<String, java.security.PrivateKey>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, java.security.PrivateKey> eldest) {
            return size() > 32;
        }
    };
    /** tokens handed out by /uc/getToken, appended to a new account's password. */
    final java.util.Set<String> pwdTokens = new java.util.HashSet<>();
    /** userName -> failed password logins in a row. */
    final Map<String, Integer> failures = new HashMap<>();
    /** userName -> step the password recovery reached (1 captcha ok, 2 SMS ok). */
    final Map<String, Integer> recovery = new HashMap<>();
    private long nextId;

    static final class Session {
        final JsonObject account;
        final long expires;

        Session(JsonObject account, long expires) {
            this.account = account;
            this.expires = expires;
        }
    }

    private Store(JsonObject db) {
        this.db = db;
        this.nextId = db.has("nextId") ? db.get("nextId").getAsLong() : 900000L;
    }

    static Store load(File seed) throws IOException {
        JsonElement root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        return new Store((JsonObject) resolveDates(root));
    }

    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolveDates(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveDates(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(2)));
                cal.set(Calendar.HOUR_OF_DAY, m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
                cal.set(Calendar.MINUTE, m.group(4) == null ? 0 : Integer.parseInt(m.group(4)));
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                switch (m.group(1)) {
                    case "date":
                        return new JsonPrimitive(format("yyyy-MM-dd", cal.getTimeInMillis()));
                    case "day":
                        return new JsonPrimitive(format("yyyy-MM-dd HH:mm:ss", cal.getTimeInMillis()));
                    default:
                        return new JsonPrimitive(cal.getTimeInMillis());
                }
            }
        }
        return e;
    }

    static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    static String now() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /** Parses "yyyy-MM-dd[ HH:mm[:ss]]", "yyyyMMdd" or epoch milliseconds; -1 if it is none. */
    static long millis(String s) {
        if (s == null || s.isEmpty()) {
            return -1;
        }
        if (s.matches("\\d{9,}")) {
            return Long.parseLong(s);
        }
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern);
                f.setLenient(false);
                return f.parse(s).getTime();
            } catch (java.text.ParseException ignored) {
                // try the next pattern
            }
        }
        return -1;
    }

    long nextId() {
        return ++nextId;
    }

    String setting(String key, String def) {
        return db.has(key) ? db.get(key).getAsString() : def;
    }

    /** The live rows of a table (created empty when the seed has none). */
    JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    List<JsonObject> rows(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first row whose field equals value, or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonObject row : rows(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    JsonObject account(String field, String value) {
        return value == null ? null : find("accounts", field, value);
    }

    String login(JsonObject account) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        long hours = Long.parseLong(setting("ticketHours", "24"));
        sessions.put(ticket, new Session(account, System.currentTimeMillis() + hours * 3600_000L));
        failures.remove(account.get("userName").getAsString());
        return ticket;
    }

    /** The account a ticket belongs to, or null when the ticket is unknown or expired. */
    JsonObject session(String ticket) {
        Session s = ticket == null ? null : sessions.get(ticket);
        if (s != null && s.expires < System.currentTimeMillis()) {
            sessions.remove(ticket);
            s = null;
        }
        return s == null ? null : s.account;
    }

    /** Sends (logs and keeps) a six-digit SMS code for the phone. */
    void sendSms(String phone) {
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        smsCodes.put(phone, code);
        ApiServer.LOG.info("SMS to " + phone + ": " + code);
    }

    /** Checks the code last sent to the phone; on success it is spent and an smsToken proves it. */
    String verifySms(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            throw new ApiServer.Refusal(2, "短信验证码错误");
        }
        smsCodes.remove(phone);
        String token = UUID.randomUUID().toString().replace("-", "");
        smsTokens.put(token, phone);
        return token;
    }

    /** The phone an smsToken proves (spent on use), or a refusal. */
    String spendSmsToken(String token) {
        String phone = token == null ? null : smsTokens.remove(token);
        if (phone == null) {
            throw new ApiServer.Refusal(2, "短信验证已失效，请重新验证");
        }
        return phone;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static double num(JsonObject o, String field) {
        try {
            return o != null && o.has(field) && !o.get(field).isJsonNull() ? Double.parseDouble(o.get(field).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money as the app shows it: two decimals. */
    static String money(double d) {
        return String.format("%.2f", d);
    }
}
