/*
 * Stand-in for the merchant API server: customer comments (lists, counts, filters, detail,
 * replies, canned replies), the data centre (trend and rankings counted from sales and checks),
 * business-area insight, and the short-video pages (shops, prices, upload credentials, publish).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.ApiServer.on;
import static standin.Store.money;
import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.str;

final class MerchantApi {

    private MerchantApi() {
    }

    static void register() {
        // comments
        on("/comment/getCommentList", c -> {
            List<JsonObject> rows = new ArrayList<>();
            long visit = (long) num(c.user, "commentVisitTime");
            for (JsonObject cm : comments(c)) {
                int type = (int) c.l("commentType");
                if (type <= 1 || (type == 2 && num(cm, "createTime") > visit) || (type == 3 && num(cm, "score") >= 4)
                        || (type == 4 && num(cm, "score") <= 2) || (type == 5 && num(cm, "picNums") > 0)
                        || (type == 6 && !replied(cm))) {
                    rows.add(cm);
                }
            }
            if (c.l("endTime") > 0) {
                rows.removeIf(cm -> num(cm, "createTime") > c.l("endTime"));
            }
            JsonObject page = c.page(rows, "commentList");
            page.addProperty("endTime", rows.isEmpty() ? 0L : (long) num(rows.get(0), "createTime"));
            return page;
        });
        on("/comment/getCommentNums", c -> {
            long visit = (long) num(c.user, "commentVisitTime");
            long[] n = new long[6];
            for (JsonObject cm : comments(c)) {
                n[0]++;
                n[1] += num(cm, "createTime") > visit ? 1 : 0;
                n[2] += num(cm, "picNums") > 0 ? 1 : 0;
                n[3] += num(cm, "score") >= 4 ? 1 : 0;
                n[4] += num(cm, "score") <= 2 ? 1 : 0;
                n[5] += replied(cm) ? 0 : 1;
            }
            return obj("totalCmtNums", n[0], "newCmtNums", n[1], "hasPicCmtNums", n[2], "goodCmtNums", n[3],
                    "badCmtNums", n[4], "noReplyCmtNums", n[5]);
        });
        on("/comment/updateUserVisitTime", c -> {
            c.user.addProperty("commentVisitTime", System.currentTimeMillis());
            return null;
        });
        on("/comment/getCommentById", c -> obj("comment", c.one("comments", "commentId")));
        on("/comment/replyComment", MerchantApi::reply);
        on("/comment/getMerchantSelect", c -> {
            List<JsonObject> merchants = new ArrayList<>();
            for (JsonObject m : c.merchantRows()) {
                JsonObject deal = c.set("dealId") ? c.store.find("deals", "dealId", c.s("dealId")) : null;
                if (deal == null || HomeApi.has(deal.getAsJsonArray("merchantIds"), str(m, "merchantId"))) {
                    merchants.add(m);
                }
            }
            List<JsonObject> cities = AccountApi.byCity(merchants);
            for (JsonObject city : cities) {
                for (JsonElement e : city.getAsJsonArray("merchantList")) {
                    JsonObject o = e.getAsJsonObject();
                    o.add("merchantId", o.get("id"));
                    o.add("merchantName", o.get("name"));
                }
            }
            return cities;
        });
        on("/comment/getItemSelect", c -> {
            Map<String, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject d : TradeApi.deals(c, null)) {
                if (!c.set("merchantId") || HomeApi.has(d.getAsJsonArray("merchantIds"), c.s("merchantId"))) {
                    types.computeIfAbsent(str(d, "dealType"), k -> obj("dealTypeId", d.get("dealType"),
                            "dealTypeName", str(d, "dealTypeName"), "dealList", new JsonArray()))
                            .getAsJsonArray("dealList").add(obj("dealId", d.get("dealId"), "dealName", str(d, "dealTitle")));
                }
            }
            return types.values();
        });
        on("/comment/getItemList", c -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject d : TradeApi.deals(c, null)) {
                List<JsonObject> of = new ArrayList<>();
                for (JsonObject cm : comments(c)) {
                    if (str(cm, "dealId").equals(str(d, "dealId"))) {
                        of.add(cm);
                    }
                }
                items.add(obj("itemId", d.get("dealId"), "itemName", str(d, "dealTitle"), "dealStartTime", str(d, "dealStartTime"),
                        "totalNums", of.size(), "score", average(of), "price", num(d, "price")));
            }
            return c.page(items, "data");
        });
        on("/comment/getMerchantList", c -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject m : c.merchantRows()) {
                List<JsonObject> of = new ArrayList<>();
                for (JsonObject cm : comments(c)) {
                    if (str(cm, "merchantId").equals(str(m, "merchantId"))) {
                        of.add(cm);
                    }
                }
                items.add(obj("merchantId", m.get("merchantId"), "merchantName", str(m, "merchantName"),
                        "merchantStartTime", str(m, "startTime"), "totalNums", of.size(), "score", average(of)));
            }
            return c.page(items, "data");
        });
        on("/comment/getAllCommonReply", c -> c.rows("commonReplies"));
        on("/comment/addCommonReply", c -> {
            String text = replyText(c, "replyContent");
            c.store.table("commonReplies").add(obj("commonReplyId", c.store.nextId(), "userId", c.userId(), "replyContent", text));
            return null;
        });
        on("/comment/modifyCommonReply", c -> {
            commonReply(c).addProperty("replyContent", replyText(c, "replyContent"));
            return null;
        });
        on("/comment/deleteCommonReply", c -> {
            c.store.table("commonReplies").remove(commonReply(c));
            return null;
        });
        // data centre
        on("/dataCube/operatingData", MerchantApi::trend);
        on("/dataCube/rank", c -> obj("merchantData", rank(c, "merchantName", "startDate", "endDate"),
                "dealData", rank(c, "dealTitle", "startDate", "endDate")));
        on("/statistic/api/merchant/data.action", c -> c.page(rank(c, "merchantName", "startTime", "endTime"), "data"));
        on("/statistic/api/deal/data.action", c -> c.page(rank(c, "dealTitle", "startTime", "endTime"), "data"));
        // business-area insight
        on("/businessData/myAttention/getRedDot", c -> {
            int n = 0;
            for (JsonObject s : shops(c, "attention")) {
                n += num(s, "hasNew") == 1 ? 1 : 0;
            }
            return obj("count", n);
        });
        on("/businessData/myAttention/getList", c -> {
            List<JsonObject> list = shops(c, "attention");
            JsonObject out = obj("data", copies(list), "selfInfo", self(c, list));
            for (JsonObject s : list) {
                s.addProperty("hasNew", 0);
            }
            return out;
        });
        on("/businessData/competingRadar/getPois", c -> {
            List<JsonObject> list = shops(c, "radar");
            return obj("data", list, "selfInfo", self(c, list));
        });
        on("/businessData/growthList/getList", c -> {
            List<JsonObject> list = shops(c, "growth");
            list.sort((a, b) -> Double.compare(num(b, "saleCount"), num(a, "saleCount")));
            return obj("data", list, "selfInfo", self(c, list));
        });
        on("/businessData/growthList/getIdeas", c -> {
            List<JsonObject> ideas = new ArrayList<>();
            for (JsonObject idea : c.store.rows("ideas")) {
                JsonObject out = idea.deepCopy();
                String need = str(idea, "key");
                boolean done = ("wp".equals(need) && c.l("hasWp") == 1) || ("ztc".equals(need) && c.l("hasZtc") == 1);
                out.addProperty("isAble", done ? 0 : 1);
                ideas.add(out);
            }
            return obj("data", ideas);
        });
        // short video
        on("/api/smartWriting/merchantSel", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : c.merchantRows()) {
                out.add(videoMerchant(m));
            }
            return out;
        });
        on("/api/smartWriting/gePoiImgUrl", c -> videoMerchant(ownMerchant(c)));
        on("/api/smartWriting/checkPoiPrice", c -> {
            JsonObject m = ownMerchant(c);
            return obj("status", num(m, "averagePrice") > 0 ? 1 : 0, "averagePrice", (int) num(m, "averagePrice"));
        });
        on("/api/smartWriting/getWangPuVideo", c -> c.rows("wangpuVideos", "merchantId"));
        on("/api/smartWriting/getSessionToken", c -> obj("accessKeyId", "STS" + c.store.nextId(),
                "secretAccessKey", UUID.randomUUID().toString().replace("-", ""), "sessionToken", UUID.randomUUID().toString()));
        on("/api/smartWriting/publishVideo", c -> {
            JsonObject m = ownMerchant(c);
            // the shop the video is linked to; an uploaded file (source 1) comes as its media id, a shop video as its URL
            JsonObject poi = c.merchant(c.s("poiId"));
            if (c.s("title").isEmpty() || (c.s("mediaId").isEmpty() && c.s("mediaUrl").isEmpty())) {
                throw new ApiServer.Refusal(2, "请填写标题并上传视频");
            }
            if (poi == null) {
                throw new ApiServer.Refusal(2, "请选择关联门店");
            }
            // isSavePrice 1: the price sent is the one the shop has; 0: the merchant entered it, and the shop keeps it
            if (c.l("isSavePrice") == 0 && c.l("averagePrice") > 0) {
                poi.addProperty("averagePrice", c.l("averagePrice"));
            }
            long id = c.store.nextId();
            c.store.table("videos").add(obj("articleId", id, "merchantId", m.get("merchantId"), "title", c.s("title"),
                    "image", c.s("picUrl"), "file", c.s("mediaUrl"), "mediaId", c.s("mediaId"), "merchant", videoMerchant(poi),
                    "time", Store.now(), "readNum", 0, "videoStatus", 2, "status", 2, "statusDesc", "审核中", "isSynBjh", 0));
            return obj("articleId", id);
        });
        on("/api/smartWriting/getVideoDetail", c -> c.one("videos", "articleId"));
    }

    private static List<JsonObject> comments(Call c) {
        List<JsonObject> rows = c.rows("comments", "merchantId", "dealId");
        rows.sort((a, b) -> Double.compare(num(b, "createTime"), num(a, "createTime")));
        return rows;
    }

    private static boolean replied(JsonObject cm) {
        return cm.has("reply") && cm.getAsJsonArray("reply").size() > 0;
    }

    private static double average(List<JsonObject> comments) {
        return comments.isEmpty() ? 0 : Math.round(Call.sum(comments, "score") / comments.size() * 10) / 10.0;
    }

    private static String replyText(Call c, String key) {
        String text = c.s(key);
        if (text.isEmpty() || text.length() > 500) {
            throw new ApiServer.Refusal(2, "回复内容应为1-500字");
        }
        return text;
    }

    /** Replies to a comment, or changes the reply it has. */
    private static Object reply(Call c) {
        JsonObject cm = c.one("comments", "commentId");
        String text = replyText(c, "content");
        if (num(cm, "canReply") == 0 && !c.set("replyId")) {
            throw new ApiServer.Refusal(2, "该评价不能回复");
        }
        if (!cm.has("reply")) {
            cm.add("reply", new JsonArray());
        }
        JsonObject r = null;
        for (JsonElement e : cm.getAsJsonArray("reply")) {
            r = str(e.getAsJsonObject(), "replyId").equals(c.s("replyId")) ? e.getAsJsonObject() : r;
        }
        if (r == null) {
            r = obj("replyId", c.store.nextId(), "replyUid", Long.parseLong(c.userId()), "canModify", 1, "status", 0);
            cm.getAsJsonArray("reply").add(r);
        } else if (num(r, "canModify") != 1) {
            throw new ApiServer.Refusal(2, "该回复不能修改");
        }
        r.addProperty("content", text);
        long now = System.currentTimeMillis();
        cm.addProperty("updateTime", now);
        return obj("replyId", r.get("replyId"), "commentId", cm.get("commentId"), "replyTime", now,
                "content", text, "replyContent", text, "replyPassed", 0);
    }

    private static JsonObject commonReply(Call c) {
        for (JsonObject r : c.rows("commonReplies")) {
            if (str(r, "commonReplyId").equals(c.s("replyId"))) {
                return r;
            }
        }
        throw new ApiServer.Refusal(2, "常用回复不存在");
    }

    /**
     * Sales (coupons bought) and checks (history records not refunded) of the account, one event
     * each: date, merchant, deal, count, money, buyer.
     */
    private static List<JsonObject> events(Call c, String startKey, String endKey) {
        Map<String, JsonObject> deals = new LinkedHashMap<>();
        for (JsonObject d : TradeApi.deals(c, null)) {
            deals.put(str(d, "dealId"), d);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cp : c.store.rows("coupons")) {
            JsonObject d = deals.get(str(cp, "dealId"));
            String merchantId = cp.getAsJsonArray("merchantIds").get(0).getAsString();
            if (d != null && c.merchants().contains(merchantId)) {
                int n = cp.getAsJsonArray("certIds").size();
                out.add(obj("kind", "sale", "date", str(cp, "buyTime"), "merchantId", merchantId, "dealId", str(d, "dealId"),
                        "dealType", str(d, "dealType"), "count", n, "money", n * num(cp, "price"), "buyer", str(cp, "buyer")));
            }
        }
        String[][] tables = {{"couponRecords", "price"}, {"storecardRecords", "price"}, {"freepayRecords", "consumePrice"},
                {"ktvRecords", "price"}, {"memberRecords", "currentPrice"}};
        for (String[] t : tables) {
            for (JsonObject r : c.rows(t[0])) {
                JsonObject d = deals.get(str(r, "dealId"));
                if (d != null && num(r, "checkState") != 0 && num(r, "refundState") != 2) {
                    out.add(obj("kind", "consume", "date", str(r, "verifyTime"), "merchantId", str(r, "merchantId"),
                            "dealId", str(d, "dealId"), "dealType", str(d, "dealType"), "count", 1, "money", num(r, t[1]),
                            "buyer", str(r, "buyer")));
                }
            }
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject e : c.within(out, "date", startKey, endKey)) {
            boolean ok = (!c.set("busType") || str(e, "dealType").equals(c.s("busType")))
                    && (!c.set("dealId") || str(e, "dealId").equals(c.s("dealId")))
                    && (!c.set("merchantId") || str(e, "merchantId").equals(c.s("merchantId")));
            JsonObject m = c.store.find("merchants", "merchantId", str(e, "merchantId"));
            if (ok && (!c.set("cityId") || (m != null && str(m, "cityId").equals(c.s("cityId"))))) {
                e.addProperty("merchantName", m == null ? "" : str(m, "merchantName"));
                e.addProperty("dealTitle", str(deals.get(str(e, "dealId")), "dealTitle"));
                kept.add(e);
            }
        }
        return kept;
    }

    private static void count(JsonObject into, JsonObject e) {
        boolean sale = "sale".equals(str(e, "kind"));
        into.addProperty(sale ? "saleVolume" : "consumeVolume", (long) num(into, sale ? "saleVolume" : "consumeVolume") + (long) num(e, "count"));
        into.addProperty(sale ? "saleFlow" : "consumeFlow", Math.round((num(into, sale ? "saleFlow" : "consumeFlow") + num(e, "money")) * 100) / 100.0);
    }

    private static JsonObject zero(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("saleVolume", 0);
        o.addProperty("saleFlow", 0);
        o.addProperty("consumeVolume", 0);
        o.addProperty("consumeFlow", 0);
        return o;
    }

    /** The trend: daily (or, over two months, monthly) chart points, totals, and a paged day list. */
    private static Object trend(Call c) {
        List<JsonObject> events = events(c, "startDate", "endDate");
        long from = Store.millis(c.s("startDate"));
        long to = Store.millis(c.s("endDate"));
        boolean monthly = from > 0 && to - from > 62L * 86_400_000L;
        Map<String, JsonObject> points = new java.util.TreeMap<>();
        Map<String, JsonObject> days = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        Map<String, java.util.Set<String>> buyers = new LinkedHashMap<>();
        for (long t = from; from > 0 && t <= to; t += 86_400_000L) {
            String day = Store.format("yyyy-MM-dd", t);
            String key = monthly ? day.substring(0, 7) + "-01" : day;
            points.computeIfAbsent(key, k -> zero("type", monthly ? 2 : 1, "date", k));
            days.computeIfAbsent(day, k -> zero("date", k, "newCustomerNums", 0, "repeatCustomerNums", 0));
        }
        JsonObject total = zero();
        for (JsonObject e : events) {
            String day = str(e, "date").substring(0, 10);
            String key = monthly ? day.substring(0, 7) + "-01" : day;
            count(points.computeIfAbsent(key, k -> zero("type", monthly ? 2 : 1, "date", k)), e);
            JsonObject d = days.computeIfAbsent(day, k -> zero("date", k, "newCustomerNums", 0, "repeatCustomerNums", 0));
            count(d, e);
            count(total, e);
            if ("sale".equals(str(e, "kind"))) {
                boolean seen = buyers.values().stream().anyMatch(s -> s.contains(str(e, "buyer")));
                buyers.computeIfAbsent(day, k -> new java.util.HashSet<>()).add(str(e, "buyer"));
                d.addProperty(seen ? "repeatCustomerNums" : "newCustomerNums", (long) num(d, seen ? "repeatCustomerNums" : "newCustomerNums") + 1);
            }
        }
        JsonObject page = c.page(new ArrayList<>(days.values()), "listData");
        page.add("chartData", Store.GSON.toJsonTree(points.values()));
        page.add("amountData", total);
        return page;
    }

    /** Sales and checks summed per merchant (or deal), biggest sales first. */
    private static List<JsonObject> rank(Call c, String by, String startKey, String endKey) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject e : events(c, startKey, endKey)) {
            count(rows.computeIfAbsent(str(e, by), k -> zero(by, k, "time", System.currentTimeMillis())), e);
        }
        List<JsonObject> out = new ArrayList<>(rows.values());
        out.sort((a, b) -> Double.compare(num(b, "saleFlow"), num(a, "saleFlow")));
        return out;
    }

    /** The neighbour shops of one kind (radar, growth, attention) around one of the account's shops. */
    private static List<JsonObject> shops(Call c, String kind) {
        String poiId = str(ownPoi(c), "poiId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : c.store.rows("rivals")) {
            if (str(s, "ownerPoiId").equals(poiId) && HomeApi.has(s.getAsJsonArray("lists"), kind)) {
                out.add(s);
            }
        }
        return out;
    }

    private static JsonObject ownPoi(Call c) {
        for (JsonObject m : c.merchantRows()) {
            // the app names its own store by merchant id (the branch it picked) under "poiId"
            if (str(m, "merchantId").equals(c.s("poiId")) || str(m, "poiId").equals(c.s("poiId"))) {
                return m;
            }
        }
        throw new ApiServer.Refusal(2, "门店不存在");
    }

    private static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            out.add(r.deepCopy());
        }
        return out;
    }

    /** The account's own shop, ranked by monthly sales among its neighbours. */
    private static JsonObject self(Call c, List<JsonObject> neighbours) {
        JsonObject m = ownPoi(c);
        int rank = 1;
        for (JsonObject s : neighbours) {
            rank += num(s, "monthSaleCount") > num(m, "monthSaleCount") ? 1 : 0;
        }
        JsonObject self = obj("poiId", m.get("poiId"), "cityId", m.get("cityId"), "poiName", str(m, "merchantName"),
                "imageUrl", str(m, "imageUrl"), "monthSaleCount", str(m, "monthSaleCount"), "saleCount", (long) num(m, "saleCount"),
                "growthRatio", str(m, "growthRatio"), "rank", rank, "secondCategoryId", m.get("secondCategoryId"),
                "labels", m.get("labels"), "blatitude", str(m, "latitude"), "blongitude", str(m, "longitude"),
                "content", "本月销量在周边同行中排第" + rank + "名", "isIn", 1, "hasWp", m.get("hasWp"), "hasZtc", m.get("hasZtc"));
        return self;
    }

    private static JsonObject ownMerchant(Call c) {
        JsonObject m = c.merchant(c.s("merchantId"));
        if (m == null) {
            throw new ApiServer.Refusal(2, "门店不存在");
        }
        return m;
    }

    private static JsonObject videoMerchant(JsonObject m) {
        return obj("merchantId", m.get("merchantId"), "merchantName", str(m, "merchantName"), "merchantAddress", str(m, "address"),
                "merchantPicUrl", str(m, "imageUrl"), "merchantUrl", str(m, "url"));
    }
}
