package com.baidu.tuan.business.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.home.HomeActivity;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void explainerShowsTheNeedAndLeadsToTheAppsSettings() {
        Device d = Device.withServers().open(PermissionActivity.createIntent("请开启相机权限").getDataString());
        assertTrue(d.top() instanceof PermissionActivity);
        assertNotNull(d.find("请开启相机权限"));
        d.tap("去设置");
        assertFalse(d.top() instanceof PermissionActivity);
    }

    /** The server's rules name the pages a page link may open; others are refused. */
    @Test
    public void pageLinkOutsideTheServersRulesIsRefused() {
        Device d = Home.open("nuomi_branch", "Branch@2024");
        // This asset is outside the allowed pages, so the link is refused and the home activity
        // stays on top.
        d.open("bnm://dealdetail?asset_url=file:///android_asset/bnjs/index.js");
        assertTrue(d.screen(), d.top() instanceof HomeActivity);
        // The protocol page is allowed, so its pull-to-refresh web view must appear.
        d.open("bnm://dealdetail?asset_url=file:///android_asset/mtj_protocol.html&shareTitle=abc");
        assertNotNull(d.screen(), d.find("deal_pulltorefresh_webview"));
    }
}
