package com.baidu.tuan.business.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.bainuo.component.context.CompWebActivity;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.google.gson.JsonObject;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** This build is not signed with the maker's key: the launcher warns and lets no one in. */
    @Test
    public void launcherRefusesAnUnsignedBuildAndCachesTheNextAd() {
        Device d = Device.withServers().launch();
        assertTrue(d.top() instanceof SplashActivity);
        assertNotNull(d.find("警告"));
        assertNotNull(d.find("下载"));
        String ad = JsonFileCache.readFile(RuntimeEnvironment.getApplication(), SplashAdLoader.SPLASH_AD_JSON_FILE_NAME);
        assertTrue(ad, ad.contains("春季经营指南"));
        d.tap("退出");
        assertNull(d.top());
    }

    /** On a later launch of a version that ran before, the cached ad shows; its tap opens the ad and is reported. */
    @Test
    public void cachedAdShowsOnTheNextLaunchAndItsTapOpensTheAd() {
        Device d = Device.withServers().launch().tap("退出");
        // stored by an earlier run of this version (a build signed with the maker's key gets past the warning)
        BUApplication.getPreference().setCurVersionCode(AppUtils.getVersionCode());
        d.launch();
        assertNotNull(d.screen(), d.find("广告"));
        d.tap("查看详情");
        assertTrue(d.screen(), d.top() instanceof CompWebActivity);
        StringBuilder calls = new StringBuilder();
        for (JsonObject call : standin.ApiServer.rows("adCalls")) {
            calls.append(call.get("adId").getAsString()).append(call.get("flag").getAsString()).append(' ');
        }
        // shown (0), then clicked (1)
        assertEquals("ad10 ad11 ", calls.toString());
        assertNotNull(d.back().find("警告"));
    }

    /** The ad's shows of a day that is over (its frequency is 3) do not keep it hidden on a later day. */
    @Test
    public void adShowsAgainOnceTheDayOfItsUsedUpShowsIsOver() {
        Device d = Device.withServers().launch().tap("退出");
        BUApplication.getPreference().setCurVersionCode(AppUtils.getVersionCode());
        BUApplication.getPreference().setDayAdShowFrequency(3);
        BUApplication.getPreference().setDayAdShowFirstTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        d.launch();
        assertNotNull(d.screen(), d.find("广告"));
    }
}
