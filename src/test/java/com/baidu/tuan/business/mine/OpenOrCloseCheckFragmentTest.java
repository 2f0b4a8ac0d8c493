package com.baidu.tuan.business.mine;

import static com.baidu.tuan.business.mine.MineFragmentTest.text;
import static org.junit.Assert.assertEquals;

import com.baidu.tuan.business.home.Home;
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
        assertEquals("关闭自动验证", text(d, "open_submit"));
        // opened anew from the mine tab (past the pop-up ad home shows again), the page offers what the server's state implies
        Home.pass(d.back()).tap("团购券自动验证");
        assertEquals("关闭自动验证", text(d, "open_submit"));
    }
}
