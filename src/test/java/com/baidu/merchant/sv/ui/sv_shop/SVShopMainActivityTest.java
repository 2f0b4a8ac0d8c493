package com.baidu.merchant.sv.ui.sv_shop;

import static org.junit.Assert.assertEquals;

import com.baidu.tuan.business.home.Home;
import com.google.gson.JsonObject;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.ApiServer;

/** The web shop (reached from its pay result link bnm://svshoppaydone): buying goods for branches, and the orders. */
@RunWith(RobolectricTestRunner.class)
public class SVShopMainActivityTest {

    private static Device shop() {
        return Home.open("nuomi_master", "Shop@2024").open("bnm://svshoppaydone").tap("继续购买");
    }

    @Test
    public void goodsAreOrderedForTheChosenBranchesAndStayUnpaid() {
        Device d = shop().tap("门店桌贴").tap("立即购买");
        // Choosing all branches gives a count of 3 and a price of 75.00. The order row keeps that
        // as 7500, and status 1 stays because the pay tap is cancelled.
        d.tap("order_choose_branch_container").tap("全选").tap("确定");
        assertEquals("¥75.00", d.text("txt_order_price"));
        d.tap("order_confirm_protocal_protocol").tap("提交订单");
        assertEquals("¥75.00", d.text("pay_money"));
        // the wallet stand-in never pays
        d.tap("cashier_pay");
        assertEquals("支付取消", d.lastToast());

        List<JsonObject> orders = ApiServer.rows("svOrders");
        // The newest order is the last row.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(96001, order.get("dealId").getAsLong());
        assertEquals(3, order.get("count").getAsInt());
        assertEquals(7500, order.get("totalMoney").getAsLong());
        assertEquals(1, order.get("status").getAsInt());
    }

    @Test
    public void unpaidOrderIsCancelledFromItsDetail() {
        Device d = shop().tap("订单").tap("门店推广包");
        assertEquals("订单号：95001", d.text("status_subtitle"));
        // Cancelling from the detail sets the first stored row, order 95001, to status 7.
        d.tap("order_detail_left_btn").tap("我不想买了");
        assertEquals(7, ApiServer.rows("svOrders").get(0).get("status").getAsInt());
    }
}
