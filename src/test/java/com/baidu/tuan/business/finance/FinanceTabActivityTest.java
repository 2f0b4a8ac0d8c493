/*
 * Walks the finance centre as nuomi_master. finance() signs in and opens the centre from home, and
 * each test taps down to one screen and checks the figures or rows the server returns.
 * passPhoneCheck is shared with the history tests. It requests an SMS code, reads the code the
 * server holds for 13800138000 and submits it, so it has to run right after the step that brings
 * up the phone check. Several tests go back to home and reopen the centre, to check that a change
 * was kept.
 */
package com.baidu.tuan.business.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The finance centre (财务对账): flow, payments, code check, withdrawal and bank cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FinanceTabActivityTest {

    /** Signs in and opens the finance centre from home. */
    static Device finance() {
        return Home.open("nuomi_master", "Shop@2024").tap("财务对账");
    }

    /** Passes the SMS check of the account's phone (13800138000). */
    public static Device passPhoneCheck(Device d) {
        // Requesting comes first, so that the server has a code for the phone by the time smsCode
        // reads it.
        d.tap("获取验证码");
        d.type("sms_code", standin.ApiServer.smsCode("13800138000"));
        // Returns the device as it stands after 下一步, so callers can chain taps or assert on the
        // screen that follows.
        return d.tap("下一步");
    }

    @Test
    public void flowShowsIncomePaidOutAndPending() {
        Device d = finance();
        // Income, paid-out and pending amounts, as the server returns them for this account.
        assertEquals("679.90", d.text("income_value"));
        assertEquals("187.20", d.text("payment_value"));
        assertEquals("397.50", d.text("pendingsettle_value"));
    }

    @Test
    public void merchantConfirmsTheFinalPayment() {
        Device d = finance().tap("付款").tap("付款单号：80002").tap("确认尾款");
        // 确定 answers the confirmation dialog; afterwards the 确认尾款 button is gone, and once back on
        // the list, payment 80002 is no longer listed.
        d.tap("确定");
        assertNull(d.screen(), d.find("确认尾款"));
        d.back();
        assertNull(d.screen(), d.find("付款单号：80002"));
    }

    @Test
    public void paymentListsItsSettledOrders() {
        Device d = finance().tap("付款").tap("付款单号：80002").tap("双人火锅套餐");
        assertNotNull(d.screen(), d.find("账户明细"));
        // The settled order is listed as 81003, and its coupon code is shown split into groups of
        // four.
        assertEquals("81003", d.text("code_order_id"));
        assertNotNull(d.find("8234 5678 9012"));
    }

    @Test
    public void balanceListsTheUnpaidIncome() {
        Device d = finance().tap("提现").tap("withdraw_value_layout");
        assertNotNull(d.screen(), d.find("可提现金额"));
        // The withdrawable amount matches the 397.50 that the flow screen shows as pending, and
        // 142.50 is listed as one of its rows.
        assertEquals("¥397.50", d.text("value"));
        assertNotNull(d.find("¥142.50"));
    }

    @Test
    public void settlementCycleIsChanged() {
        Device d = finance().tap("提现").tap("结算周期").tap("每天");
        // Back to home, then Home.pass clears any prompt that home shows again before the centre
        // is reopened, so the cycle is read from a freshly opened screen.
        Home.pass(d.back()).tap("财务对账").tap("提现");
        assertEquals(d.screen(), "每天", d.text("current_withdraw_period"));
    }

    @Test
    public void withdrawRecordsShowInTheFinanceCentreOpenedAgain() {
        Device d = Home.pass(finance().back()).tap("财务对账").tap("提现").tap("提现记录");
        assertNotNull(d.screen(), d.find("付款单号：80003"));
    }

    @Test
    public void failedWithdrawalFromTheRecordsIsSentToAnotherCard() {
        Device d = finance().tap("提现");
        // Payment 80003 is not on the withdrawal screen itself; it only appears under 提现记录.
        assertNull(d.find("付款单号：80003"));
        // Tapping the failure reason opens the card choice, where bank_name still shows the bank
        // of the closed card.
        d.tap("提现记录").tap("付款单号：80003").tap("收款账户已销户，请重新选择银行卡");
        assertEquals(d.screen(), "中国建设银行", d.text("bank_name"));
        // After picking the other card and confirming, pay_accout shows that card's full number.
        d.tap("重新选择银行卡").tap("招商银行（尾号6225880112341234）").tap("确定");
        assertEquals(d.screen(), "6225880112341234", d.text("pay_accout"));
    }

    @Test
    public void checkedCodeShowsItsSettlementOrder() {
        Device d = finance().tap("对账");
        d.type("edit_text_input", "323456789012");
        d.tap("查询");
        assertNotNull(d.screen(), d.find("券码明细"));
        assertNotNull(d.find("已结算"));
        assertEquals("81001", d.text("code_order_id"));
    }

    @Test
    public void balanceIsWithdrawnAfterPhoneCheck() {
        Device d = finance().tap("提现").tap("我要提现").tap("withdraw_btn");
        passPhoneCheck(d);
        assertNotNull(d.screen(), d.find("提现完成"));
        assertNotNull(d.find("到账银行卡"));
        Home.pass(d.tap("完成"));
        d.tap("提现");
        // After the withdrawal, the reopened withdrawal screen shows a balance of 0.00.
        assertEquals(d.screen(), "0.00", d.text("withdraw_money"));
    }

    @Test
    public void bankCardIsAddedAfterPhoneCheck() {
        Device d = finance().tap("提现").tap("收款账户").tap("添加");
        d.type("card_num_value", "6222020200112233");
        d.tap("bank_name_value").tap("中国工商银行");
        // The region is picked in two steps, province and then city.
        d.tap("open_region_value").tap("广东").tap("深圳");
        d.type("subbranch_value", "中国工商银行深圳福田支行");
        // 保存 leads into the phone check; once it is passed, the new card's number is listed.
        passPhoneCheck(d.tap("保存"));
        assertNotNull(d.screen(), d.find("6222020200112233"));
    }

    @Test
    public void wrongSmsCodeWithdrawsNothing() {
        Device d = finance().tap("提现").tap("我要提现").tap("withdraw_btn");
        d.tap("获取验证码");
        // Types a code that always differs from the one the server issued: 111111 when that code
        // is 000000, and 000000 otherwise.
        d.type("sms_code", "000000".equals(standin.ApiServer.smsCode("13800138000")) ? "111111" : "000000");
        d.tap("下一步");
        // Nothing is withdrawn: no 提现完成 appears, and the 手机验证 screen stays in front.
        assertNull(d.screen(), d.find("提现完成"));
        assertNotNull(d.find("手机验证"));
    }
}
