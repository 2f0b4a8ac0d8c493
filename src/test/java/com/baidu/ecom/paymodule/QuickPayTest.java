package com.baidu.ecom.paymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.bainuo.component.context.H5Page;
import com.baidu.ecom.paymodule.base.PreferenceManager;
import com.baidu.ecom.paymodule.quickpay.KuaiQianKVManager;
import com.baidu.ecom.paymodule.quickpay.KuaiQianSubmitActivity;
import com.baidu.ecom.paymodule.quickpay.net.GetSettingsResponse;
import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The top-up pages that a page opens by link, paying through the pay server (the stand-in's PayApi). */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    /** A component page opens a pay page for the signed-in one-store account (10002), as the service market does. */
    static Device payPage(String host) {
        // Home.open signs in and returns the device at home. The component page only serves to
        // open the pay link, whose query carries the account fields for 10002.
        Device d = Home.open("nuomi_branch", "Branch@2024");
        H5Page.shown(d.open("bnm://component?compid=college&comppage=homePage-mkt"), "/college/").call("page", "start",
                "{\"url\":\"bnm://" + host + "?userName=nuomi_branch&uuid=10002&ucid=10002&sessionId=s&accountType=316&token=t\"}");
        // The device is returned with the pay page in front, so callers type into its fields
        // directly.
        return d;
    }

    /** On the confirm page: asks for the SMS code, types the one the phone got and confirms. */
    static Device confirm(Device d, String code) {
        // The code is requested first. With null, confirm types the code ApiServer.smsCode reports
        // for the phone number the new-card tests enter. Any other string is typed unchanged, as
        // wrongSmsCodeIsRefused does.
        d.tap("kuai_qian_send_code");
        d.type("kuai_qian_valid_code", code == null ? standin.ApiServer.smsCode("13900139000") : code);
        return d.tap("kuai_qian_submit_btn");
    }

    /**
     * Types an amount of 100 and the card number, then taps the card type field, which starts the
     * bank lookup for that number. Callers then check whether a bank was shown or a picker opened.
     */
    static Device fillNewCard(Device d, String cardNo) {
        d.type("kuai_qian_money", "100");
        d.type("kuai_qian_card_number", cardNo);
        return d.tap("kuai_qian_card_type");
    }

    @Test
    public void newCardPaymentTopsUp() {
        Device d = fillNewCard(payPage("fastpayfirst"), "6222021234567890");
        // A recognised number shows the bank and card kind on the form before the holder fields
        // are filled.
        assertNotNull(d.find("工商银行 借记卡"));
        d.type("kuai_qian_cardholder_name", "张三");
        d.type("kuai_qian_id_card_number", "110101199003070011");
        d.type("kuai_qian_phone_number", "13900139000");
        d.tap("kuai_qian_check_box");
        d.tap("下一步");
        assertNotNull(confirm(d, null).find("成功充值100.00元"));
    }

    @Test
    public void cardTypeLookedUpLastStillLetsTheFormGoOn() {
        // This is the same form as newCardPaymentTopsUp, but the card type is tapped after every
        // other field and right before 下一步, so the lookup comes last and the payment must still go
        // through.
        Device d = payPage("fastpayfirst");
        d.type("kuai_qian_money", "100");
        d.type("kuai_qian_card_number", "6222021234567890");
        d.type("kuai_qian_cardholder_name", "张三");
        d.type("kuai_qian_id_card_number", "110101199003070011");
        d.type("kuai_qian_phone_number", "13900139000");
        d.tap("kuai_qian_check_box");
        d.tap("kuai_qian_card_type").tap("下一步");
        assertNotNull(confirm(d, null).find("成功充值100.00元"));
    }

    @Test
    public void boundCardPaymentTopsUp() {
        // The fastpay host opens the page for an account with a card already bound, so only the
        // amount is typed. The 50 comes back as 50.00 in the success text.
        Device d = payPage("fastpay");
        assertNotNull(d.find("工商银行 借记卡 1234"));
        d.type("kuai_qian_money", "50");
        d.tap("下一步");
        assertNotNull(confirm(d, null).find("成功充值50.00元"));
    }

    @Test
    public void boundCardIsRemovedFromTheCardList() {
        // Removal goes through the card list in edit mode: pick the card, tap the bottom bar, then
        // confirm. Afterwards neither the screen nor the payCards rows hold it.
        Device d = payPage("fastpay").tap("kuai_qian_card_info");
        d.tap("编辑").tap("工商银行").tap("bottom_layout").tap("确定");
        assertNull(d.find("工商银行"));
        assertTrue(standin.ApiServer.rows("payCards").isEmpty());
    }

    @Test
    public void unionPayOrderWaitsForTheBankWidget() {
        // Here the pay button hands off to an outside widget that never reports payment, so the
        // page shows its not-yet-complete message.
        Device d = payPage("quickpay");
        d.type("union_pay_money", "30");
        d.tap("union_pay_btn");
        // the bank's own pay widget (outside the app) never pays the order here
        assertNotNull(d.find("支付尚未完成，请稍后查看到账情况"));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        Device d = payPage("fastpay");
        d.type("kuai_qian_money", "50");
        d.tap("下一步");
        // A wrong code leaves a toast and keeps the submit activity in front.
        confirm(d, "000000");
        assertEquals("验证码错误", d.lastToast());
        assertEquals(KuaiQianSubmitActivity.class, d.top().getClass());
    }

    @Test
    public void unknownCardLeavesTheBankToTheUser() {
        // For a number whose bank isn't recognised, the card type tap opens the two-wheel picker
        // instead.
        Device d = fillNewCard(payPage("fastpayfirst"), "9999001234567890");
        assertEquals("com.baidu.ecom.paymodule.base.widget.wheelview.TwoWheelActivity", d.top().getClass().getName());
    }

    @Test
    public void newBankListVersionIsKeptOnlyOnceItsListCame() {
        Device d = payPage("fastpayfirst");
        // the pay server tells of a bank list of version 2, then is gone before it sends that list
        standin.ApiServer.stop();
        // This settings reply is handed straight to the KV manager as if it had come from the
        // server.
        GetSettingsResponse reply = new GetSettingsResponse();
        reply.setSettings(Collections.singletonMap("allBanks", Collections.singletonMap("version", "2")));
        KuaiQianKVManager.getInstance().onReceivedData(reply);
        // The list request fails asynchronously, so the device settles until its toast appears.
        d.settleUntil(() -> d.lastToast() != null);
        assertEquals("获取银行列表失败: -1", d.lastToast());
        // so the next start asks for the list of version 2 again
        assertEquals("1", PreferenceManager.getString("pay_type_bank_version", null));
    }
}
