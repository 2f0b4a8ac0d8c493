package com.baidu.bainuo.component.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The container's rules: what a page may call, and what it shows when a component or page can't be had. */
@RunWith(RobolectricTestRunner.class)
public class HybridRulesTest {

    @Test
    public void unknownActionIsAnsweredAsMissing() throws Exception {
        H5Page page = H5Page.shown(Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt"), "/college/");
        assertEquals(2, H5Page.errno(page.call("ui", "noSuchAction", "{}")));
        assertEquals(2, H5Page.errno(page.callSync("noSuchService", "get", "{}")));
    }

    @Test
    public void actionWithoutASyncFormAnswersItsFailure() throws Exception {
        H5Page page = H5Page.shown(Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt"), "/college/");
        // without "type" the anti-cheat action answers what it answers synchronously: it has no such form
        assertEquals("javascript:BNJS.callBackJs({\"errno\":-1,\"errmsg\":\"fail\",\"data\":null}, \"env.waimaiAntiCheatingSDK.1\")",
                page.call("env", "waimaiAntiCheatingSDK", "{}"));
    }

    @Test
    public void plainWebPageGetsNoAccountDetails() throws Exception {
        Device d = Device.withServers().open("bnm://component?url=https%3A%2F%2Fwww.example.com%2Fpromo");
        H5Page page = H5Page.shown(d, "https://www.example.com/promo");
        // a web page that is no component only learns whether someone is signed in; the account action never runs
        assertEquals("{\"errno\":0,\"errmsg\":\"success\",\"data\":{\"isLogin\":false}}", page.call("account", "getAccount", "{}"));
        assertNull(shadowOf(page.web).getLastEvaluatedJavascript());
    }

    @Test
    public void missingComponentOrPageShowsItsErrorCode() {
        Device d = Device.withServers().open("bnm://component?compid=noSuchComp&comppage=index");
        assertNotNull(d.find("页面有些问题，请稍后再试 (409)"));
        d.open("bnm://component?compid=college&comppage=noSuchPage");
        assertNotNull(d.find("页面有些问题，请稍后再试 (404)"));
    }
}
