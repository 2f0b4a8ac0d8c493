/*
 * Drives password login end to end under Robolectric. Each test gets a Device either from
 * Device.withServers() or from Home.open, taps views by id or visible text, and asserts on what
 * the Device reports: the top activity, found views and the last toast. Home.open and Home.pass
 * carry a login through to the home screen. signOut walks the mine tab back out and is reused by
 * ModifyPasswordFragmentTest.
 */
package com.baidu.tuan.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.tuan.business.common.network.NetworkUtil2;
import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.home.HomeActivity;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void masterSignsInPicksStoreAndReachesHome() {
        // Logging in the master account stops on the store picker, so both the picker title and
        // one of its stores must be findable.
        Device d = Device.withServers().login("nuomi_master", "Shop@2024");
        assertNotNull(d.find("选择门店"));
        assertNotNull(d.find("糯米小馆(望京店)"));
        // Home.open signs in afresh and replaces d. Its home title is expected to name a store
        // other than the one checked on the picker.
        d = Home.open("nuomi_master", "Shop@2024");
        assertTrue(d.top() instanceof HomeActivity);
        assertEquals("糯米小馆(中关村店)", ((android.widget.TextView) d.find("home_title_txt")).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefusedAndThirdFailureAsksForCaptcha() {
        // The first refused attempt shows only the error toast and no captcha field yet.
        Device d = Device.withServers().login("nuomi_branch", "wrong");
        assertEquals("用户名或密码错误", d.lastToast());
        assertTrue(d.top() instanceof LoginActivity);
        assertNull(d.find("text_verify_code_img"));
        // Two more taps make three failures. The captcha image must then really be drawn, not just
        // inflated, which is why getGlobalVisibleRect is checked.
        d.tap("btn_login").tap("btn_login");
        assertTrue(d.find("verify_code_img").getGlobalVisibleRect(new android.graphics.Rect()));

        d.type("edit_password_input", "Branch@2024");
        // The answer is read from ApiServer by the CUID that NetworkUtil2 reports, so it matches
        // the image issued to this device.
        d.type("text_verify_code_img", standin.ApiServer.captcha(NetworkUtil2.getCuid()));
        Home.pass(d.tap("btn_login"));
        assertTrue(d.screen(), d.top() instanceof HomeActivity);
    }

    /**
     * Goes from the mine tab to the account page, taps logout and confirms the dialog. It returns
     * the Device after the confirming tap, so callers can chain a login.
     */
    public static Device signOut(Device d) {
        return d.tap("我的").tap("account_layout").tap("退出登录").tap("确定");
    }

    @Test
    public void accountsSignedInBeforeStayInTheDropdown() {
        Device d = signOut(Home.open("nuomi_master", "Shop@2024"));
        signOut(Home.pass(d.login("nuomi_branch", "Branch@2024")));
        // Two accounts sign in and out in turn. After the second one, the dropdown on the login
        // page must still list the first.
        assertNotNull(d.open("bnm://login").tap("edit_iv_arrow").find("nuomi_master"));
    }
}
