/*
 * Tests the account page under the mine tab. account is the shared entry used by
 * BranchManagementFragmentTest and ModifyPasswordFragmentTest: it signs in, then opens the account
 * page. The tests here cover logout and replacing the secure phone behind two SMS checks, first on
 * the old phone and then on the new one.
 */
package com.baidu.tuan.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.login.LoginWelcomeActivity;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyAccountFragmentTest {

    static Device account(String user, String password) {
        // The Device returned has the account page on top.
        return Home.open(user, password).tap("我的").tap("account_layout");
    }

    @Test
    public void logoutReturnsToTheWelcomePage() {
        Device d = account("nuomi_branch", "Branch@2024");
        assertEquals("分店账号：nuomi_branch", d.text("my_account"));
        // A branch account has no branch management row.
        assertNull(d.find("分店管理"));
        d.tap("退出登录").tap("确定");
        assertTrue(d.top() instanceof LoginWelcomeActivity);
        // Logout clears the login flag in preferences as well as leaving the screen.
        assertFalse(BUApplication.getPreference().isLogin());
    }

    @Test
    public void securePhoneIsVerifiedByCodeThenReplaced() {
        Device d = account("nuomi_branch", "Branch@2024").tap("密保手机");
        // The old phone is shown masked, keeping only its first three and last four digits.
        assertEquals("139****9000", d.text("phone_num"));
        // Each phone's code is read from ApiServer by its number, after that phone's own request.
        d.tap("获取验证码").type("sms_code", ApiServer.smsCode("13900139000")).tap("下一步");
        assertEquals("绑定新手机号", d.text("title_name"));
        d.type("phone_num", "13500135000").tap("获取验证码");
        d.type("sms_code", ApiServer.smsCode("13500135000")).tap("提交");
        assertEquals("135****5000", d.text("secret_phone"));
    }

    @Test
    public void wrongSmsCodeIsRefusedAndThePhoneStays() {
        Device d = account("nuomi_branch", "Branch@2024").tap("密保手机").tap("获取验证码");
        String code = ApiServer.smsCode("13900139000");
        // Sends whichever of two codes is not the issued one.
        d.type("sms_code", "000000".equals(code) ? "111111" : "000000").tap("下一步");
        assertEquals("短信验证码错误", d.text("dialog_message"));
        d.tap("确定");
        // After OK, the masked old phone is still shown, so nothing was replaced.
        assertEquals("139****9000", d.text("phone_num"));
    }
}
