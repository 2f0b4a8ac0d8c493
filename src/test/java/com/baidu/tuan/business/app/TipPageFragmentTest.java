/*
 * Signs in as the branch account, opens a tip page link carrying a title, and checks that the page
 * shows that title and its not-yet-open tip.
 */
package com.baidu.tuan.business.app;

import static org.junit.Assert.assertNotNull;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipPageFragmentTest {

    @Test
    public void serviceThatIsNotOpenShowsItsTip() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://tippage?title=%E5%B0%8F%E4%BA%8C%E6%9C%8D%E5%8A%A1");
        assertNotNull(d.find("小二服务"));
        // The screen dump is the assertion's message, so a missing tip reports what the page
        // showed instead.
        assertNotNull(d.screen(), d.find("小二服务功能暂未开放，敬请期待"));
    }
}
