/*
 * Drives the password change page of the branch account. change fills in the old, new and repeated
 * new passwords and submits them. A correct change signs the account out, and the new password
 * then logs in. A wrong old password is refused in a dialog, and mismatched new passwords are
 * caught with a toast before anything is sent.
 */
package com.baidu.tuan.business.mine;

import static com.baidu.tuan.business.login.LoginFragmentTest.signOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.home.HomeActivity;
import com.baidu.tuan.business.login.LoginActivity;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordFragmentTest {

    /**
     * Signs in with the branch account's first password and returns the Device after the confirm
     * tap, wherever that tap left the app.
     */
    static Device change(String oldPassword, String newPassword, String again) {
        return MyAccountFragmentTest.account("nuomi_branch", "Branch@2024").tap("修改密码")
                .type("old_password", oldPassword).type("new_password", newPassword)
                .type("new_password_again", again).tap("确认修改");
    }

    @Test
    public void newPasswordSignsOutAndIsTheOneThatSignsIn() {
        // the server's message counts down 5 s, then the login page opens
        Device d = change("Branch@2024", "Branch@2025", "Branch@2025");
        assertTrue(d.top() instanceof LoginActivity);
        // The new password must now log in and reach home.
        Home.pass(d.login("nuomi_branch", "Branch@2025"));
        assertTrue(d.top() instanceof HomeActivity);
        // the account stays in the login dropdown through the next sign-ins, though it was saved without its password
        signOut(Home.pass(signOut(d).login("nuomi_master", "Shop@2024")));
        // After the master's sign-out, the login dropdown still offers the branch account.
        assertNotNull(d.open("bnm://login").tap("edit_iv_arrow").find("nuomi_branch"));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        Device d = change("Branch@2000", "Branch@2025", "Branch@2025");
        // The refusal comes as a dialog message, not a toast, and after OK the page stays on the
        // change form.
        assertEquals("原密码错误", d.text("dialog_message"));
        d.tap("确定");
        assertEquals("修改密码", d.text("title_name"));
    }

    @Test
    public void differingNewPasswordsAreNotSent() {
        Device d = change("Branch@2024", "Branch@2025", "Branch@2026");
        // A mismatch gives a toast and keeps the form open.
        assertEquals("两次输入的新密码不一致", d.lastToast());
        assertEquals("修改密码", d.text("title_name"));
    }
}
