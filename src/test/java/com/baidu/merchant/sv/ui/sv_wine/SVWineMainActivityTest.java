package com.baidu.merchant.sv.ui.sv_wine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wine shop (reached from its pay result link bnm://svwinepaydone): the goods of the city picked. */
@RunWith(RobolectricTestRunner.class)
public class SVWineMainActivityTest {

    @Test
    public void goodsAreThoseOfTheCityPicked() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://cityselect").tap("北京");
        d.open("bnm://svwinepaydone").tap("继续购物");
        assertNotNull(d.find("五粮液52度"));
        pullToRefresh(d);
        assertNotNull(d.find("五粮液52度"));
        assertNull(d.find("茅台53度"));
        d.tap("sv_app_toolbar_title").tap("上海");
        assertNotNull(d.find("茅台53度"));
        assertNull(d.find("五粮液52度"));
        pullToRefresh(d);
        assertNotNull(d.find("茅台53度"));
        assertNull(d.find("五粮液52度"));
    }

    /** Drags the shown goods list down from its top and lets go, which asks for its first page again. */
    private static void pullToRefresh(Device d) {
        View list = d.find("goods_list");
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 10, 10 + 60 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, 610, 0));
        d.settle();
    }

    @Test
    public void cityListWithoutACityOpensTheServiceMarket() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://svwinepaydone").tap("继续购物");
        d.tap("sv_app_toolbar_title");
        assertNotNull(d.screen(), d.find("更多服务"));
    }
}
