package com.baidu.tuan.business.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ShakeDetector;
import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.home.HomeActivity;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug test console: only a debuggable app offers it. */
@RunWith(RobolectricTestRunner.class)
public class TestTabActivityTest {

    @Test
    public void debugAppSwitchesTheServerAddressFromTheConsole() {
        // Setting FLAG_DEBUGGABLE on the application's info is what makes the login page offer the
        // 测试 entry in this test.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Device d = Device.withServers().open("bnm://login").tap("测试");
        assertTrue(d.top() instanceof TestTabActivity);
        String other = standin.ApiServer.url().replace("127.0.0.1", "localhost");
        d.tap("自定义环境").type("url_na", other).tap("ok_na").type("url_na_sec", other).tap("ok_na_sec");
        assertEquals("地址设置成功", d.lastToast());
        assertEquals(other, ApiUrlProvider.getInstance().getApiUrl(false));
        // Signing in after going back runs against the address just set, so the new setting must
        // work for real requests.
        Home.pass(d.back().login("nuomi_branch", "Branch@2024"));
        assertTrue(d.screen(), d.top() instanceof HomeActivity);
    }

    @Test
    public void releaseAppOpensTheConsoleByItsLinkAndTheNextLink() throws Exception {
        // a new app process: no screen has registered the shake detector
        java.lang.reflect.Field detector = ShakeDetector.class.getDeclaredField("instance");
        detector.setAccessible(true);
        // Setting the private static field to null by reflection leaves no detector registered,
        // like a fresh process.
        detector.set(null, null);
        Device d = Device.withServers().open("bnm://test");
        assertTrue(d.top() instanceof TestTabActivity);
        assertTrue(d.open("bnm://login").top() instanceof com.baidu.tuan.business.login.LoginActivity);
    }

    @Test
    public void releaseAppOffersNoConsole() {
        assertNull(Device.withServers().open("bnm://login").find("测试"));
    }
}
