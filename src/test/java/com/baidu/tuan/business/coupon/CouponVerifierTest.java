package com.baidu.tuan.business.coupon;

import static org.junit.Assert.assertNotNull;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checking a coupon by its code, typed on the home keyboard. */
@RunWith(RobolectricTestRunner.class)
public class CouponVerifierTest {

    /** Types a code on the home page's number keyboard. */
    public static void typeCode(Device d, String code) {
        for (char c : code.toCharArray()) {
            d.tap("code_" + c);
        }
    }

    @Test
    public void typedCodeUsesTheChosenNumberOfCertificates() {
        Device d = Home.open("nuomi_master", "Shop@2024");
        d.tap("输入券码");
        typeCode(d, "723456789012");
        d.tap("code_ok");
        assertNotNull(d.screen(), d.find("该券码剩余可验证2张"));
        d.tap("plusbtn").tap("btn_verify").tap("确认验证");
        assertNotNull(d.screen(), d.find("成功验证2张代金券"));

        Home.pass(d.tap("确定"));
        d.tap("验券记录");
        assertNotNull(d.screen(), d.find("验证总数2张"));
        assertNotNull(d.find("7234 5678 9012"));
    }

    @Test
    public void shortExpiredAndUsedCodesAreRefused() {
        Device d = Home.open("nuomi_master", "Shop@2024");
        d.tap("输入券码");
        typeCode(d, "62345");
        d.tap("code_ok");
        assertNotNull(d.screen(), d.find("券码不能少于12位"));

        typeCode(d.tap("确定"), "6789012");
        d.tap("code_ok");
        assertNotNull(d.screen(), d.find("该券已过期"));

        d.tap("确定");
        for (int i = 0; i < 12; i++) {
            d.tap("edit_text_del");
        }
        typeCode(d, "323456789012");
        d.tap("code_ok");
        assertNotNull(d.screen(), d.find("该券已于" + day(-3) + " 19:20:00验证，不能重复使用"));
    }

    @Test
    public void usedPromotionCodeDetailTapKeepsTheHomePage() {
        Device d = Home.open("nuomi_master", "Shop@2024");
        d.tap("输入券码");
        typeCode(d, "723456789012");
        d.tap("code_ok");
        d.tap("plusbtn").tap("btn_verify").tap("确认验证");
        Home.pass(d.tap("确定"));
        typeCode(d, "723456789012");
        d.tap("code_ok");
        // a promotion code has no detail page: the tap just closes the dialog
        d.tap("查看详情");
        assertNotNull(d.screen(), d.find("code_ok"));
    }

    /** The date n days from today (yyyy-MM-dd), as the seed's "@day" times give it. */
    private static String day(int n) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + n * 86_400_000L));
    }
}
