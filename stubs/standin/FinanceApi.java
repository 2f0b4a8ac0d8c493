/*
 * Stand-in for the merchant API server's finance centre (old and new): settlement orders (a
 * checked coupon adds one), daily income, pay-outs and their details, final-pay confirmation,
 * withdrawal of the balance, bank cards, and the bank, region and sub-branch pickers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.ApiServer.on;
import static standin.Store.money;
import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.str;

final class FinanceApi {

    private FinanceApi() {
    }

    static void register() {
        // orders and income
        on("/fin/mobile/flowIncome/sumInfo", c -> {
            double consume = Call.sum(c.rows("orders"), "costMoney");
            double adjust = Call.sum(c.rows("adjustments"), "adjustMoney");
            return obj("consumerMoney", money(consume), "adjustTotalMoney", money(adjust),
                    "incomeTotalMoney", money(consume + adjust), "merTotalMoney", money(consume + adjust));
        });
        on("/fin/mobile/flowIncome/flowNewList", c -> c.page(dailyIncome(c), "data"));
        on("/fin/mobile/flowIncome/showFirmList", c -> obj("value", AccountApi.byCity(c.merchantRows())));
        on("/fin/mobile/flowIncome/detailNewList", c -> c.page(orders(c, "dealId", "firmId", "createTime", "detailType"), "data"));
        on("/fin/mobile/flowOutPay/detailPageList", c -> c.page(orders(c, "taskId", "dealId", "firmId", "detailType"), "data"));
        on("/fin/mobile/payment/showPaymentRecordDetail", c -> c.page(orders(c, "taskId", "dealId", "detailType"), "data"));
        on("/fin/mobile/flowCheck/detailList", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders(c, "dealId")) {
                if (!c.set("couponDate") || str(o, "useTime").startsWith(c.s("couponDate"))) {
                    rows.add(o);
                }
            }
            return c.page(rows, "data");
        });
        on("/fin/mobile/accountChecking/compareCoupon", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String code : c.s("couponString").split("[,;\\s]+")) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject o : c.rows("orders")) {
                    if (str(o, "siteCode").equals(code)) {
                        found.add(o);
                    }
                }
                if (found.isEmpty() && !code.isEmpty()) {
                    found.add(obj("siteCode", code, "showType", 1, "detailTypeDesc", "未查到该券的结算记录"));
                }
                rows.addAll(found);
            }
            return c.page(rows, "data");
        });
        on("/fin/mobile/flowOutPay/incomeDealInfo", c -> {
            Map<String, JsonObject> deals = new LinkedHashMap<>();
            for (JsonObject o : orders(c, "taskId")) {
                JsonObject d = deals.computeIfAbsent(str(o, "dealId"), k -> obj("dealId", o.get("dealId"),
                        "minTitle", str(o, "dealName"), "taskId", o.get("taskId"), "useCount", 0, "cancelUseCount", 0,
                        "merMoney", "0", "marketMoney", "0", "marketingMoney", "0", "cancelUseMerMoney", 0, "showDetailType", 1));
                boolean refund = num(o, "detailType") == 3;
                add(d, refund ? "cancelUseCount" : "useCount", 1);
                d.addProperty("merMoney", money(num(d, "merMoney") + num(o, "costMoney")));
                d.addProperty("marketMoney", money(num(d, "marketMoney") + num(o, "marketMoney")));
                d.addProperty("marketingMoney", money(num(d, "marketingMoney") + num(o, "marketingMoney")));
            }
            return c.page(new ArrayList<>(deals.values()), "data");
        });
        // old flow tab: income per day against what was paid out
        on("/fin/mobile/flowCheck/sumInfo", c -> {
            double income = Call.sum(c.rows("orders"), "costMoney");
            double paid = Call.sum(paidTasks(c), "payMoney");
            return obj("incomeTotalMoney", money(income), "expendTotalMoney", money(paid), "waitPayMoney", money(balance(c)));
        });
        // moneyType (the list's amount): 1 income, 2 paid out, 3 still to be settled
        on("/fin/mobile/flowCheck/flowList", c -> {
            List<JsonObject> days = new ArrayList<>();
            for (JsonObject day : c.within(dailyIncome(c), "createTime", "startDate", "endDate")) {
                double paid = 0;
                double waiting = 0;
                for (JsonObject t : paidTasks(c)) {
                    paid += str(t, "payTime").startsWith(str(day, "createTime")) ? num(t, "payMoney") : 0;
                }
                for (JsonObject o : c.rows("orders")) {
                    waiting += num(o, "taskId") == 0 && str(o, "createTime").equals(str(day, "createTime")) ? num(o, "costMoney") : 0;
                }
                days.add(obj("showDate", str(day, "createTime"), "incomeMoney", str(day, "incomeMoney"),
                        "expendMoney", money(paid), "waitPayMoney", money(waiting), "payStatus", 1,
                        "isOperatorType", Math.max(1, c.l("moneyType")), "descForNA", str(day, "weekTime")));
            }
            return c.page(days, "data");
        });
        on("/fin/mobile/payment/showDealTypeList", c -> {
            Map<String, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject d : TradeApi.deals(c, null)) {
                types.putIfAbsent(str(d, "dealType"), obj("dealType", d.get("dealType"), "dealTypeName", str(d, "dealTypeName"), "status", 1));
            }
            return types.values();
        });
        on("/fin/mobile/payment/showDealList", c -> {
            List<JsonObject> online = new ArrayList<>();
            List<JsonObject> offline = new ArrayList<>();
            for (JsonObject d : TradeApi.deals(c, c.s("dealType"))) {
                long end = Store.millis(str(d, "dealExpireTime"));
                (end > 0 && end < System.currentTimeMillis() ? offline : online).add(obj("dealId", d.get("dealId"), "dealName", str(d, "dealTitle")));
            }
            return obj("onLineData", online, "underLineData", offline);
        });
        // pay-outs
        on("/fin/mobile/payment/showPaymentList", c -> c.page(c.within(tasks(c), "payCreateTime", "startDate", "endDate"), "data"));
        on("/fin/mobile/flowOutPay/outPayList", c -> c.page(tasks(c), "data"));
        on("/fin/mobile/flowOutPay/sumInfo", c -> {
            List<JsonObject> tasks = tasks(c);
            return obj("payOutTotalMoney", money(Call.sum(tasks, "payMoney")), "payOutTotalCount", String.valueOf(tasks.size()));
        });
        on("/fin/mobile/flowOutPay/allPayType", c -> obj("data", distinct(c.rows("payTasks"), "payType", "payTypeDesc")));
        on("/fin/mobile/flowOutPay/allStatus", c -> obj("data", distinct(c.rows("payTasks"), "payStatus", "payStatusDesc")));
        on("/fin/mobile/payment/showPaymentRecord", c -> {
            JsonObject t = c.one("payTasks", "taskId");
            JsonObject info = t.deepCopy();
            JsonObject card = card(c, str(t, "accountId"));
            if (card != null) {
                for (String k : new String[] {"accountId", "accountType", "accountTypeDesc", "accountPhone", "openProvince",
                        "openCityName", "bankName", "branchName"}) {
                    info.add(k, card.get(k));
                }
                info.addProperty("receiveName", str(card, "accountName"));
                info.addProperty("paidAccountSimple", str(card, "payAccountSimple"));
                info.addProperty("payAcount", str(card, "payAccountSimple"));
            }
            Map<String, JsonObject> deals = new LinkedHashMap<>();
            for (JsonObject o : orders(c, "taskId")) {
                JsonObject d = deals.computeIfAbsent(str(o, "dealId"), k -> obj("dealId", o.get("dealId"),
                        "dealName", str(o, "dealName"), "isShowDetail", 1, "payMoney", "0"));
                d.addProperty("payMoney", money(num(d, "payMoney") + num(o, "costMoney")));
            }
            info.add("payDetailData", Store.GSON.toJsonTree(deals.values()));
            info.addProperty("payTotalMoney", str(t, "payMoney"));
            info.addProperty("payCreatTime", str(t, "payCreateTime"));
            return info;
        });
        on("/fin/mobile/flowOutPay/outPayDetail", c -> {
            JsonObject detail = c.one("payTasks", "taskId").deepCopy();
            detail.addProperty("payCreatTime", str(detail, "payCreateTime"));
            return detail;
        });
        on("/fin/mobile/flowOutPay/selfPayInfo", c -> c.page(c.rows("withdrawals", "taskId"), "data"));
        on("/fin/mobile/flowOutPay/preSurplusMoneyInfo", c -> c.page(c.rows("surplus", "taskId"), "data"));
        on("/fin/mobile/payment/confirmFinalCount", c -> {
            int n = 0;
            for (JsonObject t : c.rows("payTasks")) {
                n += num(t, "isConfirm") == 0 ? 1 : 0;
            }
            return obj("finalCount", n);
        });
        on("/fin/mobile/payment/confirmFinalPay", c -> {
            JsonObject t = c.one("payTasks", "taskId");
            if (num(t, "isConfirm") != 0) {
                throw new ApiServer.Refusal(2, "该笔款项已确认");
            }
            t.addProperty("isConfirm", 1);
            t.addProperty("finalConfirmType", 1);
            if (num(t, "payStatus") == 1) {
                t.addProperty("payStatus", 2);
                t.addProperty("payStatusDesc", "账单生成");
            }
            return null;
        });
        on("/fin/mobile/account/selectBankAccount", c -> {
            JsonObject t = c.one("payTasks", "taskId");
            JsonObject card = card(c, c.s("accountId"));
            if (card == null) {
                throw new ApiServer.Refusal(2, "银行卡不存在");
            }
            t.addProperty("accountId", c.l("accountId"));
            t.addProperty("account", str(card, "bankName") + " " + str(card, "payAccountSimple"));
            return null;
        });
        // balance and withdrawal
        on("/fin/mobile/atm/canApplyMoney", c -> withdrawInfo(c));
        on("/fin/mobile/extractMoney/extractInfo", c -> {
            JsonObject info = withdrawInfo(c);
            info.addProperty("canApplyMoney", balance(c));
            info.addProperty("canApplyMoneyDesc", money(balance(c)));
            info.addProperty("preTotalMoney", money(Call.sum(c.rows("surplus"), "surplusMoney")));
            info.addProperty("isOpenSettle", 1);
            // a card problem (none, several with no receiving card chosen, settlement not opened) blocks the withdrawal
            boolean chosen = c.rows("bankCards").size() == 1 || num(defaultCard(c), "isDefaultCard") == 1;
            info.addProperty("displayFlag", c.rows("bankCards").isEmpty() || !chosen || num(finance(c), "opened") != 1 ? 1 : 0);
            info.addProperty("settleCycleNum", (int) num(finance(c), "settleCycle"));
            return info;
        });
        on("/fin/mobile/atm/getBalanceDetail", c -> {
            Map<String, JsonObject> firms = new LinkedHashMap<>();
            for (JsonObject o : c.rows("orders")) {
                if (num(o, "taskId") == 0) {
                    JsonObject f = firms.computeIfAbsent(str(o, "firmId") + "/" + str(o, "dealId"), k -> obj("firmId", o.get("firmId"),
                            "firmName", str(o, "merName"), "dealId", o.get("dealId"), "dealName", str(o, "dealName"), "canApplyMoney", "0"));
                    f.addProperty("canApplyMoney", money(num(f, "canApplyMoney") + num(o, "costMoney")));
                }
            }
            return c.page(new ArrayList<>(firms.values()), "data");
        });
        on("/fin/mobile/atm/open", c -> {
            finance(c).addProperty("opened", 1);
            return null;
        });
        on("/fin/mobile/extractMoney/isNeedOpenCapital", c -> obj("isNeedOpenCapital", num(finance(c), "capitalOpened") == 1 ? 0 : 1));
        on("/fin/mobile/extractMoney/confirmProtocolUrl", c -> {
            finance(c).addProperty("capitalOpened", 1);
            finance(c).addProperty("opened", 1);
            return null;
        });
        on("/fin/mobile/account/editSettlementCycle", c -> {
            if (c.store.find("settleCycles", "dayNum", c.s("dayNum")) == null) {
                throw new ApiServer.Refusal(2, "结算周期不正确");
            }
            finance(c).addProperty("settleCycle", c.l("dayNum"));
            return null;
        });
        on("/fin/mobile/atm/getCode", c -> {
            c.store.sendSms(str(c.user, "phone"));
            return null;
        });
        on("/fin/mobile/atm/confirmApplyMoney", c -> {
            c.store.verifySms(str(c.user, "phone"), c.s("code"));
            return withdraw(c, balance(c));
        });
        on("/fin/mobile/extractMoney/confirm", c -> {
            sms(c);
            double amount = c.s("extractMoney").isEmpty() ? balance(c) : Double.parseDouble(c.s("extractMoney"));
            withdraw(c, amount);
            return obj("prePayTime", Store.format("yyyy-MM-dd", System.currentTimeMillis() + 86_400_000L));
        });
        // bank cards
        on("/fin/mobile/account/list", c -> obj("data", c.rows("bankCards")));
        on("/fin/mobile/account/accountList", c -> obj("data", c.rows("bankCards")));
        on("/fin/mobile/account/getAccountDefault", c -> {
            JsonObject card = defaultCard(c);
            return card == null ? obj("accountType", 0) : obj("accountType", card.get("accountType"),
                    "accountTypeDesc", str(card, "accountTypeDesc"),
                    num(card, "accountType") == 1 ? "privateBankUserName" : "publicBankUserName", str(card, "accountName"));
        });
        on("/fin/mobile/account/getAccountInfo", c -> obj("data", finance(c).get("identities")));
        on("/fin/mobile/account/isAccountExist", c -> {
            int exist = 0;
            for (JsonObject card : c.rows("bankCards")) {
                exist |= str(card, "payAccountSimple").equals(c.s("payAccountSimple")) ? 1 : 0;
            }
            return obj("isExist", exist);
        });
        on("/fin/mobile/account/getBankName", c -> {
            for (JsonObject bin : c.store.rows("cardBins")) {
                if (c.s("payAccountSimple").startsWith(str(bin, "prefix"))) {
                    return obj("bankName", str(bin, "bankName"));
                }
            }
            throw new ApiServer.Refusal(2, "无法识别该卡号，请手动选择银行");
        });
        on("/fin/mobile/account/addAccount", c -> {
            c.store.verifySms(str(c.user, "phone"), c.s("code"));
            return obj("accountId", saveCard(c).get("accountId"));
        });
        on("/fin/mobile/account/editAccount", c -> {
            sms(c);
            JsonObject card = saveCard(c);
            return obj("accountId", card.get("accountId"), "verifyEndTime", str(card, "verifyEndTime"), "accountPhone", str(card, "accountPhone"));
        });
        on("/fin/mobile/account/deleteAccount", c -> {
            c.store.verifySms(str(c.user, "phone"), c.s("code"));
            return deleteCard(c);
        });
        on("/fin/mobile/account/deleteAccountSafe", c -> {
            sms(c);
            return deleteCard(c);
        });
        on("/fin/mobile/extractMoney/setAccountDefaultForVerifySms", c -> {
            sms(c);
            JsonObject card = card(c, c.s("accountId"));
            if (card == null) {
                throw new ApiServer.Refusal(2, "银行卡不存在");
            }
            for (JsonObject other : c.rows("bankCards")) {
                other.addProperty("isDefaultCard", other == card ? 1 : 0);
            }
            return null;
        });
        on("/fin/mobile/account/bankList", c -> {
            Map<String, JsonObject> groups = new java.util.TreeMap<>();
            for (JsonObject b : c.store.rows("banks")) {
                groups.computeIfAbsent(str(b, "character"), k -> obj("character", k, "banks", new JsonArray()))
                        .getAsJsonArray("banks").add(obj("bankId", b.get("bankId"), "bankName", str(b, "bankName")));
            }
            return obj("data", groups.values());
        });
        on("/fin/mobile/account/regionList", c -> obj("provinces", c.store.table("regions")));
        on("/fin/mobile/subbranch/bankSubBranchInfoList", c -> {
            List<String> names = new ArrayList<>();
            for (JsonObject b : c.store.rows("subBranches")) {
                if (str(b, "bankName").equals(c.s("bankName")) && (!c.set("province") || str(b, "province").equals(c.s("province")))
                        && (!c.set("city") || str(b, "city").equals(c.s("city"))) && str(b, "name").contains(c.s("bankSubBranchName"))) {
                    names.add(str(b, "name"));
                }
            }
            return obj("subBranchList", names);
        });
        ApiServer.route("/fin/mobile/extractMoney/protocolUrl", false, ApiServer.Kind.HTML, c -> "<html><head><meta charset=\"utf-8\"><title>"
                + c.store.setting("withdrawProtocolTitle", "") + "</title></head><body>" + c.store.setting("withdrawProtocol", "") + "</body></html>");
        // one-time settlement consent (net stack, JSON or form)
        on("/sc/na/onceSettlement/needRemind", c -> num(finance(c), "settlementConfirmed") == 1 ? obj("needRemind", 0)
                : obj("needRemind", 1, "content", c.store.db.get("settlementProtocol")));
        on("/sc/na/onceSettlement/confirm", c -> {
            finance(c).addProperty("settlementConfirmed", 1);
            return null;
        });
    }

    private static void add(JsonObject o, String field, int n) {
        o.addProperty(field, (int) num(o, field) + n);
    }

    /** The account's settings in the finance centre. */
    private static JsonObject finance(Call c) {
        if (!c.user.has("finance")) {
            c.user.add("finance", obj("opened", 0, "capitalOpened", 0, "settleCycle", 7, "identities", new JsonArray()));
        }
        return c.user.getAsJsonObject("finance");
    }

    /** Settlement orders (detailType 2 a check, 3 its refund), narrowed by the given keys, newest first. */
    private static List<JsonObject> orders(Call c, String... keys) {
        List<JsonObject> rows = c.rows("orders", keys);
        rows.sort((a, b) -> str(b, "useTime").compareTo(str(a, "useTime")));
        return rows;
    }

    /** The orders grouped by day, with their per-deal sums and that day's adjustments. */
    private static List<JsonObject> dailyIncome(Call c) {
        Map<String, JsonObject> days = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (JsonObject o : c.rows("orders", "dealId", "firmId")) {
            JsonObject day = day(days, str(o, "createTime"));
            day.addProperty("consumerTotalMoney", money(num(day, "consumerTotalMoney") + num(o, "costMoney")));
            JsonObject flow = null;
            for (JsonElement e : day.getAsJsonArray("preFlowInfoVoList")) {
                flow = str(e.getAsJsonObject(), "dealId").equals(str(o, "dealId"))
                        && str(e.getAsJsonObject(), "firmId").equals(str(o, "firmId")) ? e.getAsJsonObject() : flow;
            }
            if (flow == null) {
                flow = obj("dealId", str(o, "dealId"), "firmId", o.get("firmId"), "minTitle", str(o, "dealName"),
                        "tradeMoney", "0", "merMoney", "0", "consumerMoney", "0", "marketingMoney", "0", "useCount", 0,
                        "cancelUseCount", 0, "payType", "", "dealTypeDesc", str(o, "dealTypeDesc"), "showDetailType", 1);
                day.getAsJsonArray("preFlowInfoVoList").add(flow);
            }
            add(flow, num(o, "detailType") == 3 ? "cancelUseCount" : "useCount", 1);
            for (String[] f : new String[][] {{"tradeMoney", "saleMoney"}, {"merMoney", "costMoney"},
                    {"consumerMoney", "costMoney"}, {"marketingMoney", "marketingMoney"}}) {
                flow.addProperty(f[0], money(num(flow, f[0]) + num(o, f[1])));
            }
        }
        for (JsonObject a : c.rows("adjustments", "dealId")) {
            JsonObject day = day(days, str(a, "adjustTime").substring(0, 10));
            day.getAsJsonArray("adjustVoList").add(a);
            day.addProperty("adjustTotalMoney", money(num(day, "adjustTotalMoney") + num(a, "adjustMoney")));
        }
        List<JsonObject> out = new ArrayList<>(days.values());
        for (JsonObject day : out) {
            day.addProperty("incomeMoney", money(num(day, "consumerTotalMoney") + num(day, "adjustTotalMoney")));
        }
        return out;
    }

    private static JsonObject day(Map<String, JsonObject> days, String date) {
        return days.computeIfAbsent(date, k -> {
            long t = Store.millis(k);
            String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTimeInMillis(t);
            return obj("createTime", k, "dateDesc", Store.format("MM月dd日", t), "weekTime", week[cal.get(java.util.Calendar.DAY_OF_WEEK) - 1],
                    "consumerTotalMoney", "0", "adjustTotalMoney", "0", "preFlowInfoVoList", new JsonArray(), "adjustVoList", new JsonArray());
        });
    }

    /**
     * Pay-out tasks narrowed by type, status and time, newest first. Type: 10001 automatic settlement,
     * 10002 the merchant's withdrawal. Status: 1 awaits the merchant's final confirmation, 2 bill made,
     * 3 bill approved (paying out), 4 paid, 5 payment failed.
     */
    private static List<JsonObject> tasks(Call c) {
        List<JsonObject> rows = c.within(c.rows("payTasks", "payType", "payStatus"), "payCreateTime", "startTime", "endTime");
        rows.sort((a, b) -> str(b, "payCreateTime").compareTo(str(a, "payCreateTime")));
        return rows;
    }

    private static List<JsonObject> paidTasks(Call c) {
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject t : c.rows("payTasks")) {
            if (num(t, "payStatus") == 4) {
                paid.add(t);
            }
        }
        return paid;
    }

    private static List<JsonObject> distinct(List<JsonObject> rows, String key, String desc) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject r : rows) {
            out.putIfAbsent(str(r, key), obj(key, r.get(key), desc, str(r, desc)));
        }
        return new ArrayList<>(out.values());
    }

    /** What can be withdrawn: unsettled orders and adjustments, less what was withdrawn. */
    private static double balance(Call c) {
        double d = 0;
        for (JsonObject o : c.rows("orders")) {
            d += num(o, "taskId") == 0 ? num(o, "costMoney") : 0;
        }
        d += Call.sum(c.rows("adjustments"), "adjustMoney") - Call.sum(c.rows("withdrawals"), "amountMoney");
        return Math.round(d * 100) / 100.0;
    }

    private static JsonObject withdrawInfo(Call c) {
        JsonObject f = finance(c);
        JsonObject card = defaultCard(c);
        double balance = balance(c);
        JsonObject info = obj("canApplyMoney", money(balance), "firstApplyType", num(f, "opened") == 1 ? 1 : 0,
                "settleCycle", str(c.store.find("settleCycles", "dayNum", String.valueOf((int) num(f, "settleCycle"))), "dayName"), "settleCycleList", c.store.table("settleCycles"),
                "isShowButton", balance > 0 && card != null ? 1 : 0, "isCanEditAccount", 1, "bankNum", c.rows("bankCards").size(),
                "payType", 10002, "isHitCheat", 0, "hitCheatDesc", "", "phone", AccountApi.mask(str(c.user, "phone")),
                "protocolUrl", c.store.setting("withdrawProtocolUrl", ""));
        if (card != null) {
            for (String k : new String[] {"accountId", "accountName", "bankName", "logoUrl", "accountType"}) {
                info.add(k, card.get(k));
            }
            info.addProperty("payAccount", str(card, "payAccount"));
        }
        return info;
    }

    /** Pays amount out of the balance to the default card: a pay-out task and its withdrawal. */
    private static Object withdraw(Call c, double amount) {
        JsonObject card = defaultCard(c);
        if (card == null) {
            throw new ApiServer.Refusal(2, "请先添加银行卡");
        }
        if (amount <= 0 || amount > balance(c) + 0.001) {
            throw new ApiServer.Refusal(2, "提现金额超出可提现余额");
        }
        long taskId = c.store.nextId();
        String now = Store.now();
        c.store.table("payTasks").add(obj("taskId", taskId, "userId", c.userId(), "payMoney", money(amount),
                "payTotalMoney", money(amount), "payType", 10002, "payTypeDesc", "商户提现", "payStatus", 3, "payStatusDesc", "出款中",
                "payCreateTime", now, "payTime", now, "accountId", card.get("accountId"), "account", str(card, "payAccountSimple"),
                "accountHaveMoney", money(balance(c) - amount), "isConfirm", 1, "finalConfirmType", 0, "autoPayType", 0,
                "merName", str(c.user, "userName"), "dealNameList", new JsonArray(), "settleSystem", 1));
        c.store.table("withdrawals").add(obj("taskId", taskId, "userId", c.userId(), "amountMoney", money(amount),
                "payTime", now, "payStatusDesc", "出款中", "account", str(card, "bankName") + " " + str(card, "payAccountSimple")));
        return null;
    }

    private static void sms(Call c) {
        String phone = c.store.smsTokens.get(c.s("smsToken"));
        if (phone == null || !phone.equals(str(c.user, "phone"))) {
            throw new ApiServer.Refusal(2, "请先完成手机验证");
        }
    }

    private static JsonObject card(Call c, String accountId) {
        for (JsonObject card : c.rows("bankCards")) {
            if (str(card, "accountId").equals(accountId)) {
                return card;
            }
        }
        return null;
    }

    private static JsonObject defaultCard(Call c) {
        List<JsonObject> cards = c.rows("bankCards");
        for (JsonObject card : cards) {
            if (num(card, "isDefaultCard") == 1) {
                return card;
            }
        }
        return cards.isEmpty() ? null : cards.get(0);
    }

    /** Adds a card (in review: verifyResult 1; 2 is verified, 3 failed), or changes the one with the same number. */
    private static JsonObject saveCard(Call c) {
        String number = c.need("payAccountSimple").replace(" ", "");
        if (!number.matches("\\d{12,19}")) {
            throw new ApiServer.Refusal(2, "银行卡号不正确");
        }
        JsonObject card = null;
        for (JsonObject other : c.rows("bankCards")) {
            card = str(other, "payAccountSimple").equals(number) ? other : card;
        }
        if (card == null) {
            card = obj("accountId", c.store.nextId(), "userId", c.userId(), "payAccountSimple", number,
                    "payAccount", number.substring(0, 4) + " **** **** " + number.substring(number.length() - 4),
                    "isDefaultCard", c.rows("bankCards").isEmpty() ? 1 : 0, "verifyResult", 1, "verifyMsg", "验证中",
                    "quota", "50000.00", "logoUrl", "");
            c.store.table("bankCards").add(card);
        }
        for (String k : Arrays.asList("accountName", "bankName", "branchName", "openProvince", "openCityName", "accountPhone")) {
            if (!c.s(k).isEmpty()) {
                card.addProperty(k, c.s(k));
            }
        }
        card.addProperty("accountType", c.l("accountType"));
        card.addProperty("accountTypeDesc", c.l("accountType") == 1 ? "对私账户" : "对公账户");
        card.addProperty("verifyEndTime", Store.format("yyyy-MM-dd", System.currentTimeMillis() + 2 * 86_400_000L));
        if (c.l("isDefaultCard") == 1) {
            for (JsonObject other : c.rows("bankCards")) {
                other.addProperty("isDefaultCard", other == card ? 1 : 0);
            }
        }
        return card;
    }

    private static Object deleteCard(Call c) {
        JsonObject card = card(c, c.s("accountId"));
        if (card == null) {
            throw new ApiServer.Refusal(2, "银行卡不存在");
        }
        c.store.table("bankCards").remove(card);
        List<JsonObject> rest = c.rows("bankCards");
        if (num(card, "isDefaultCard") == 1 && !rest.isEmpty()) {
            rest.get(0).addProperty("isDefaultCard", 1);
        }
        return null;
    }
}
