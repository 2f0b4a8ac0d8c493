package com.baidu.tuan.businesslib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.login.LoginWelcomeActivity;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The framework's rules for pages: links, login, and the server's "not logged in" answer. */
@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {

    @Test
    public void expiredTicketLeadsBackToTheWelcomePage() {
        Device d = Home.open("nuomi_branch", "Branch@2024");
        standin.ApiServer.expireSessions();
        d.open("bnm://alltools");
        assertEquals("登录已过期，请重新登录", d.lastToast());
        assertTrue(d.screen(), d.top() instanceof LoginWelcomeActivity);
    }

    /** The server flags the account's password as weak (code 101): the app asks the user to change it. */
    @Test
    public void weakPasswordIsAskedToBeChanged() {
        Device d = Home.open("nuomi_ztc", "Ztc@2024");
        assertNotNull(d.screen(), d.find("您的密码安全等级较低，为了账户安全，请修改密码"));
        d.tap("去修改");
        assertNotNull(d.screen(), d.find("修改密码"));
    }

    @Test
    public void linksIgnoreTheHostsCaseAndLoginPagesWantALogin() {
        Device d = Device.withServers().open("bnm://LoginWelcome");
        assertTrue(d.top() instanceof LoginWelcomeActivity);
        d.back().open("bnm://allTools");
        assertTrue(d.screen(), d.top() instanceof LoginWelcomeActivity);
    }
}
