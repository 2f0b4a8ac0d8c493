/*
 * Stand-in for the SV mall's server (the web shop, industry 6, and the wine shop, industry 2): goods
 * home pages, lists and details, the branches and agreement of a web shop order, and the orders of
 * the signed-in account (default address, submit, pay info, list, detail, cancel, delete).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.Store.obj;
import static standin.Store.str;

final class ShopApi {
    /** Order states: not paid, paid (done), closed. */
    static final int NOT_PAID = 1;
    static final int CLOSED = 7;

    private ShopApi() {
    }

    private static void raw(String path, ApiServer.Api api) {
        ApiServer.route(path, true, ApiServer.Kind.RAW, c -> obj("code", 0, "msg", "", "data", api.call(c)));
    }

    static void register() {
        ApiServer.route("/sv/wangshop/goods/home", true, ApiServer.Kind.RAW, c -> home(c, 6));
        raw("/sv/wangshop/goods/list", c -> goodsPage(c, 6, c.l("categoryId")));
        raw("/sv/wangshop/goods/detail", c -> goods(c));
        ApiServer.route("/sv/lw/goods/home", true, ApiServer.Kind.RAW, c -> home(c, 2));
        raw("/sv/lw/goods/list", c -> goodsPage(c, 2, c.l("categoryId")));
        raw("/sv/lw/goods/detail", c -> goods(c));
        raw("/sv/wangshop/order/branches", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : c.merchantRows()) {
                out.add(obj("id", m.get("merchantId"), "name", m.get("merchantName"), "checked", false));
            }
            return out;
        });
        raw("/sv/wangshop/order/protocol", c -> goods(c).get("protocol"));
        raw("/sv/order/address/default", c -> {
            for (JsonObject a : c.rows("addresses")) {
                if ("1".equals(str(a, "defaultAddr"))) {
                    return obj("addressId", a.get("addressId"), "contactName", a.get("contactsName"),
                            "contactTel", a.get("telephone"), "address", str(a, "region") + " " + str(a, "address"),
                            "regionId", a.get("regionId"), "invoiceTitle", "");
                }
            }
            return obj("addressId", 0);
        });
        raw("/sv/order/submit", ShopApi::submit);
        raw("/sv/order/pay", c -> {
            JsonObject o = order(c);
            if (o.get("status").getAsInt() != NOT_PAID) {
                throw new ApiServer.Refusal(2, "订单状态不可支付");
            }
            return "service_code=1&order_no=" + str(o, "orderId") + "&total_amount=" + str(o, "totalMoney")
                    + "&goods_name=" + str(o, "dealName");
        });
        raw("/sv/order/list", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : c.rows("svOrders", "industryId", "status")) {
                mine.add(0, o);
            }
            return c.svPage(mine, 10);
        });
        raw("/sv/order/detail", ShopApi::order);
        raw("/sv/order/cancel", c -> {
            JsonObject o = order(c);
            if (o.get("status").getAsInt() != NOT_PAID) {
                throw new ApiServer.Refusal(2, "订单不能取消");
            }
            o.addProperty("status", CLOSED);
            return o;
        });
        raw("/sv/order/delete", c -> {
            JsonObject o = order(c);
            c.store.table("svOrders").remove(o);
            return o;
        });
    }

    /** A shop's home page: banners, its categories and the first category's first page. */
    private static JsonObject home(Call c, int industryId) {
        JsonArray banners = new JsonArray();
        JsonArray tabs = new JsonArray();
        for (JsonObject cat : c.store.rows("svCategories")) {
            if (cat.get("industryId").getAsInt() == industryId) {
                tabs.add(cat);
                banners.add(obj("url", cat.get("image"), "link", "", "title", cat.get("thirdCategoryName")));
            }
        }
        long first = tabs.size() == 0 ? 0 : tabs.get(0).getAsJsonObject().get("thirdCategoryId").getAsLong();
        return obj("code", 0, "msg", "", "mBanners", banners, "mGoodsTabs", tabs,
                "mFirstTabData", obj("code", 0, "data", goodsPage(c, industryId, first)));
    }

    /**
     * A page of a shop's goods of the category (0: all) and of the request's cityId, if it names one
     * (goods of city 0 serve every city).
     */
    private static JsonObject goodsPage(Call c, int industryId, long categoryId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : c.store.rows("svGoods")) {
            if (g.get("industryId").getAsInt() == industryId && (categoryId == 0 || g.get("categoryId").getAsLong() == categoryId)
                    && (!c.set("cityId") || str(g, "cityId").equals("0") || str(g, "cityId").equals(c.s("cityId")))) {
                rows.add(g);
            }
        }
        return c.svPage(rows, 10);
    }

    private static JsonObject goods(Call c) {
        JsonObject g = c.store.find("svGoods", "dealId", c.need("dealId"));
        if (g == null) {
            throw new ApiServer.Refusal(404, "商品不存在");
        }
        return g;
    }

    private static JsonObject order(Call c) {
        c.need("orderId");
        return c.one("svOrders", "orderId");
    }

    /** A new unpaid order of the account for count pieces of the goods. */
    private static JsonObject submit(Call c) {
        JsonObject g = goods(c);
        int count = (int) c.l("count");
        if (count <= 0) {
            throw new ApiServer.Refusal(2, "购买数量不正确");
        }
        long price = g.get("settlePrice").getAsLong();
        JsonObject o = obj("orderId", c.store.nextId(), "userId", Long.parseLong(c.userId()), "industryId", g.get("industryId"),
                "dealId", g.get("dealId"), "dealName", g.get("minTitle"), "title", g.get("title"),
                "supplierName", g.get("serviceSupplier"), "serviceSupplier", g.get("serviceSupplier"),
                "serviceSupplierPhone", g.get("serviceSupplierPhone"), "tinyImage", g.get("tinyImage"),
                "count", count, "unitPrice", price, "totalMoney", price * count, "traceMoney", 0, "discountMoney", 0,
                "status", NOT_PAID, "invoiceTitle", c.s("invoiceTitle"), "descrip", c.s("descrip"),
                "chooseMerchantNames", c.s("chooseMerchantNames"), "detailTimes", new JsonArray());
        o.getAsJsonArray("detailTimes").add("下单时间：" + Store.now());
        if (c.l("addressId") > 0) {
            for (JsonObject a : c.rows("addresses")) {
                if (str(a, "addressId").equals(c.s("addressId"))) {
                    o.add("contactName", a.get("contactsName"));
                    o.add("contactTel", a.get("telephone"));
                    o.addProperty("address", str(a, "region") + " " + str(a, "address"));
                }
            }
        }
        c.store.table("svOrders").add(o);
        return o;
    }
}
