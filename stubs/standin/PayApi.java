/*
 * Stand-in for the pay server that the quick-pay pages call through the pay module's HTTP proxy:
 * bank list settings, the bank of a card number, pre-pay orders, the SMS code of an order, the
 * payment itself, the cards it binds, and union-pay orders. A request is {"header": {...}, "body": {...}}; an answer
 * is {"header": {"status", "failures"}, "body": {...}}. State: "payBanks", "payBins" (card number
 * prefixes), "payOrders" and "payCards" of the seed.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static standin.Store.obj;
import static standin.Store.str;

final class PayApi {

    private static final String QUICK_PAY = "/json/finance/v1/QuickPaySerivice/";
    private static final String UNION_PAY = "/json/finance/v1/UnionPayService/";
    /** The pay server's failure codes that the app tells apart. */
    private static final int WRONG_CODE = 92010117;
    private static final int REFUSED = 92000001;

    interface Handler {
        JsonObject answer(Call c, JsonObject body);
    }

    private PayApi() {
    }

    static void register() {
        pay("/eye-web/json/ConfigureService/getSettings", PayApi::settings);
        pay(QUICK_PAY + "getCard", (c, b) -> obj("data", new JsonElement[] {card(c, str(b, "cardNo"))}));
        pay(QUICK_PAY + "prePay", PayApi::prePay);
        pay(QUICK_PAY + "getDynNum", (c, b) -> {
            c.store.sendSms(str(order(c, b), "phone"));
            return obj();
        });
        pay(QUICK_PAY + "submitPay", PayApi::submit);
        pay(QUICK_PAY + "queryBindCard", (c, b) -> obj("data", cards(c, str(b, "uid"))));
        pay(QUICK_PAY + "querySupportPayMethod", (c, b) -> {
            JsonObject canPay = obj("canpay", true);
            return obj("data", new JsonObject[] {obj("type_10", canPay, "type_13", canPay, "type_14", canPay)});
        });
        // a union-pay order is paid in the bank's own widget, which reports to the pay server: until
        // then its amount paid is 0
        pay(UNION_PAY + "addUnionWidgetPay", (c, b) -> {
            if (Store.num(b, "amount") <= 0) {
                throw new ApiServer.Refusal(REFUSED, "金额需要大于0");
            }
            String tn = "UP" + c.store.nextId();
            c.store.table("payOrders").add(obj("orderNo", tn, "uid", str(b, "uid"), "amount", Store.num(b, "amount"),
                    "transDate", tn, "status", "created", "time", Store.now()));
            return obj("tn", tn, "transDate", tn, "remainAmount", 0);
        });
        pay(UNION_PAY + "checkUnionWidgetResult", (c, b) -> {
            JsonObject order = c.store.find("payOrders", "transDate", str(b, "transDate"));
            boolean paid = order != null && str(order, "uid").equals(str(b, "uid")) && "paid".equals(str(order, "status"));
            return obj("amt", paid ? (int) Store.num(order, "amount") : 0);
        });
        pay(QUICK_PAY + "unBindCardInfo", (c, b) -> {
            JsonArray rows = c.store.table("payCards");
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject card = rows.get(i).getAsJsonObject();
                if (str(card, "uid").equals(str(b, "uid")) && str(card, "shortCardNo").equals(str(b, "shortCardNo"))) {
                    rows.remove(i);
                }
            }
            return obj();
        });
    }

    private static void pay(String path, Handler handler) {
        ApiServer.route(path, false, ApiServer.Kind.RAW, c -> {
            JsonObject body = c.p.containsKey("body") ? JsonParser.parseString(c.p.get("body")).getAsJsonObject() : new JsonObject();
            try {
                return obj("header", obj("status", 0, "desc", "success"), "body", handler.answer(c, body));
            } catch (ApiServer.Refusal r) {
                return obj("header", obj("status", r.code, "desc", r.getMessage(),
                        "failures", new JsonObject[] {obj("code", r.code, "message", r.getMessage(), "content", r.getMessage())}), "body", obj());
            }
        });
    }

    /** The bank list setting: asked first for its version, then for the list ("banks"). */
    private static JsonObject settings(Call c, JsonObject body) {
        JsonObject banks = c.store.db.getAsJsonObject("payBanks");
        JsonObject answer = new JsonObject();
        JsonObject settings = body.getAsJsonObject("settings");
        for (String dict : settings.keySet()) {
            JsonObject values = new JsonObject();
            for (JsonElement key : settings.getAsJsonArray(dict)) {
                if (dict.equals("allBanks") && key.getAsString().equals("version")) {
                    values.addProperty("version", str(banks, "version"));
                } else if (dict.equals("allBanks") && key.getAsString().equals("banks")) {
                    values.addProperty("banks", obj("allbanks", banks.get("allbanks"), "allCardTypes", banks.get("allCardTypes")).toString());
                }
            }
            answer.add(dict, values);
        }
        return obj("code", 0, "settings", answer);
    }

    /** The bank and card type of a card number, by its prefix. */
    private static JsonObject card(Call c, String cardNo) {
        for (JsonObject bin : c.store.rows("payBins")) {
            if (cardNo.startsWith(str(bin, "bin"))) {
                return obj("cardNo", cardNo, "bankId", str(bin, "bankId"), "bankName", str(bin, "bankName"),
                        "cardType", str(bin, "cardType"), "cardTypeName", str(bin, "cardTypeName"),
                        "shortCardNo", cardNo.substring(Math.max(0, cardNo.length() - 4)));
            }
        }
        throw new ApiServer.Refusal(REFUSED, "不支持该银行卡");
    }

    private static JsonObject prePay(Call c, JsonObject b) {
        JsonObject card = b.getAsJsonObject("card");
        JsonObject known = card(c, str(card, "cardNo"));
        if (!str(known, "bankId").equals(str(card, "bankId")) || !str(known, "cardType").equals(str(card, "cardType"))) {
            throw new ApiServer.Refusal(REFUSED, "银行卡与所选银行不符");
        }
        if (Store.num(b, "amount") <= 0) {
            throw new ApiServer.Refusal(REFUSED, "金额需要大于0");
        }
        // a bound card's SMS goes to the phone kept with it (the app knows its last digits only)
        String phone = str(b, "phone");
        for (JsonElement e : cards(c, str(b, "uid"))) {
            if (str(e.getAsJsonObject(), "cardNo").equals(str(card, "cardNo"))) {
                phone = str(e.getAsJsonObject(), "phone");
            }
        }
        String orderNo = "KQ" + c.store.nextId();
        c.store.table("payOrders").add(obj("orderNo", orderNo, "uid", str(b, "uid"), "amount", Store.num(b, "amount"),
                "phone", phone, "card", known, "identity", b.get("identity"), "status", "created", "time", Store.now()));
        return obj("data", new JsonObject[] {obj("orderNo", orderNo)});
    }

    private static JsonObject order(Call c, JsonObject b) {
        JsonObject order = c.store.find("payOrders", "orderNo", str(b, "orderNo"));
        if (order == null || !str(order, "uid").equals(str(b, "uid"))) {
            throw new ApiServer.Refusal(REFUSED, "订单不存在");
        }
        return order;
    }

    /** Pays an order with the SMS code sent to its phone; the card becomes one of the account's. */
    private static JsonObject submit(Call c, JsonObject b) {
        JsonObject order = order(c, b);
        if (!"created".equals(str(order, "status"))) {
            throw new ApiServer.Refusal(REFUSED, "订单已支付");
        }
        String phone = str(order, "phone");
        if (!str(b, "validCode").equals(c.store.smsCodes.get(phone))) {
            throw new ApiServer.Refusal(WRONG_CODE, "验证码错误");
        }
        c.store.smsCodes.remove(phone);
        order.addProperty("status", "paid");
        JsonObject card = order.getAsJsonObject("card");
        String uid = str(order, "uid");
        JsonArray own = cards(c, uid);
        for (JsonElement e : own) {
            if (str(e.getAsJsonObject(), "cardNo").equals(str(card, "cardNo"))) {
                return obj();
            }
        }
        JsonObject bound = card.deepCopy();
        bound.addProperty("uid", uid);
        bound.addProperty("phone", phone);
        bound.addProperty("shortPhone", phone.substring(Math.max(0, phone.length() - 4)));
        bound.addProperty("isDefaultCard", own.size() == 0);
        c.store.table("payCards").add(bound);
        return obj();
    }

    private static JsonArray cards(Call c, String uid) {
        JsonArray out = new JsonArray();
        for (JsonObject card : c.store.rows("payCards")) {
            if (str(card, "uid").equals(uid)) {
                out.add(card);
            }
        }
        return out;
    }
}
