package com.baidu.tuan.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.home.HomeActivity;
import com.google.gson.JsonObject;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering an account, and binding a phone to an old account (both from the phone's SMS code). */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterFragmentTest {

    private static Device register(String account, String phone) {
        Device d = Device.withServers().open("bnm://login").tap("register");
        d.type("account_input", account).type("password_input", "Newshop@1").type("phone_num", phone).tap("获取验证码");
        return d.type("sms_code", standin.ApiServer.smsCode(phone)).tap("btn_regiter");
    }

    @Test
    public void newAccountIsRegisteredAndSignedIn() {
        // The name ends in up to six digits of System.nanoTime, so each run will most likely
        // register a name that is not yet taken.
        String name = "shop" + System.nanoTime() % 1000000;
        Device d = Home.pass(register(name, "13700137000"));
        assertTrue(d.screen(), d.top() instanceof HomeActivity);
        assertEquals(name, BUApplication.getPreference().getLoginUsername());
    }

    @Test
    public void takenAccountNameIsRefused() {
        // nuomi_master already exists, so registering it is refused.
        Device d = register("nuomi_master", "13700137001");
        assertNotNull(d.screen(), d.find("用户名已存在或不合法"));
    }

    @Test
    public void phoneWithoutAccountIsBoundToAnOldAccount() {
        Device d = Device.withServers().open("bnm://login").tap("phone_login");
        d.type("phone_num", "13600136000").tap("获取验证码");
        d.type("sms_code", standin.ApiServer.smsCode("13600136000")).tap("btn_login");
        assertNotNull(d.find("该手机号未绑定任何账号"));
        d.tap("去绑定").type("account_input", "nuomi_legacy").type("password_input", "Legacy@2024").tap("btn_bind");
        assertEquals("手机号绑定成功", d.lastToast());
        Home.pass(d);
        assertTrue(d.screen(), d.top() instanceof HomeActivity);
        assertEquals("nuomi_legacy", BUApplication.getPreference().getLoginUsername());
        // Only the row whose userName is nuomi_legacy is checked; the other accounts are skipped.
        for (JsonObject account : standin.ApiServer.rows("accounts")) {
            if ("nuomi_legacy".equals(account.get("userName").getAsString())) {
                assertEquals("13600136000", account.get("phone").getAsString());
            }
        }
    }
}
