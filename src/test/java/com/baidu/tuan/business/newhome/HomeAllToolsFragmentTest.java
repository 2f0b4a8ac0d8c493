/*
 * Signs in as the branch account, opens the all-tools page by its link, checks that a group and
 * its tools are listed, then opens one tool.
 */
package com.baidu.tuan.business.newhome;

import static org.junit.Assert.assertNotNull;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeAllToolsFragmentTest {

    @Test
    public void allToolsListsEachGroupsToolsAndOpensOne() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://alltools");
        assertNotNull(d.find("全部工具"));
        assertNotNull(d.find("财务"));
        assertNotNull(d.find("新版财务"));
        d.tap("验券记录");
        // The check passes only if tapping the tool left the list for its record page.
        assertNotNull(d.screen(), d.find("验证记录"));
    }
}
