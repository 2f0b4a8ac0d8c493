package com.baidu.tuan.business.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginWelcomeActivityTest {

    @Test
    public void welcomeShowsTheBannerAndLeadsToLoginAndRegister() {
        Device d = Device.withServers().open("bnm://loginwelcome");
        assertNotNull(d.find("iv_banner"));
        assertNotNull(d.tap("注册").find("注册账号"));
        d.back().tap("登录");
        assertTrue(d.screen(), d.top() instanceof LoginActivity);
    }
}
