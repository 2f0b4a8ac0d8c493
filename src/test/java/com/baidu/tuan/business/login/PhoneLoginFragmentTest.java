/*
 * Covers SMS-code login. smsLogin opens the login page, switches to phone login, asks for a code
 * for one phone number and submits either the code ApiServer issued for it or a given code. The
 * account picker that follows lists the accounts bound to that phone and marks those that cannot
 * use code login. After a pick, the flow goes on to the store picker or home.
 */
package com.baidu.tuan.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginFragmentTest {

    /**
     * A null code means the right one. It is read from ApiServer after the request, so it is the
     * code just sent.
     */
    private static Device smsLogin(String code) {
        Device d = Device.withServers().open("bnm://login").tap("phone_login");
        d.type("phone_num", "13800138000").tap("获取验证码");
        return d.type("sms_code", code == null ? standin.ApiServer.smsCode("13800138000") : code).tap("btn_login");
    }

    @Test
    public void smsCodeListsThePhonesAccountsAndSignsInThePickedOne() {
        Device d = smsLogin(null);
        assertNotNull(d.find("选择账号"));
        assertNotNull(d.find("账号：nuomi_ztc"));
        assertNotNull(d.find("该账号不支持验证码登录，请使用密码登录"));
        // the picked account is signed in (its store list, where it shows, and home's prompts are passed)
        Home.pass(d.tap("账号：nuomi_master"));
        // The stored login username shows which of the phone's accounts was actually signed in.
        assertEquals("nuomi_master", BUApplication.getPreference().getLoginUsername());
    }

    @Test
    public void pickedAccountWithSeveralStoresIsAskedForItsStore() {
        Device d = smsLogin(null).tap("账号：nuomi_master");
        assertNotNull(d.screen(), d.find("选择门店"));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        // Sends whichever of two codes differs from the issued one, so the case stays wrong
        // whatever code the server drew.
        Device d = smsLogin("000000".equals(standin.ApiServer.smsCode("13800138000")) ? "111111" : "000000");
        assertNotNull(d.screen(), d.find("短信验证码错误"));
        // back from the error leaves the phone login form open.
        assertNotNull(d.back().find("手机号登录"));
    }
}
