package com.baidu.tuan.business.newhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.view.NuomiScrollView;
import com.baidu.tuan.business.view.PromotionHistogramView;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void dashboardShowsTheStoresCardsToDosAndTools() {
        Device d = Home.open("nuomi_master", "Shop@2024");
        assertNotNull(d.find("经营日报"));
        assertNotNull(d.find("口碑状态"));
        assertNotNull(d.screen(), d.find("售出3笔"));
        assertNotNull(d.find("扫码验券"));
        // the to-do line counts the unreplied bad comments among the account's to-dos
        assertNotNull(d.find("notice_content"));
        d.tap("全部工具");
        assertNotNull(d.find("商圈洞察"));
    }

    @Test
    public void aScrollViewWithScrollingOffStaysPut() {
        // the home's scroll view (its header leaves it no height here), 400 px tall over 2000 px of content
        NuomiScrollView scroll = new NuomiScrollView(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        content.setMinimumHeight(2000);
        scroll.addView(content);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 320, 400);
        scroll.setScrollEnable(false);
        Device.withServers().drag(scroll, 0.8f, -0.06f);
        assertEquals(0, scroll.getScrollY());
    }

    @Test
    public void promotionChartRedrawsWhenItsValuesChange() {
        // the home promotion card's chart, shown with one pair of sums and then given another without animation
        PromotionHistogramView chart = new PromotionHistogramView(RuntimeEnvironment.getApplication());
        chart.setValues(200, 50, false);
        shadowOf(chart).clearWasInvalidated();
        chart.setValues(50, 200, false);
        assertTrue(shadowOf(chart).wasInvalidated());
    }
}
