/*
 * Stand-in for the merchant API server: coupon checks (a checked code's certificates are used
 * and show in the history), the five history lists and their details, undo and refunds, the
 * business-type probes, the filter options, store-card holders, and the auto-verify switch.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.ApiServer.on;
import static standin.Store.obj;
import static standin.Store.str;

final class TradeApi {

    /** The history table that a checked certificate type lands in. */
    private static final Map<String, String> RECORDS = Map.of("tuanCoupon", "couponRecords",
            "promotion", "couponRecords", "storeCard", "storecardRecords", "ktvCoupon", "ktvRecords");

    private TradeApi() {
    }

    static void register() {
        on("/tapi/tuan/app/quickVerify/getAvailableCertCount.action", c -> {
            JsonObject coupon = usableCoupon(c);
            JsonObject cert = coupon.deepCopy();
            cert.remove("certIds");
            cert.remove("used");
            int available = available(coupon).size();
            cert.addProperty("availableCount", available);
            cert.addProperty("certUsed", available == 0 ? 1 : 0);
            cert.addProperty("certId", available == 0 ? 0L : Long.parseLong(available(coupon).get(0)));
            if (available == 0) {
                cert.addProperty("certInfo", "该券已于" + str(coupon, "lastUseTime") + "验证，不能重复使用");
            }
            return cert;
        });
        on("/tapi/tuan/app/quickVerify/quickVerify.action", TradeApi::verify);
        on("/bdcapp/certificate/record/pageQueryRecord.action", c -> c.page(history(c, "couponRecords"), "data"));
        on("/bdcapp/storecard/page/pageQueryRecord.action", c -> {
            List<JsonObject> rows = history(c, "storecardRecords");
            JsonObject page = c.page(rows, "data");
            page.addProperty("totalConsumePrice", Store.money(Call.sum(rows, "price")));
            return page;
        });
        on("/bdcapp/freepay/record/pageQueryRecord.action", c -> {
            List<JsonObject> rows = history(c, "freepayRecords");
            JsonObject page = c.page(rows, "data");
            page.addProperty("totalConsumePrice", Store.money(Call.sum(rows, "consumePrice")));
            page.addProperty("totalPaidPrice", Store.money(Call.sum(rows, "paidPrice")));
            page.addProperty("totalPaidPriceForFreepay", Store.money(Call.sum(rows, "paidPriceForFreepay")));
            return page;
        });
        on("/bdcapp/ktv/record/pageQueryRecord.action", c -> c.page(history(c, "ktvRecords"), "data"));
        on("/bdcapp/membercard/page/pageQueryRecord.action", c -> {
            List<JsonObject> rows = history(c, "memberRecords");
            JsonObject page = c.page(rows, "data");
            page.addProperty("totalConsumePrice", Store.money(Call.sum(rows, "currentPrice")));
            return page;
        });
        on("/bdcapp/certificate/record/detail.action", c -> record(c, "couponRecords"));
        on("/bdcapp/storecard/page/detail.action", c -> record(c, "storecardRecords"));
        on("/bdcapp/freepay/record/detail.action", c -> record(c, "freepayRecords"));
        on("/bdcapp/auto/check/record", c -> {
            for (String table : new String[] {"couponRecords", "storecardRecords", "freepayRecords"}) {
                for (JsonObject r : c.rows(table)) {
                    if (str(r, "certId").equals(c.s("certId")) && Store.num(r, "checkState") == 0) {
                        r.addProperty("checkState", 1);
                        r.addProperty("checkStateDesc", "已验证");
                    }
                }
            }
            return null;
        });
        on("/coupon/self/notify", c -> {
            for (String certId : c.s("certIds").split(",")) {
                for (JsonObject r : c.rows("couponRecords")) {
                    if (str(r, "certId").equals(certId.trim())) {
                        r.addProperty("notified", c.s("useTime").isEmpty() ? Store.now() : c.s("useTime"));
                    }
                }
            }
            return null;
        });
        on("/bdcapp/certificate/cancel/cancel.action", c -> {
            checkSms(c);
            JsonObject r = null;
            for (JsonObject row : c.rows("couponRecords")) {
                r = str(row, "certId").equals(c.s("certId")) ? row : r;
            }
            refundable(r);
            JsonObject coupon = c.store.find("coupons", "code", str(r, "verifyCode"));
            if (coupon != null) {
                coupon.getAsJsonArray("used").remove(r.get("certId"));
            }
            return refund(c, r, "已撤销");
        });
        on("/bdcapp/storecard/refund/refund.action", c -> {
            checkSms(c);
            JsonObject r = null;
            for (JsonObject row : c.rows("storecardRecords")) {
                r = str(row, "accountlogId").equals(c.s("accountlogId")) ? row : r;
            }
            refundable(r);
            JsonObject holder = c.store.find("storecards", "customerId", str(r, "customerId"));
            if (holder != null) {
                holder.addProperty("balanceCur", Store.num(holder, "balanceCur") + Store.num(r, "price"));
                holder.addProperty("refundSum", Store.num(holder, "refundSum") + Store.num(r, "price"));
            }
            return refund(c, r, "已退款");
        });
        on("/bdcapp/freepay/refund/refund.action", c -> {
            checkSms(c);
            JsonObject r = record(c, "freepayRecords");
            refundable(r);
            long now = System.currentTimeMillis();
            JsonArray flow = new JsonArray();
            for (String step : new String[] {"apply", "accept", "handle", "final"}) {
                flow.add(obj("key", step, "time", now, "valid", 1));
            }
            r.add("refundFlow", flow);
            return refund(c, r, "已退款");
        });
        on("/bdcapp/api/queryBusType.action", c -> obj("status", deals(c, c.s("dealType")).isEmpty() ? 0 : 1));
        on("/bdcapp/api/queryCondition.action", c -> {
            List<JsonObject> deals = deals(c, c.s("dealType"));
            JsonObject page = c.page(deals, "deal");
            page.add("merchant", Store.GSON.toJsonTree(merchantOptions(c)));
            page.add("city", Store.GSON.toJsonTree(cityOptions(c)));
            return page;
        });
        on("/statistic/api/condition.action", c -> {
            Map<String, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject d : deals(c, null)) {
                types.computeIfAbsent(str(d, "dealType"), k -> obj("dealType", d.get("dealType"),
                        "dealTypeName", str(d, "dealTypeName"), "data", new JsonArray()))
                        .getAsJsonArray("data").add(d);
            }
            return obj("city", cityOptions(c), "merchant", merchantOptions(c), "deal", types.values());
        });
        on("/tapi/tuan/app/storecard/query/cardcount.action", c -> {
            List<JsonObject> holders = c.rows("storecards", "dealId");
            return obj("userCount", holders.size(), "balanceSum", Call.sum(holders, "balanceCur"),
                    "consumeSum", Call.sum(holders, "consumeSum"), "sellSum", Call.sum(holders, "sellSum"),
                    "refundSum", Call.sum(holders, "refundSum"));
        });
        on("/tapi/tuan/app/storecard/query/carddetail.action", c -> c.page(c.rows("storecards", "dealId"), "data"));
        on("/coupon/self/query", c -> obj("data", autoVerify(c)));
        on("/coupon/self/open", c -> switchAutoVerify(c, 1));
        on("/coupon/self/close", c -> switchAutoVerify(c, 0));
    }

    /** The coupon of the code, usable at the chosen store and not expired; else a refusal. */
    private static JsonObject usableCoupon(Call c) {
        JsonObject coupon = c.store.find("coupons", "code", c.s("code"));
        Set<String> own = c.merchants();
        boolean ours = false;
        if (coupon != null) {
            for (JsonElement m : coupon.getAsJsonArray("merchantIds")) {
                ours |= own.contains(m.getAsString()) && (!c.set("merchantId") || m.getAsString().equals(c.s("merchantId")));
            }
        }
        if (!ours) {
            throw new ApiServer.Refusal(500, "券码无效，请核对后重新输入");
        }
        long expires = Store.millis(str(coupon, "dealExpireTime"));
        if (expires > 0 && expires + 86_400_000L < System.currentTimeMillis()) {
            throw new ApiServer.Refusal(500, "该券已过期");
        }
        return coupon;
    }

    /** The certificate ids of a coupon that are not used yet. */
    private static List<String> available(JsonObject coupon) {
        List<String> used = new ArrayList<>();
        coupon.getAsJsonArray("used").forEach(e -> used.add(e.getAsString()));
        List<String> free = new ArrayList<>();
        for (JsonElement e : coupon.getAsJsonArray("certIds")) {
            if (!used.contains(e.getAsString())) {
                free.add(e.getAsString());
            }
        }
        return free;
    }

    /** Uses useCount certificates of the code and writes one history record for each. */
    private static Object verify(Call c) {
        JsonObject coupon = usableCoupon(c);
        List<String> free = available(coupon);
        int count = (int) Math.max(1, c.l("useCount"));
        if (count > free.size()) {
            throw new ApiServer.Refusal(2, "可用券数量不足，当前剩余" + free.size() + "张");
        }
        String merchantId = c.s("merchantId");
        if (!c.set("merchantId")) {
            for (JsonElement m : coupon.getAsJsonArray("merchantIds")) {
                if (c.merchants().contains(m.getAsString())) {
                    merchantId = m.getAsString();
                    break;
                }
            }
        }
        JsonObject merchant = c.store.find("merchants", "merchantId", merchantId);
        String now = Store.now();
        List<String> done = free.subList(0, count);
        for (String certId : done) {
            coupon.getAsJsonArray("used").add(Long.parseLong(certId));
            JsonObject r = obj("aggId", "A" + certId, "certId", Long.parseLong(certId), "verifyCode", str(coupon, "code"),
                    "dealId", coupon.get("dealId"), "dealTitle", str(coupon, "dealTitle"), "dealMinTitle", str(coupon, "minTitle"),
                    "dealName", str(coupon, "dealTitle"), "merchantId", Long.parseLong(merchantId),
                    "merchantName", str(merchant, "merchantName"), "cityId", merchant.get("cityId"), "buyer", str(coupon, "buyer"),
                    "price", Store.money(Store.num(coupon, "price")), "busiMarketingPrice", Store.money(Store.num(coupon, "marketPrice")),
                    "marketPrice", Store.money(Store.num(coupon, "marketPrice")), "checkState", 1, "checkStateDesc", "已验证",
                    "refundState", 1, "refundStateDesc", "", "refundMsg", "验证后24小时内可撤销", "verifyTime", now,
                    "operatorName", str(c.user, "userName"), "inputSource", c.s("inputSource"),
                    "privilege", new String[] {str(coupon, "minTitle")}, "ktvRemark", coupon.get("ext"),
                    "ktvReserveMsg", str(coupon, "bookInfo"), "settlementPrice", Store.money(Store.num(coupon, "price")));
            JsonObject holder = c.store.find("storecards", "customerId", str(coupon, "customerId"));
            if (holder != null) {
                r.addProperty("accountlogId", c.store.nextId());
                r.add("customerId", holder.get("customerId"));
                r.addProperty("verifyTypeDesc", str(coupon, "minTitle"));
                holder.addProperty("balanceCur", Store.num(holder, "balanceCur") - Store.num(coupon, "price"));
                holder.addProperty("consumeSum", Store.num(holder, "consumeSum") + Store.num(coupon, "price"));
            }
            c.store.table(RECORDS.getOrDefault(str(coupon, "certType"), "couponRecords")).add(r);
            double rate = Double.parseDouble(c.store.setting("settleRate", "0.9"));
            c.store.table("orders").add(obj("orderId", c.store.nextId(), "certId", Long.parseLong(certId), "taskId", 0,
                    "firmId", Long.parseLong(merchantId), "merchantId", Long.parseLong(merchantId),
                    "merName", str(merchant, "merchantName"), "dealId", coupon.get("dealId"), "dealName", str(coupon, "dealTitle"),
                    "siteCode", str(coupon, "code"), "phone", str(coupon, "buyer"), "useTime", now, "createTime", now.substring(0, 10),
                    "marketMoney", Store.money(Store.num(coupon, "marketPrice")), "saleMoney", Store.money(Store.num(coupon, "price")),
                    "costMoney", Store.money(Store.num(coupon, "price") * rate), "merMoney", Store.money(Store.num(coupon, "price") * rate),
                    "marketingMoney", "0.00", "detailType", 2, "detailTypeDesc", "消费", "showType", 0, "desc", "已验证，待结算",
                    "dealTypeDesc", str(c.store.find("deals", "dealId", str(coupon, "dealId")), "dealTypeName")));
        }
        coupon.addProperty("lastUseTime", now);
        return obj("certificateInfo", String.join(",", done), "availableCount", free.size() - count);
    }

    /** A history table narrowed by the filter (store, deal, city, time), newest first. */
    private static List<JsonObject> history(Call c, String table) {
        List<JsonObject> rows = c.within(c.rows(table, "merchantId", "dealId", "cityId"), "verifyTime", "startTime", "endTime");
        rows.sort((a, b) -> str(b, "verifyTime").compareTo(str(a, "verifyTime")));
        return rows;
    }

    /** The record named by aggId or certId. */
    private static JsonObject record(Call c, String table) {
        for (JsonObject r : c.rows(table)) {
            if ((!c.s("aggId").isEmpty() && str(r, "aggId").equals(c.s("aggId")))
                    || (!c.s("certId").isEmpty() && str(r, "certId").equals(c.s("certId")))) {
                return r;
            }
        }
        throw new ApiServer.Refusal(404, "记录不存在");
    }

    /** The SMS gate: the token must prove the account's own phone; else 601, which sends the app to verify it. */
    private static void checkSms(Call c) {
        String phone = c.store.smsTokens.get(c.s("smsToken"));
        if (phone == null || !phone.equals(str(c.user, "phone"))) {
            throw new ApiServer.Refusal(601, "请先完成手机验证");
        }
    }

    private static void refundable(JsonObject r) {
        if (r == null) {
            throw new ApiServer.Refusal(404, "记录不存在");
        }
        if (Store.num(r, "refundState") != 1) {
            throw new ApiServer.Refusal(2, str(r, "refundMsg").isEmpty() ? "该记录不能退款" : str(r, "refundMsg"));
        }
    }

    /** Marks a record refunded; its settlement order, if not paid out yet, goes. */
    private static Object refund(Call c, JsonObject r, String desc) {
        for (JsonObject o : c.rows("orders")) {
            if (str(o, "certId").equals(str(r, "certId")) && Store.num(o, "taskId") == 0) {
                c.store.table("orders").remove(o);
            }
        }
        String now = Store.now();
        r.addProperty("refundState", 2);
        r.addProperty("refundStateDesc", desc);
        r.addProperty("refundTime", now);
        return obj("refundTime", now);
    }

    /** The account's deals, of one deal type when given. */
    static List<JsonObject> deals(Call c, String dealType) {
        Set<String> own = c.merchants();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : c.store.rows("deals")) {
            boolean ours = false;
            for (JsonElement m : d.getAsJsonArray("merchantIds")) {
                ours |= own.contains(m.getAsString());
            }
            if (ours && (dealType == null || dealType.isEmpty() || str(d, "dealType").equals(dealType))) {
                out.add(d);
            }
        }
        return out;
    }

    static List<JsonObject> merchantOptions(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : c.merchantRows()) {
            out.add(obj("cityId", m.get("cityId"), "merchantId", m.get("merchantId"), "name", str(m, "merchantName")));
        }
        return out;
    }

    static List<JsonObject> cityOptions(Call c) {
        Map<String, JsonObject> cities = new LinkedHashMap<>();
        for (JsonObject m : c.merchantRows()) {
            cities.putIfAbsent(str(m, "cityId"), obj("cityId", m.get("cityId"), "name", str(m, "cityName")));
        }
        return new ArrayList<>(cities.values());
    }

    private static JsonArray autoVerify(Call c) {
        if (!c.user.has("autoVerify")) {
            c.user.add("autoVerify", Store.GSON.toJsonTree(new Object[] {
                    obj("type", 1, "typeName", "团购券自动验证", "status", 0),
                    obj("type", 2, "typeName", "储值卡自动验证", "status", 0)}));
        }
        return c.user.getAsJsonArray("autoVerify");
    }

    private static Object switchAutoVerify(Call c, int status) {
        checkSms(c);
        for (JsonElement e : autoVerify(c)) {
            if (str(e.getAsJsonObject(), "type").equals(c.s("type"))) {
                e.getAsJsonObject().addProperty("status", status);
                if (status == 0) {
                    e.getAsJsonObject().addProperty("closeReason", c.s("reason"));
                }
                return null;
            }
        }
        throw new ApiServer.Refusal(400, "未知的验证类型");
    }
}
