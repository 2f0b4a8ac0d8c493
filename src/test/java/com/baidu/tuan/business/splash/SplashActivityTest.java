package com.baidu.tuan.business.splash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.tuan.business.common.util.JsonFileCache;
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
}
