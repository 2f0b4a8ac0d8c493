package com.baidu.tuan.business.newhome;

import static org.junit.Assert.assertNotNull;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void dashboardShowsTheStoresCardsToDosAndTools() {
        Device d = Home.open("nuomi_master", "Shop@2024");
        assertNotNull(d.find("经营日报"));
        assertNotNull(d.find("口碑状态"));
        assertNotNull(d.screen(), d.find("售出3笔"));
        assertNotNull(d.find("扫码验券"));
        // the to-do line counts the unreplied bad comments among the account's to-dos
        assertNotNull(d.find("notice_content"));
        d.tap("全部工具");
        assertNotNull(d.find("商圈洞察"));
    }
}
