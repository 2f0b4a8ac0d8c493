package com.baidu.merchant.sv.ui.sv_wine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.GridView;

import com.baidu.tuan.business.home.Home;
import com.google.gson.JsonObject;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.ApiServer;

/** The wine shop (reached from its pay result link bnm://svwinepaydone): the goods of the city picked. */
@RunWith(RobolectricTestRunner.class)
public class SVWineMainActivityTest {

    @Test
    public void goodsAreThoseOfTheCityPicked() {
        // The city picked before the shop opens decides whose goods load. Only that city's goods
        // are listed, even after pulling down reloads the first page.
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://cityselect").tap("北京");
        d.open("bnm://svwinepaydone").tap("继续购物");
        assertNotNull(d.find("五粮液52度"));
        d.drag(d.find("goods_list"), 0.1f, 0.3f); // pulled down from its top: the tab's first page again
        assertNotNull(d.find("五粮液52度"));
        assertNull(d.find("茅台53度"));
        // Tapping the title reopens the picker. Choosing another city swaps the whole list, and a
        // refresh keeps the new city's goods.
        d.tap("sv_app_toolbar_title").tap("上海");
        assertNotNull(d.find("茅台53度"));
        assertNull(d.find("五粮液52度"));
        d.drag(d.find("goods_list"), 0.1f, 0.3f);
        assertNotNull(d.find("茅台53度"));
        assertNull(d.find("五粮液52度"));
    }

    @Test
    public void unpaidOrderIsPaidOrCancelledFromItsDetail() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://cityselect").tap("北京");
        // An order needs an address, so the confirm page's address row leads to the address form.
        // The order is then submitted without paying.
        d.open("bnm://svwinepaydone").tap("继续购物").tap("五粮液52度").tap("立即购买").tap("order_confirm_address_info");
        d.type("address_edit_username", "李四").type("address_edit_phone", "13700137000").tap("address_region_layout").tap("确定");
        d.type("address_edit_address", "东直门南大街1号").tap("保存").tap("提交订单");
        // The order is found again from the shop's order tab. Cancelling it sets the newest
        // svOrders row to status 7.
        d.open("bnm://svwinepaydone").tap("继续购物").tap("订单").tap("五粮液52度");
        assertNotNull(d.find("去支付"));
        d.tap("取消订单").tap("我不想买了");
        List<JsonObject> orders = ApiServer.rows("svOrders");
        assertEquals(7, orders.get(orders.size() - 1).get("status").getAsInt());
    }

    @Test
    public void cityListCanStillBeUsedAfterComingBackToIt() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://cityselect").tap("北京");
        d.open("bnm://svwinepaydone").tap("继续购物").tap("sv_app_toolbar_title");
        // The picker must still respond to a tap after another page was opened over it and closed.
        d.open("bnm://addresslist").back(); // another page over the city list, then back to it
        d.tap("上海");
        assertNotNull(d.find("茅台53度"));
    }

    @Test
    public void cityListShowsTheHotCitiesUnderHotAndThePickedOneUnderRecent() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://cityselect").tap("北京");
        d.open("bnm://svwinepaydone").tap("继续购物").tap("sv_app_toolbar_title");
        assertEquals(3, ((GridView) d.find("city_hot_grid")).getCount()); // 北京, 上海, 广州
        assertEquals(1, ((GridView) d.find("city_last_grid")).getCount()); // 北京
    }

    @Test
    public void cityListWithoutACityOpensTheServiceMarket() {
        // With no city picked beforehand, the title tap leads to the service market rather than
        // the picker.
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://svwinepaydone").tap("继续购物");
        d.tap("sv_app_toolbar_title");
        assertNotNull(d.screen(), d.find("更多服务"));
    }
}
