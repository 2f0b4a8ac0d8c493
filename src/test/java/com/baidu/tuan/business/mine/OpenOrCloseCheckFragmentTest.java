/*
 * Switches on coupon auto-verification for the branch account behind an SMS check. It then checks
 * both the button text and the account row that ApiServer stores.
 */
package com.baidu.tuan.business.mine;

import static org.junit.Assert.assertEquals;

import com.baidu.tuan.business.home.Home;
import com.google.gson.JsonObject;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OpenOrCloseCheckFragmentTest {

    @Test
    public void couponAutoVerificationIsSwitchedOnBehindTheSmsGate() {
        Device d = Home.open("nuomi_branch", "Branch@2024").tap("我的").tap("团购券自动验证");
        d.tap("开启自动验证").tap("获取验证码").type("sms_code", ApiServer.smsCode("13900139000")).tap("下一步");
        // The button now offers to close, which shows that the switch took effect.
        assertEquals("关闭自动验证", d.text("open_submit"));
        // the server keeps the coupon auto-verification (type 1) switched on for the account
        for (JsonObject account : ApiServer.rows("accounts")) {
            if (account.get("userName").getAsString().equals("nuomi_branch")) {
                // Rows of other accounts are skipped. Only the first autoVerify entry of the
                // branch account's row is read.
                JsonObject coupon = account.getAsJsonArray("autoVerify").get(0).getAsJsonObject();
                assertEquals(1, coupon.get("type").getAsInt());
                assertEquals(1, coupon.get("status").getAsInt());
            }
        }
    }
}
