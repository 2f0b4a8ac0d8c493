/*
 * Tests the light-app screen built from a jsonMenu link. link() builds a menu with an access
 * token, two base URLs and two bottom tabs, with needCity set by the caller. page() reads the URL
 * last loaded into the id_webview WebView. The tests check that the token and the picked city's
 * code are added to each tab's URL, and that a menu without a token loads its URL unchanged. They
 * also cover backing out of the city picker and a bnmjson page link opening one of the app's own
 * pages.
 */
package com.baidu.tuan.business.svlight.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A partner's light app (bnm://servicedetail?jsonMenu=...): its menus as tabs of web pages, and its links into the app. */
@RunWith(RobolectricTestRunner.class)
public class SVTabListFragmentTest {

    private static String link(int needCity) {
        // Uri.encode keeps the whole JSON, quotes and Chinese text included, as one query
        // parameter value.
        return "bnm://servicedetail?jsonMenu=" + Uri.encode("{\"accessType\":2,\"industryName\":\"丽人\",\"needCity\":" + needCity
                + ",\"oauth\":{\"accessToken\":\"tk7\"},\"baseUrls\":[\"https://light.example/home\",\"https://light.example/orders\"],\"bottom\":[{\"menuName\":\"首页\",\"menuUrl\":\"https://light.example/home\"},"
                + "{\"menuName\":\"订单\",\"menuUrl\":\"https://light.example/orders\"}]}");
    }

    private static String page(Device d) {
        return shadowOf((WebView) d.find("id_webview")).getLastLoadedUrl();
    }

    @Test
    public void tabsLoadTheMenuPagesWithTokenAndTheCityPicked() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open(link(1));
        // no city chosen yet: the app asks for one first
        d.tap("上海");
        assertEquals("上海", d.text("bar_title"));
        // Picking 上海 adds cityCode=289, and tk7 comes from oauth.accessToken; on the first tab
        // token comes first.
        assertEquals("https://light.example/home?token=tk7&cityCode=289", page(d));
        d.tap("订单");
        // On the second tab the order is cityCode then token, and the assertion pins that order
        // too.
        assertEquals("https://light.example/orders?cityCode=289&token=tk7", page(d));
    }

    @Test
    public void lightAppWithoutTokenLoadsItsMenuPage() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://servicedetail?jsonMenu=" + Uri.encode(
                "{\"accessType\":2,\"industryName\":\"丽人\",\"needCity\":0,\"bottom\":[{\"menuName\":\"首页\",\"menuUrl\":\"https://light.example/home\"}]}"));
        assertEquals("https://light.example/home", page(d));
    }

    @Test
    public void leavingTheCityPickerClosesTheLightApp() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open(link(1));
        // Going back before a city is chosen must leave neither the title bar nor the city search
        // field.
        d.back();
        assertNull(d.find("bar_title"));
        assertNull(d.find("searchParam"));
    }

    @Test
    public void pageLinksOpenTheAppsOwnPages() {
        Device d = Home.open("nuomi_master", "Shop@2024").open(link(0));
        WebView web = (WebView) d.find("id_webview");
        // The link is handed straight to the WebView's client as if the page had navigated to it;
        // settling then lets the opened page load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "bnmjson://page/smartWritingVideoDetail?args=" + Uri.encode("{\"articleId\":\"99001\"}"));
        d.settle();
        // The title of article 99001 shows that the app's own video detail page opened for the
        // master account.
        assertEquals("招牌锅底制作过程", d.text("title"));
    }
}
