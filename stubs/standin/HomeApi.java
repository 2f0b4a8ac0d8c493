/*
 * Stand-in for the merchant API server: app start and home (splash and welcome ads, guides, home
 * components, cards, to-do, pop-ups and their clicks, tools, red dots, version check, server time,
 * logs), the "mine" pages and settings, the message centre, the AI assistant, the city list, and
 * the component stack's hosts (city of a coordinate, statistics upload).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.ApiServer.on;
import static standin.ApiServer.open;
import static standin.Store.obj;
import static standin.Store.str;

final class HomeApi {

    private HomeApi() {
    }

    static void register() {
        open("/homepage/homescreen/getInfo", c -> {
            String type = c.s("type").isEmpty() ? "1" : c.s("type");
            List<JsonObject> ads = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JsonObject ad : c.store.rows("splashAds")) {
                if (str(ad, "type").equals(type) && Store.num(ad, "startTime") <= now && now <= Store.num(ad, "endTime")) {
                    ads.add(ad);
                }
            }
            return obj("images", ads);
        });
        open("/bmapi/guide/find", c -> c.store.db.get("guides"));
        open("/bmapi/app/checkVersion", c -> {
            JsonObject latest = c.store.db.getAsJsonObject("latestVersion").deepCopy();
            latest.addProperty("hasnew", newer(str(latest, "version"), c.s("version")) ? 1 : 0);
            // the package is served here: its address, size and md5
            String apk = str(latest, "content");
            latest.remove("content");
            latest.addProperty("downloadUrl", ApiServer.url() + "/download/merchant.apk");
            latest.addProperty("fileSize", apk.getBytes(java.nio.charset.StandardCharsets.UTF_8).length);
            latest.addProperty("md5Sum", md5(apk));
            return latest;
        });
        ApiServer.route("/download/merchant.apk", false, ApiServer.Kind.RAW, c -> str(c.store.db.getAsJsonObject("latestVersion"), "content"));
        open("/napi/tuan/version/serverTime.action", c -> obj("serverTime", System.currentTimeMillis()));
        open("/bmapi/httpstest", c -> null);
        // the hot patch for the app's version, if there is one ("patches"), and its file
        open("/bmapi/security/hotfix", c -> {
            JsonObject patch = c.store.find("patches", "sdkVersion", c.s("sdkVersion"));
            return patch == null ? obj("patch_type", "", "plugins_config_url", "", "plugins_config_md5", "")
                    : obj("patch_type", c.s("patchType"), "plugins_config_md5", md5(str(patch, "content")),
                    "plugins_config_url", ApiServer.url() + "/bmapi/security/patch?sdkVersion=" + c.s("sdkVersion"));
        });
        ApiServer.route("/bmapi/security/patch", false, ApiServer.Kind.RAW, c -> {
            JsonObject patch = c.store.find("patches", "sdkVersion", c.s("sdkVersion"));
            if (patch == null) {
                throw new ApiServer.Refusal(404, "no patch");
            }
            return str(patch, "content");
        });
        open("/homepage/service/phone", c -> c.store.db.get("servicePhones"));
        open("/bmapi/logrec", c -> {
            c.store.table("logs").add(obj("userId", c.s("userId"), "time", Store.now(), "log", c.s("log")));
            return null;
        });
        open("/homepage/record/callInfo", c -> {
            c.store.table("adCalls").add(obj("adId", c.s("adId"), "position", c.s("position"), "flag", c.s("flag"),
                    "city", c.s("city"), "time", Store.now()));
            return null;
        });
        on("/bmapi/smallFlow/getInfo", c -> obj("result", has(c.user.getAsJsonArray("smallFlow"), c.s("bizId")) ? 1 : 0));
        on("/bmapi/security/rules", c -> {
            JsonObject rules = c.store.db.getAsJsonObject("permissionRules").deepCopy();
            rules.addProperty("md5", md5(rules.get("data").toString()));
            return rules;
        });
        on("/bmapi/biz/homeComp", c -> c.store.db.get("homeComp"));
        on("/bmapi/biz/getTools", c -> obj("data", c.store.table("tools")));
        on("/homepage/card/getInfo", HomeApi::cards);
        on("/homepage/todo/getInfo", HomeApi::todo);
        on("/bmapi/banner/findPopUp", c -> {
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject ad : c.store.rows("popups")) {
                if (!has(c.user.getAsJsonArray("closedPopups"), str(ad, "id"))) {
                    shown.add(ad);
                }
            }
            return obj("adImages", shown);
        });
        on("/bmapi/banner/click", c -> {
            if (!c.user.has("closedPopups")) {
                c.user.add("closedPopups", new JsonArray());
            }
            c.user.getAsJsonArray("closedPopups").add(c.s("bannerId"));
            return null;
        });
        on("/bmapi/ad/click", c -> {
            c.store.table("adCalls").add(obj("adId", c.s("adId"), "userId", c.userId(), "time", Store.now()));
            return null;
        });
        on("/homepage/bottom/redDots", c -> obj("data", new Object[] {
                obj("bottomId", 0, "count", todoItems(c).size()),
                obj("bottomId", 4, "count", unread(c, null))}));
        on("/homepage/mine/getList", c -> {
            String parent = c.s("parentId").isEmpty() ? "0" : c.s("parentId");
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject g : c.store.rows("mineColumns")) {
                if (str(g, "parentId").equals(parent)) {
                    groups.add(withSwitchStatus(c, g));
                }
            }
            return obj("data", groups);
        });
        on("/homepage/phonetics/merchant/get", c -> {
            JsonObject notice = c.user.has("phonetics") ? c.user.getAsJsonObject("phonetics") : null;
            JsonObject m = notice == null ? null : c.merchant(str(notice, "merchantId"));
            if (m == null) {
                List<JsonObject> own = c.merchantRows();
                return own.isEmpty() ? obj("status", 0) : obj("merchantId", own.get(0).get("merchantId"),
                        "merchantName", str(own.get(0), "merchantName"), "status", 0);
            }
            return obj("merchantId", m.get("merchantId"), "merchantName", str(m, "merchantName"), "status", notice.get("status"));
        });
        on("/homepage/phonetics/merchant/set", c -> {
            if (c.merchant(c.s("merchantId")) == null) {
                throw new ApiServer.Refusal(2, "门店不存在");
            }
            c.user.add("phonetics", obj("merchantId", c.s("merchantId"), "status", (int) c.l("status")));
            return null;
        });
        on("/comment/getUserSetup", HomeApi::commentSetup);
        on("/comment/updateUserSetup", c -> {
            JsonObject setup = commentSetup(c);
            for (String k : new String[] {"goodCmtFlg", "badCmtFlg"}) {
                if (!c.s(k).isEmpty()) {
                    setup.addProperty(k, (int) c.l(k));
                }
            }
            return setup;
        });
        on("/napi/tuan/feedback/commit.action", c -> {
            if (c.s("msg").isEmpty()) {
                throw new ApiServer.Refusal(2, "请填写反馈内容");
            }
            c.store.table("feedback").add(obj("userId", c.userId(), "merchantName", c.s("merchantName"),
                    "email", c.s("email"), "phone", c.s("phone"), "role", c.s("role"), "msg", c.s("msg"), "time", Store.now()));
            return null;
        });
        on("/napi/tuan/seller/info.action", c -> obj("sellerPersonView", c.rows("sellers")));
        on("/message/napi/common/query/types", HomeApi::messageTypes);
        on("/message/napi/common/query/msgs", c -> {
            List<JsonObject> msgs = c.rows("messages", "typeId");
            msgs.sort((a, b) -> Long.compare((long) Store.num(b, "createTime"), (long) Store.num(a, "createTime")));
            return c.page(msgs, "data");
        });
        on("/message/napi/common/callback", c -> {
            for (JsonObject m : c.rows("messages")) {
                if (str(m, "msgId").equals(c.s("nId"))) {
                    m.addProperty("hasRead", 1);
                }
            }
            return null;
        });
        on("/message/napi/common/callbackAll", c -> {
            for (JsonObject m : c.rows("messages")) {
                if (str(m, "typeId").equals(c.s("type"))) {
                    m.addProperty("hasRead", 1);
                }
            }
            return null;
        });
        on("/bmapi/ai/assistant", HomeApi::assistant);
        // the component stack's hosts: city of a coordinate, statistics upload (component config: CompApi)
        ApiServer.route("/naserver/common/gpstogeo", false, ApiServer.Kind.COMP, HomeApi::cityAt);
        ApiServer.route("/lbslogger/nuo/log", false, ApiServer.Kind.COMP, c -> {
            c.store.table("statistics").add(obj("time", Store.now(), "params", c.p));
            return null;
        });
        ApiServer.route("/sv/lw/city/query", true, ApiServer.Kind.RAW, c -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject city : c.store.rows("cities")) {
                if (city.has("hot") && city.get("hot").getAsBoolean()) {
                    hot.add(city);
                }
            }
            return obj("code", 0, "msg", "", "info", "", "data", obj("hotCitys", hot, "allCitys", c.store.table("cities")));
        });
        // the SV module's delivery addresses, one book per signed-in user (the "sv.shop-url" host)
        ApiServer.route("/sv/order/address/list", true, ApiServer.Kind.RAW, c -> {
            List<JsonObject> book = addresses(c);
            return obj("code", 0, "msg", "", "data", c.svPage(book, (int) Math.max(1, c.l("pageSize"))));
        });
        ApiServer.route("/sv/order/address/save", true, ApiServer.Kind.RAW, c -> {
            JsonObject a = fillAddress(c, obj("addressId", c.store.nextId(), "userId", Long.parseLong(c.userId()), "defaultAddr", "0"));
            c.store.table("addresses").add(a);
            return obj("code", 0, "msg", "", "data", a);
        });
        ApiServer.route("/sv/order/address/edit", true, ApiServer.Kind.RAW, c -> {
            return obj("code", 0, "msg", "", "data", fillAddress(c, address(c)));
        });
        ApiServer.route("/sv/order/address/delete", true, ApiServer.Kind.RAW, c -> {
            JsonObject a = address(c);
            c.store.table("addresses").remove(a);
            return obj("code", 0, "msg", "", "data", a);
        });
    }

    private static List<JsonObject> addresses(Call c) {
        List<JsonObject> book = new ArrayList<>();
        for (JsonObject a : c.store.rows("addresses")) {
            if (str(a, "userId").equals(c.userId())) {
                book.add(a);
            }
        }
        return book;
    }

    private static JsonObject address(Call c) {
        for (JsonObject a : addresses(c)) {
            if (str(a, "addressId").equals(c.s("addressId"))) {
                return a;
            }
        }
        throw new ApiServer.Refusal(2, "地址不存在");
    }

    /** Sets the fields sent; a new default address makes the user's others plain. */
    private static JsonObject fillAddress(Call c, JsonObject a) {
        for (String f : new String[] {"contactsName", "region", "regionId", "address", "telephone"}) {
            if (c.set(f)) {
                a.addProperty(f, c.s(f));
            }
        }
        if (str(a, "contactsName").isEmpty() || str(a, "telephone").isEmpty() || str(a, "address").isEmpty()) {
            throw new ApiServer.Refusal(2, "请填写收货人、手机号和详细地址");
        }
        if (c.l("defaultAddr") == 1) {
            for (JsonObject other : addresses(c)) {
                other.addProperty("defaultAddr", "0");
            }
            a.addProperty("defaultAddr", "1");
        }
        return a;
    }

    /** The seeded city nearest to the "lat,lng" location. */
    private static Object cityAt(Call c) {
        String[] at = c.need("location").split(",");
        double lat = Double.parseDouble(at[0]);
        double lng = Double.parseDouble(at[1]);
        JsonObject best = null;
        for (JsonObject city : c.store.rows("cities")) {
            double d = Math.hypot(Store.num(city, "lat") - lat, Store.num(city, "lng") - lng);
            if (best == null || d < Math.hypot(Store.num(best, "lat") - lat, Store.num(best, "lng") - lng)) {
                best = city;
            }
        }
        if (best == null) {
            throw new ApiServer.Refusal(2, "unknown location");
        }
        return obj("city_code", str(best, "cityId"), "city_name", str(best, "cityName"), "short_name", str(best, "cityName"),
                "city_url", str(best, "letter").toLowerCase(), "formatted_address", str(best, "cityName"), "districtName", "", "distId", "");
    }

    static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when version a is later than b (dotted numbers). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int v = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (u != v) {
                return u > v;
            }
        }
        return false;
    }

    static boolean has(JsonArray array, String value) {
        if (array != null) {
            for (JsonElement e : array) {
                if (e.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject commentSetup(Call c) {
        if (!c.user.has("commentSetup")) {
            c.user.add("commentSetup", obj("goodCmtFlg", 1, "badCmtFlg", 1));
        }
        return c.user.getAsJsonObject("commentSetup");
    }

    /** The home cards; the daily-business and reputation cards are counted from the records. */
    private static Object cards(Call c) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : c.store.rows("cards")) {
            JsonObject out = card.deepCopy();
            if ("managePaper".equals(str(card, "cardid"))) {
                String today = Store.format("yyyy-MM-dd", System.currentTimeMillis());
                int count = 0;
                double money = 0;
                for (JsonObject r : c.rows("couponRecords")) {
                    if (str(r, "verifyTime").startsWith(today) && Store.num(r, "checkState") == 1 && Store.num(r, "refundState") != 2) {
                        count++;
                        money += Store.num(r, "price");
                    }
                }
                int sold = 0;
                double soldMoney = 0;
                for (JsonObject cp : c.store.rows("coupons")) {
                    if (str(cp, "buyTime").startsWith(today) && c.merchants().contains(cp.getAsJsonArray("merchantIds").get(0).getAsString())) {
                        sold += cp.getAsJsonArray("certIds").size();
                        soldMoney += cp.getAsJsonArray("certIds").size() * Store.num(cp, "price");
                    }
                }
                JsonObject content = out.getAsJsonObject("content");
                content.addProperty("consumeCount", count);
                content.addProperty("consumeMoney", money);
                content.addProperty("soldCount", sold);
                content.addProperty("soldMoney", soldMoney);
            } else if ("kbzt".equals(str(card, "cardid"))) {
                List<JsonObject> comments = c.rows("comments");
                int good = 0;
                double score = 0;
                for (JsonObject cm : comments) {
                    good += Store.num(cm, "score") >= 4 ? 1 : 0;
                    score += Store.num(cm, "score");
                }
                JsonObject content = out.getAsJsonObject("content");
                content.addProperty("commCount", comments.size());
                content.addProperty("goodCount", good);
                content.addProperty("otherCount", comments.size() - good);
                content.addProperty("grade", comments.isEmpty() ? "0.0" : String.format("%.1f", score / comments.size()));
            }
            cards.add(out);
        }
        return obj("data", cards);
    }

    /** To-do items: the seeded ones plus unreplied bad comments, unconfirmed pay-outs and unread messages. */
    static List<JsonObject> todoItems(Call c) {
        List<JsonObject> items = new ArrayList<>(c.rows("todos"));
        int bad = 0;
        for (JsonObject cm : c.rows("comments")) {
            bad += Store.num(cm, "score") < 3 && (!cm.has("reply") || cm.getAsJsonArray("reply").size() == 0) ? 1 : 0;
        }
        if (bad > 0) {
            items.add(0, obj("type", "comment", "title", bad + "条差评待回复", "detail", "及时回复差评，挽回顾客口碑",
                    "url", "bnm://comment", "butText", "去回复"));
        }
        int unconfirmed = 0;
        for (JsonObject t : c.rows("payTasks")) {
            unconfirmed += Store.num(t, "isConfirm") == 0 ? 1 : 0;
        }
        if (unconfirmed > 0) {
            items.add(obj("type", "finance", "title", unconfirmed + "笔结算款待确认", "detail", "确认后才能按时出款",
                    "url", "bnm://finance", "butText", "去确认"));
        }
        int unread = unread(c, null);
        if (unread > 0) {
            items.add(obj("type", "message", "title", unread + "条未读消息", "detail", "查看消息中心的最新通知",
                    "url", "bnm://mymessage", "butText", "去查看"));
        }
        return items;
    }

    private static Object todo(Call c) {
        List<JsonObject> items = todoItems(c);
        List<String> preview = new ArrayList<>();
        for (JsonObject item : items) {
            preview.add(str(item, "title"));
        }
        return obj("data", c.l("isDetail") == 1 || items.size() <= 3 ? items : items.subList(0, 3), "preview", preview);
    }

    static int unread(Call c, String typeId) {
        int n = 0;
        for (JsonObject m : c.rows("messages")) {
            n += Store.num(m, "hasRead") == 0 && (typeId == null || str(m, "typeId").equals(typeId)) ? 1 : 0;
        }
        return n;
    }

    /** One entry per message type: its unread count and latest message. */
    private static Object messageTypes(Call c) {
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (JsonObject t : c.store.rows("messageTypes")) {
            JsonObject out = obj("typeId", t.get("typeId"), "typeName", str(t, "typeName"), "photoUrl", str(t, "photoUrl"),
                    "unreadNum", unread(c, str(t, "typeId")), "createTime", 0L, "lastMsg", "");
            types.put(str(t, "typeId"), out);
        }
        for (JsonObject m : c.rows("messages")) {
            JsonObject t = types.get(str(m, "typeId"));
            if (t != null && Store.num(m, "createTime") > Store.num(t, "createTime")) {
                t.add("createTime", m.get("createTime"));
                t.addProperty("lastMsg", str(m, "msgTitle"));
            }
        }
        List<JsonObject> list = new ArrayList<>(types.values());
        list.sort((a, b) -> Long.compare((long) Store.num(b, "createTime"), (long) Store.num(a, "createTime")));
        return c.page(list, "messages");
    }

    private static JsonObject card(int type, Object... content) {
        return obj("type", type, "content", obj(content));
    }

    /** Answers a question with cards made from the account's records. */
    private static Object assistant(Call c) {
        String q = c.s("query");
        List<JsonObject> cards = new ArrayList<>();
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement e : c.store.table("aiQuestions")) {
            questions.add(obj("text", e.getAsString()));
        }
        if (c.l("welcome") == 1 || q.isEmpty()) {
            List<JsonObject> own = c.merchantRows();
            cards.add(card(1, "text", "您好，" + (own.isEmpty() ? str(c.user, "userName") : str(own.get(0), "merchantName"))
                    + "！我是您的经营助手，可以帮您查看核销、评价和门店情况。"));
            cards.add(card(8, "list", questions));
        } else if (q.contains("评")) {
            int good = 0;
            int bad = 0;
            int open = 0;
            for (JsonObject cm : c.rows("comments")) {
                good += Store.num(cm, "score") >= 4 ? 1 : 0;
                bad += Store.num(cm, "score") < 3 ? 1 : 0;
                open += !cm.has("reply") || cm.getAsJsonArray("reply").size() == 0 ? 1 : 0;
            }
            cards.add(card(6, "header", "您的评价概况", "footer", "查看全部评价", "url", "bnm://comment", "body", new Object[] {
                    obj("desc", "好评", "number", String.valueOf(good), "mark", "条"),
                    obj("desc", "差评", "number", String.valueOf(bad), "mark", "条"),
                    obj("desc", "未回复", "number", String.valueOf(open), "mark", "条")}));
        } else if (q.contains("核销") || q.contains("验券") || q.contains("消费")) {
            String today = Store.format("yyyy-MM-dd", System.currentTimeMillis());
            int count = 0;
            double money = 0;
            for (JsonObject r : c.rows("couponRecords")) {
                if (str(r, "verifyTime").startsWith(today) && Store.num(r, "checkState") == 1 && Store.num(r, "refundState") != 2) {
                    count++;
                    money += Store.num(r, "price");
                }
            }
            cards.add(card(1, "text", "今天已核销" + count + "张券，金额" + Store.money(money) + "元。"));
            cards.add(card(3, "list", new Object[] {obj("name", "验券记录", "icon", "", "url", "bnm://record?type=1")}));
        } else if (q.contains("店")) {
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject m : c.merchantRows()) {
                shops.add(obj("icon", "", "name", str(m, "merchantName"), "desc", str(m, "cityName") + " " + str(m, "address"),
                        "url", "bnm://choosebranchbiz"));
            }
            cards.add(card(5, "list", shops));
        } else if (q.contains("学") || q.contains("课")) {
            cards.add(card(4, "url", c.store.setting("collegeUrl", ""), "list", c.store.table("college")));
        } else {
            cards.add(card(1, "text", "抱歉，我还不太明白“" + q + "”。您可以试试下面的问题："));
            cards.add(card(8, "list", questions));
        }
        return cards;
    }

    /** The group, its links to the auto-verification switch (bnm://setautoswitch?type=T) given the user's status of T. */
    private static JsonObject withSwitchStatus(Call c, JsonObject group) {
        JsonObject copy = group.deepCopy();
        for (JsonElement e : copy.getAsJsonArray("list")) {
            JsonObject column = e.getAsJsonObject();
            String url = str(column, "columnUrl");
            if (url.startsWith("bnm://setautoswitch?type=")) {
                String status = "0";
                for (JsonElement a : c.user.has("autoVerify") ? c.user.getAsJsonArray("autoVerify") : new JsonArray()) {
                    if (url.endsWith("=" + str(a.getAsJsonObject(), "type"))) {
                        status = str(a.getAsJsonObject(), "status");
                    }
                }
                column.addProperty("columnUrl", url + "&status=" + status);
            }
        }
        return copy;
    }
}
