/*
 * Opens the about page over home and taps its 用户体验改进计划 entry, which shows a web page inside a
 * pull-to-refresh wrapper; the test unwraps the web view and checks that it loaded the protocol
 * file bundled in the app's assets.
 */
package com.baidu.tuan.business.deal;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshWebView;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-app web page (bnm://dealdetail), here the protocol the about page links to. */
@RunWith(RobolectricTestRunner.class)
public class DealWebViewFragmentTest {

    @Test
    public void bundledProtocolPageOpens() {
        Device d = Home.open("nuomi_master", "Shop@2024").open("bnm://about").tap("用户体验改进计划");
        WebView web = ((PullToRefreshWebView) d.find("deal_pulltorefresh_webview")).getRefreshableView();
        assertEquals(d.screen(), "file:///android_asset/mtj_protocol.html", d.pageUrl(web));
    }
}
