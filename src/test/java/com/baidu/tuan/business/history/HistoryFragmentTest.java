/*
 * Checks the 验券记录 history, mostly as nuomi_master. history() moves the start date to ten days back
 * so that the records of those days are listed. verified() signs in, verifies a code from home's
 * keyboard through typeCode and clears home's prompts with Home.pass, so the undo and refund tests
 * start from a record made in the test. Undo and refund reuse passPhoneCheck from the finance
 * tests, called after the confirmation that brings up the phone check.
 */
package com.baidu.tuan.business.history;

import static com.baidu.tuan.business.coupon.CouponVerifierTest.typeCode;
import static com.baidu.tuan.business.finance.FinanceTabActivityTest.passPhoneCheck;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The check history (验券记录): its five lists, the record details, undo, refunds and confirmations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HistoryFragmentTest {

    /** Opens the history from home and widens its date range to the last ten days. */
    static Device history(Device d) {
        // date_layout opens the date-range picker whose start picker is set below.
        d.tap("验券记录").tap("date_layout");
        Calendar from = Calendar.getInstance();
        // Ten days before today; Calendar.MONTH is zero-based, like the month that
        // DatePicker.updateDate takes, so the three fields pass through unchanged.
        from.add(Calendar.DAY_OF_MONTH, -10);
        ((DatePicker) d.find("deal_date_picker_start")).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH),
                from.get(Calendar.DAY_OF_MONTH));
        // 确定 applies the range and leaves the device on the list.
        return d.tap("确定");
    }

    /** Signs in as nuomi_master and verifies this code from the home page's number keyboard. */
    static Device verified(String code) {
        // The code is typed on the number keyboard, verified, and the success dialog is closed
        // with 确定 before Home.pass.
        Device d = Home.open("nuomi_master", "Shop@2024");
        typeCode(d.tap("输入券码"), code);
        d.tap("code_ok").tap("btn_verify");
        return Home.pass(d.tap("确定"));
    }

    @Test
    public void recordsOfTheChosenDaysAreListedPerKind() {
        Device d = history(Home.open("nuomi_master", "Shop@2024"));
        // The coupon list shows first, with codes split into groups of four; the member-card and
        // KTV tabs follow.
        assertNotNull(d.screen(), d.find("8234 5678 9012"));
        d.tap("会员卡");
        assertNotNull(d.screen(), d.find("会员卡消费1次"));
        d.tap("KTV预订");
        assertNotNull(d.screen(), d.find("5234 5678 9099"));
    }

    @Test
    public void freshCheckIsUndoneAfterPhoneCheck() {
        Device d = verified("223456789012");
        // The freshly verified code is listed without calling history(), since it was verified in
        // this same test.
        d.tap("验券记录").tap("2234 5678 9012").tap("撤销验证").tap("确定");
        passPhoneCheck(d);
        assertNotNull(d.screen(), d.find("撤销完成"));
        assertNotNull(d.find("nuomi_master撤销验证成功"));
    }

    @Test
    public void customerSelfCheckIsConfirmed() {
        Device d = history(Home.open("nuomi_master", "Shop@2024"));
        // verify_btn and then 确定 confirm a customer's own check; after that the already_verify
        // mark shows, and once back on the list the pending label is gone.
        d.tap("9234 5678 9012").tap("verify_btn").tap("确定");
        assertNotNull(d.screen(), d.find("already_verify"));
        d.back();
        assertNull(d.screen(), d.find("顾客自助验证，待确认"));
    }

    @Test
    public void storeCardConsumptionIsRefundedToTheHolder() {
        Device d = verified("423456789012");
        d.tap("验券记录").tap("储值卡").tap("4234 5678 9012");
        assertNotNull(d.screen(), d.find("验证方式：储值卡消费"));
        d.tap("撤销验证");
        // The refund amount, ¥45.00, is shown in the confirmation before the phone check.
        assertNotNull(d.screen(), d.find("确认退款¥45.00？"));
        passPhoneCheck(d.tap("确定"));
        assertNotNull(d.screen(), d.find("退款完成"));
        d.back().back();
        d.tap("全部工具").tap("储值卡");
        // After going back twice to home, the store-card tool shows the holder's balance after the
        // refund.
        assertNotNull(d.screen(), d.find("余额：¥455.00"));
    }

    @Test
    public void payInStoreBillIsRefunded() {
        Device d = history(Home.open("nuomi_master", "Shop@2024"));
        // In the pay-in-store tab, the bill is opened, 申请退款 is tapped and the dialog is confirmed;
        // the phone check follows.
        d.tap("到店付").tap("7000 1000 01").tap("申请退款").tap("确定");
        passPhoneCheck(d);
        assertNotNull(d.screen(), d.find("退款成功"));
        d.back();
        assertNotNull(d.screen(), d.find("已退款"));
    }

    @Test
    public void ktvBookingShowsItsDetail() {
        Device d = history(Home.open("nuomi_master", "Shop@2024"));
        d.tap("KTV预订").tap("5234 5678 9099");
        // The detail shows both the settlement price and the booking price.
        assertNotNull(d.screen(), d.find("结算价：¥151.20"));
        assertNotNull(d.find("预订价：¥168.00"));
    }

    @Test
    public void undoAfterItsDeadlineIsDisabled() {
        Device d = history(Home.open("nuomi_master", "Shop@2024"));
        d.tap("8234 5678 9012");
        assertNotNull(d.screen(), d.find("已超过可撤销时间"));
        // Past the deadline, the text says so and refund_btn is disabled.
        assertFalse(d.find("refund_btn").isEnabled());
    }

    @Test
    public void storeWithoutMemberCardDealsHasNoMemberCardList() {
        Device d = Home.open("nuomi_branch", "Branch@2024");
        d.tap("验券记录");
        assertNotNull(d.screen(), d.find("KTV预订"));
        assertNull(d.find("会员卡"));
    }

    @Test
    public void memberCardLinkOfAStoreWithoutThemOpensTheCouponList() {
        // The link asks for the member-card list; for this store the coupon list 团购券 opens
        // instead, with its tab selected.
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://record?type=membercard");
        assertNotNull(d.screen(), d.find("团购券"));
        assertTrue(d.find("团购券").isSelected());
    }
}
