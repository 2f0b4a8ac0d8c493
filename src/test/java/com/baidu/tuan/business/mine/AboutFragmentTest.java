package com.baidu.tuan.business.mine;

import static org.junit.Assert.assertNotNull;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void aboutOffersTheNewerVersionAndShowsTheProtocol() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://about");
        assertNotNull(d.find("当前版本：1.0"));
        assertNotNull(d.find("发现新版本：9.9.0"));
        d.tap("检查更新");
        assertNotNull(d.find("立即更新"));
        d.tap("稍后再说").tap("用户体验改进计划");
        assertNotNull(d.screen(), d.find("用户体验改进计划"));
        assertNotNull(d.find("deal_pulltorefresh_webview"));
    }
}
