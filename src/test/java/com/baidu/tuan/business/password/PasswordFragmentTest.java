/*
 * Tests the forgot-password flow from the login page for the branch account. forgot() opens login,
 * types the account name and taps the forgot link. Each test then proves identity with codes read
 * from ApiServer. setPassword() enters the new password twice and expects the reset toast and a
 * return to login. It then signs in with that password and expects the home activity.
 */
package com.baidu.tuan.business.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.tuan.business.common.network.NetworkUtil2;
import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.home.HomeActivity;
import com.baidu.tuan.business.login.LoginActivity;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

/** Finding a password again from the login page: by account name (3 steps) or by the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class PasswordFragmentTest {

    static Device forgot() {
        return Device.withServers().open("bnm://login").type("edit_text_input", "nuomi_branch").tap("忘记密码");
    }

    static Device setPassword(Device d, String password) {
        d.type("text_password", password).type("text_password_again", password).tap("完成");
        assertEquals("密码重置成功", d.lastToast());
        assertTrue(d.top() instanceof LoginActivity);
        Home.pass(d.login("nuomi_branch", password));
        assertTrue(d.top() instanceof HomeActivity);
        return d;
    }

    @Test
    public void accountIsCheckedByCaptchaAndSmsThenGetsANewPassword() {
        // The captcha issued for this device is fetched by its cuid, so the typed code is the
        // correct one.
        Device d = forgot().type("text_verify_code_img", ApiServer.captcha(NetworkUtil2.getCuid())).tap("下一步");
        // The tip shows the bound number 13900139000 with its middle masked, and that same
        // number's SMS code is typed next.
        assertEquals("验证码已发送至手机139****9000", d.text("text_sms_tip"));
        d.type("text_verify_code_sms", ApiServer.smsCode("13900139000")).tap("btn_verify_sms");
        setPassword(d, "Branch@2026");
    }

    @Test
    public void boundPhoneIsCheckedBySmsThenItsAccountGetsANewPassword() {
        Device d = forgot().tap("通过绑定手机找回").type("phone_num", "13900139000").tap("获取验证码");
        d.type("sms_code", ApiServer.smsCode("13900139000")).tap("下一步");
        setPassword(d, "Branch@2027");
    }

    @Test
    public void wrongCaptchaKeepsTheFirstStep() {
        Device d = forgot();
        String captcha = ApiServer.captcha(NetworkUtil2.getCuid());
        // Picks a code sure to differ from the issued one: if the captcha is 0000 it types 1111,
        // otherwise it types 0000.
        d.type("text_verify_code_img", "0000".equals(captcha) ? "1111" : "0000").tap("下一步");
        // The account-check button is still found, which means the page stayed on the first step.
        assertNotNull(d.find("btn_verify_account"));
    }
}
