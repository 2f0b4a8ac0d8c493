package com.baidu.tuan.business.datacube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;
import com.nuomi.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The data centre: its tabs, the operating trend, and the store and deal rankings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DataTabFragmentTest {

    /** The URLs that the web pages under a view loaded, in order. */
    private static String pageUrls(Device d, View view) {
        if (view instanceof WebView) {
            return d.pageUrl((WebView) view) + " ";
        }
        StringBuilder urls = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            urls.append(pageUrls(d, ((ViewGroup) view).getChildAt(i)));
        }
        return urls.toString();
    }

    @Test
    public void theDataTabLoadsItsComponentPagesAndSwitchesToTheRanking() {
        // (from home's 数据中心: the home tab 数据 sends its ranking request as home opens, and the bank authorization page
        // that opens over home at once aborts it on stop when it has not come back yet; nothing sends it again)
        Device d = Home.open("nuomi_master", "Shop@2024").tap("数据中心");
        ViewPager pages = (ViewPager) ((View) d.find("tab_bar").getParent()).findViewById(R.id.view_pager);
        // 日报, 营销 and 会员 are the component pages that the tab names
        String urls = pageUrls(d, pages);
        assertTrue(urls, urls.contains("/mctStat/1.0.0/report.html") && urls.contains("/dealPromotion/1.0.0/saleStatistic.html")
                && urls.contains("/member_marketing/1.0.0/member_myMember.html"));
        d.tap("排行");
        assertEquals(2, pages.getCurrentItem());
        // stores and deals ranked by sales of the last 30 days
        assertEquals("糯米小馆(徐家汇店)", ((TextView) d.find("biz_rank_content_layout").findViewById(R.id.title)).getText().toString());
        assertNotNull(d.find("售出¥384.00"));
        d.tap("all_biz_rank_data");
        assertEquals("门店排行", d.text("title_name"));
        assertNotNull(d.find("糯米小馆(望京店)"));
    }

    @Test
    public void theTrendTotalsFollowThePickedPeriod() {
        Device d = Home.open("nuomi_master", "Shop@2024").tap("数据中心").tap("经营");
        assertEquals("5笔", d.text("sold_count"));
        assertEquals("284.00", d.text("sold_money"));
        d.tap("deal_time_layout").tap("最近1个月");
        assertEquals("7笔", d.text("sold_count"));
    }

    @Test
    public void theDealRankingNarrowsToOneStore() {
        Device d = Home.open("nuomi_master", "Shop@2024").tap("数据中心").tap("排行").tap("all_deal_rank_data");
        assertNotNull(d.find("双人火锅套餐"));
        d.tap("deal_biz_layout").tap("北京").tap("糯米小馆(望京店)");
        assertNotNull(d.find("单人午市套餐"));
        assertNull(d.find("双人火锅套餐"));
    }

    @Test
    public void aBranchAccountRanksOnlyItsOwnStoresDeals() {
        Device d = Home.open("nuomi_branch", "Branch@2024").tap("数据中心").tap("排行");
        assertNull(d.find("门店排行"));
        assertNotNull(d.find("售出¥256.00"));
        assertNull(d.find("单人午市套餐"));
    }
}
