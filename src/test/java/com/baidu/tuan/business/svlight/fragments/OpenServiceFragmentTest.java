/*
 * Two tests of opening a service. Tapping the open button without ticking the agreement must show
 * a dialog asking for it. A service picked from the market and opened after ticking the agreement
 * must show its own page and then appear in the market's grid.
 */
package com.baidu.tuan.business.svlight.fragments;

import static org.junit.Assert.assertEquals;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service market (bnm://servicevender) and a service's page (bnm://openservice): opening a service. */
@RunWith(RobolectricTestRunner.class)
public class OpenServiceFragmentTest {

    @Test
    public void openingWithoutTheAgreementTickedAsksForIt() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://openservice?industryId=7").tap("免费开通");
        assertEquals("请先阅读并同意服务协议", d.text("dialog_message"));
    }

    @Test
    public void openedServiceIsEnteredAndListedAsMine() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://servicevender").tap("丽人预约");
        assertEquals("顾客在线预约到店时间，商户一处管理全部预约", d.text("service_tv_desc"));
        d.tap("service_open_protocol").tap("免费开通");
        // The title bar showing the service's name means the opened service's page was entered.
        assertEquals("丽人预约", d.text("bar_title"));
        d.open("bnm://servicevender");
        assertEquals("丽人预约", d.text("service_grid_text"));
    }
}
