package com.baidu.tuan.business.aiassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AIAssistantFragmentTest {

    @Test
    public void assistantTabOfTheNextSessionAnswersARecommendedQuestion() {
        // the server puts the account in the assistant's trial; home shows its tab from the next session on
        Device d = Home.open("nuomi_master", "Shop@2024");
        assertNull(d.find("tab_new"));
        d.tap("我的").tap("account_layout").tap("退出登录").tap("确定");
        Home.pass(d.login("nuomi_master", "Shop@2024")).tap("tab_new");
        assertEquals("智能经营助手", d.text("title_name"));
        d.await("我的评价怎么样？").tap("我的评价怎么样？");
        assertNotNull(d.find("您的评价概况"));
        assertNotNull(d.find("未回复"));
    }
}
