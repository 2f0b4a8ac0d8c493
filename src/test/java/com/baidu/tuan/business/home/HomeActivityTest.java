package com.baidu.tuan.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nuomi.merchant.Device;
import com.nuomi.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static View redDot(Device d, String tab) {
        // This lookup only works while the red dot sits in the same parent as the tab's label.
        return ((View) d.find(tab).getParent()).findViewById(R.id.tab_red);
    }

    @Test
    public void tabsSwitchAndATappedTabLosesItsRedDot() {
        Device d = Home.open("nuomi_master", "Shop@2024");
        ViewPager pager = (ViewPager) d.find("view_pager");
        assertEquals(0, pager.getCurrentItem());
        // the server counts to-dos (home) and unread messages (mine)
        assertEquals(View.VISIBLE, redDot(d, "首页").getVisibility());
        assertEquals(View.VISIBLE, redDot(d, "我的").getVisibility());
        d.tap("我的");
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.GONE, redDot(d, "我的").getVisibility());
        d.tap("服务市场");
        assertEquals(2, pager.getCurrentItem());
        d.tap("数据");
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void linkPicksTheTab() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://home?tabindex=4");
        assertTrue(d.top() instanceof HomeActivity);
        assertEquals(4, ((ViewPager) d.find("view_pager")).getCurrentItem());
    }

    @Test
    public void linkThatStartsHomePicksTheTab() {
        // back twice leaves the app; the link then starts home anew
        Device d = Home.pass(Home.open("nuomi_branch", "Branch@2024").back().back().open("bnm://home?tabindex=4"));
        assertTrue(d.screen(), d.top() instanceof HomeActivity);
        assertEquals(4, ((ViewPager) d.find("view_pager")).getCurrentItem());
    }
}
