/*
 * The master account opens a branch store from branch management, passes an SMS check and sets a
 * new password for that store's account. The test then proves the reset by logging that account in
 * with the new password.
 */
package com.baidu.tuan.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.home.HomeActivity;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BranchManagementFragmentTest {

    @Test
    public void masterResetsABranchAccountsPasswordBehindTheSmsGate() {
        Device d = MyAccountFragmentTest.account("nuomi_master", "Shop@2024").tap("分店管理").tap("糯米小馆(望京店)");
        assertEquals("账号1：nuomi_ztc", d.text("branch_account"));
        // The code is read from ApiServer for the same phone number the SMS login tests use, after
        // the code request has been tapped.
        d.tap("重置密码").tap("获取验证码").type("sms_code", ApiServer.smsCode("13800138000")).tap("下一步");
        // Both password fields carry the same value, and the last tap closes the confirmation
        // dialog before the toast is read.
        d.type("new_password", "Ztc@2025").type("new_password_again", "Ztc@2025").tap("确认重置").tap("确定");
        assertEquals("账号nuomi_ztc的密码已重置", d.lastToast());
        Home.pass(d.login("nuomi_ztc", "Ztc@2025"));
        assertTrue(d.top() instanceof HomeActivity);
    }
}
