/*
 * Stand-in for the merchant API server: one request to the stand-in, with its parameters, the
 * account its ticket belongs to, and the list helpers (scope, filter, page) that answers use.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Call {

    final String path;
    final Map<String, String> p;
    final Store store;
    /** The logged-in account (by ticket), or null. */
    final JsonObject user;

    Call(String path, Map<String, String> params, Store store) {
        this.path = path;
        this.p = params;
        this.store = store;
        this.user = store.session(params.get("ticket"));
    }

    String s(String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    long l(String key) {
        try {
            return Long.parseLong(s(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A filter value is set unless it is empty, 0 or negative ("all"). */
    boolean set(String key) {
        String v = s(key);
        return !v.isEmpty() && !v.equals("0") && !v.startsWith("-") && !v.equals("null");
    }

    String need(String key) {
        if (s(key).isEmpty()) {
            throw new ApiServer.Refusal(400, "缺少参数 " + key);
        }
        return s(key);
    }

    String userId() {
        return Store.str(user, "userId");
    }

    /** The merchant (branch) ids of the logged-in account. */
    Set<String> merchants() {
        Set<String> ids = new HashSet<>();
        if (user != null && user.has("merchantIds")) {
            for (JsonElement e : user.getAsJsonArray("merchantIds")) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    /** The account's merchants (rows of "merchants"), in seed order. */
    List<JsonObject> merchantRows() {
        Set<String> ids = merchants();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.rows("merchants")) {
            if (ids.contains(Store.str(m, "merchantId"))) {
                out.add(m);
            }
        }
        return out;
    }

    JsonObject merchant(String id) {
        return merchants().contains(id) ? store.find("merchants", "merchantId", id) : null;
    }

    /**
     * The rows of a table that the account may see (rows with a merchantId of its own, or with
     * none), narrowed by the request's values of the given keys (a key that is unset means all).
     */
    List<JsonObject> rows(String table, String... keys) {
        Set<String> own = merchants();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.rows(table)) {
            if (row.has("merchantId") && !own.contains(Store.str(row, "merchantId"))) {
                continue;
            }
            if (row.has("userId") && !Store.str(row, "userId").equals(userId())) {
                continue;
            }
            boolean ok = true;
            for (String k : keys) {
                if (set(k) && row.has(k) && !Store.str(row, k).equals(s(k))) {
                    ok = false;
                }
            }
            if (ok) {
                out.add(row);
            }
        }
        return out;
    }

    /** Keeps the rows whose time field (a date string or millis) lies in [startKey, endKey]. */
    List<JsonObject> within(List<JsonObject> rows, String field, String startKey, String endKey) {
        long from = Store.millis(s(startKey));
        long to = Store.millis(s(endKey));
        if (to > 0 && s(endKey).length() <= 10 && !s(endKey).matches("\\d{9,}")) {
            to += 86_400_000L - 1;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            long t = Store.millis(Store.str(row, field));
            if ((from <= 0 || t >= from) && (to <= 0 || t <= to)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The one row of the account's that matches the key, or a refusal. */
    JsonObject one(String table, String key) {
        for (JsonObject row : rows(table)) {
            if (Store.str(row, key).equals(s(key)) && !s(key).isEmpty()) {
                return row;
            }
        }
        throw new ApiServer.Refusal(404, "记录不存在");
    }

    /**
     * One page of rows (curPage from 1, pageSize default 20) under listField, with the paging
     * fields of the app's PagedResponse.
     */
    JsonObject page(List<? extends JsonElement> rows, String listField) {
        int size = (int) (l("pageSize") > 0 ? l("pageSize") : 20);
        int page = (int) Math.max(1, l("curPage"));
        int total = rows.size();
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
            items.add(rows.get(i));
        }
        int pages = (total + size - 1) / size;
        JsonObject o = new JsonObject();
        o.add(listField, items);
        o.addProperty("curPage", page);
        o.addProperty("pageSize", size);
        o.addProperty("totalCount", total);
        o.addProperty("totalPage", pages);
        o.addProperty("hasMore", page < pages ? 1 : 0);
        return o;
    }

    /**
     * One page of rows (pageNo from 1, the given size) as the SV module's pages have it: data, pageNo, pageSize,
     * totalCount and totalPage (at least 1).
     */
    JsonObject svPage(List<JsonObject> rows, int size) {
        int page = (int) Math.max(1, l("pageNo"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            items.add(rows.get(i));
        }
        return Store.obj("data", items, "pageNo", page, "pageSize", size, "totalCount", rows.size(),
                "totalPage", Math.max(1, (rows.size() + size - 1) / size));
    }

    static double sum(List<JsonObject> rows, String field) {
        double d = 0;
        for (JsonObject row : rows) {
            d += Store.num(row, field);
        }
        return d;
    }
}
