/*
 * finance signs the master account in, opens the new finance centre from all tools and closes its
 * tip with back. Most tests chain taps from there and pass d.screen() as the failure message. day
 * formats a date relative to now, so labels match the server's dated rows. Steps that need SMS
 * confirmation go through passPhoneCheck from FinanceTabActivityTest.
 */
package com.baidu.tuan.business.newfinance;

import static com.baidu.tuan.business.finance.FinanceTabActivityTest.passPhoneCheck;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new finance centre (新版财务): income, pay-outs, code check, withdrawal, bank cards and the settlement consent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FinanceNewTabActivityTest {

    /** Signs in, opens the new finance centre from all tools and closes its withdrawal tip. */
    static Device finance() {
        // back dismisses the withdrawal tip shown on entry and leaves the finance centre on top.
        return Home.open("nuomi_master", "Shop@2024").tap("全部工具").tap("新版财务").back();
    }

    private static String day(int n) {
        // Formats the local date n days from now as yyyy-MM-dd. For example, n = -2 moves back 2 ×
        // 86,400,000 ms. The L suffix keeps the product in long. Whole 24-hour steps are counted,
        // so across a clock change near midnight the result can land on the neighbouring day.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + n * 86_400_000L));
    }

    @Test
    public void incomeOfADayIsListedPerDeal() {
        Device d = finance();
        assertEquals(d.screen(), "¥699.90", d.text("income_value"));
        // Tapping a date label opens that day's income split by deal.
        d.tap(day(-2));
        assertNotNull(d.screen(), d.find("金卡会员"));
        assertNotNull(d.find("¥115.20"));
        // A deal row opens its code detail, with the order id and the code.
        d.tap("金卡会员");
        assertEquals(d.screen(), "81002", d.text("code_order_id"));
        assertNotNull(d.find("8800 1000 01"));
    }

    @Test
    public void incomeOfADealTypeListsItsDays() {
        Device d = finance().tap("finance_deal_type").tap("团购券");
        assertNotNull(d.screen(), d.find(day(-2)));
    }

    @Test
    public void paidOutIncomeIsListedPerDealAndCode() {
        // Goes from pay-out 80001 into the income list behind it.
        Device d = finance().tap("打款").tap("付款单号：80001").tap("income_layout");
        assertNotNull(d.screen(), d.find("金卡会员"));
        d.tap("双人火锅套餐");
        assertEquals(d.screen(), "81001", d.text("code_order_id"));
        assertNotNull(d.find("323456789012"));
    }

    @Test
    public void settlementCycleIsChanged() {
        // back after picking leaves the cycle page, so the withdraw page shows the new cycle.
        Device d = finance().tap("提现").tap("结算周期").tap("每月").back();
        assertEquals(d.screen(), "每月", d.text("current_withdraw_period"));
    }

    @Test
    public void payOutDetailShowsItsWithdrawalsAndBalance() {
        Device d = finance().tap("打款").tap("付款单号：80001");
        assertEquals(d.screen(), "¥187.20", d.text("outpay_price"));
        assertEquals("招商银行 6225********1234", d.text("pay_accout"));
        d.tap("pickup_layout");
        assertNotNull(d.screen(), d.find("提现明细"));
        assertNotNull(d.find("暂无消息"));
        // The balance row opens the balance of the previous cycle.
        d.back().tap("balance_layout");
        assertNotNull(d.screen(), d.find("上一结算周期余额"));
    }

    @Test
    public void withdrawRecordsListTheLastMonth() {
        Device d = finance().tap("提现");
        // Record 80003 is not on the withdraw page itself. It appears only in the records list.
        assertNull(d.find("付款单号：80003"));
        d.tap("提现记录");
        assertNotNull(d.screen(), d.find("付款单号：80003"));
        assertNotNull(d.find("打款方式：商户提现"));
        assertNotNull(d.find("出款失败"));
    }

    @Test
    public void withdrawRecordsShowInTheFinanceCentreOpenedAgain() {
        // back leaves the centre for the tools grid, and the centre is reopened from there.
        Device d = finance().back().tap("新版财务").tap("提现").tap("提现记录");
        assertNotNull(d.screen(), d.find("付款单号：80003"));
    }

    @Test
    public void defaultBankCardIsNotDeleted() {
        Device d = finance().tap("提现").tap("银行卡管理").tap("招商银行").tap("删除");
        assertNotNull(d.screen(), d.find("默认卡或唯一的银行卡不能删除"));
    }

    @Test
    public void otherBankCardIsDeletedAfterPhoneCheck() {
        Device d = finance().tap("提现").tap("银行卡管理").tap("中国建设银行").tap("删除").tap("确定");
        // Once the SMS step passes, the card list returns without the deleted card.
        passPhoneCheck(d);
        assertNotNull(d.screen(), d.find("银行卡管理"));
        assertNotNull(d.find("招商银行"));
        assertNull(d.find("中国建设银行"));
    }

    @Test
    public void payOutAwaitingTheMerchantIsConfirmed() {
        Device d = finance().tap("打款").tap("付款单号：80002");
        assertNotNull(d.screen(), d.find("打款详情"));
        d.tap("确认尾款");
        assertNotNull(d.screen(), d.find("账单生成"));
        // A confirmed pay-out shows the bill-generated step and no confirm button.
        assertNull(d.find("confirm_button"));
    }

    @Test
    public void checkedCodeShowsItsSettlementOrder() {
        Device d = finance().tap("对账");
        // The code is queried to reach its code detail and settlement order.
        d.type("edit_text_input", "823456789012");
        d.tap("查询");
        assertNotNull(d.screen(), d.find("券码明细"));
        assertEquals("81003", d.text("code_order_id"));
    }

    @Test
    public void partOfTheBalanceIsWithdrawn() {
        Device d = finance().tap("提现");
        assertEquals("397.50", d.text("withdraw_money"));
        d.tap("我要提现");
        d.type("withdraw_amount", "100");
        passPhoneCheck(d.tap("want_withdraw_btn"));
        assertNotNull(d.screen(), d.find("提现申请已提交"));
        d.tap("完成");
        // 397.50 − 100 = 297.50: the balance shown on return reflects the withdrawal.
        assertEquals(d.screen(), "297.50", d.text("withdraw_money"));
    }

    @Test
    public void digitTypedAfterAPastedThreeDecimalAmountIsDropped() {
        Device d = finance().tap("提现").tap("我要提现");
        d.type("withdraw_amount", "100.555"); // as pasted
        EditText amount = (EditText) d.find("withdraw_amount");
        // Appending through the Editable runs the field's filters and watchers the way a typed key
        // would. The amount already has three decimals, so the extra digit is dropped.
        amount.getText().append("1");
        assertEquals(d.screen(), "100.555", amount.getText().toString());
    }

    @Test
    public void bankCardIsAddedThroughTheWizard() {
        Device d = finance().tap("提现").tap("银行卡管理").tap("添加");
        d.type("card_num_value", "6222020200112233");
        d.tap("next_btn");
        // After next, the bank name is derived from the card number.
        assertEquals(d.screen(), "中国工商银行", d.text("bank_name_value"));
        d.tap("open_region_value").tap("广东").tap("深圳");
        // The sub-branch list is narrowed by the typed text before one branch is picked.
        d.tap("subbranch_value").type("filter_edit", "福田").tap("中国工商银行深圳福田支行");
        passPhoneCheck(d.tap("保存"));
        assertNotNull(d.screen(), d.find("添加完成"));
    }

    @Test
    public void settlementConsentIsAskedOnlyUntilGiven() {
        // Signs in by hand rather than through Home.open, so the prompts that follow the store
        // pick are handled here.
        Device d = Device.withServers().login("nuomi_master", "Shop@2024").tap("糯米小馆(中关村店)");
        // One of two prompts may come before the consent: a remind-later prompt, or an install
        // prompt.
        if (d.find("稍后再说") != null) {
            d.tap("稍后再说");
        } else if (d.find("立即安装") != null) {
            d.tap("close"); // an update an earlier run downloaded asks to be installed instead
        }
        d.tap("同意授权");
        d.login("nuomi_master", "Shop@2024").tap("糯米小馆(中关村店)");
        // A second sign-in must not ask again, so the consent title is absent.
        assertNull(d.screen(), d.find("一次性结算授权"));
    }
}
