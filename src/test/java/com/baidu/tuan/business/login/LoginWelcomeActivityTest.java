package com.baidu.tuan.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.baidu.tuan.business.view.AutoScrollViewPager;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginWelcomeActivityTest {

    @Test
    public void welcomeShowsTheBannerAndLeadsToLoginAndRegister() {
        Device d = Device.withServers().open("bnm://loginwelcome");
        assertNotNull(d.find("iv_banner"));
        assertNotNull(d.tap("注册").find("注册账号"));
        // back returns from the sign-up page to the welcome screen, so the login tap hits its
        // button.
        d.back().tap("登录");
        assertTrue(d.screen(), d.top() instanceof LoginActivity);
    }

    @Test
    public void bannerWithAutoScrollOffStaysAfterATouch() {
        Device d = Device.withServers().open("bnm://loginwelcome");
        AutoScrollViewPager banner = (AutoScrollViewPager) d.find("view_banner");
        // Three blank pages replace the banner content, and the false argument is what turns
        // auto-scroll off for this pager.
        banner.setData(3, false, position -> new View(banner.getContext()));
        d.tap("view_banner");
        // Runs ten seconds of posted main-looper work. If the page is still 1 afterwards, no
        // scroll timer moved the pager after the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, banner.getCurrentItem());
    }
}
