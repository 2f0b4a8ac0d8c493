package com.baidu.tuan.business.common.util;

import static org.junit.Assert.assertTrue;

import com.baidu.tuan.business.home.Home;
import com.google.gson.JsonObject;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionLogManagerTest {

    /** What the user did is logged, and the log goes to the server when the app leaves the screen. */
    @Test
    public void actionLogIsUploadedWhenTheAppGoesToTheBackground() {
        Device d = Home.open("nuomi_branch", "Branch@2024").tap("我的");
        d.back().back().back();
        boolean uploaded = false;
        for (JsonObject log : standin.ApiServer.rows("logs")) {
            uploaded |= "10002".equals(log.get("userId").getAsString()) && log.get("log").getAsString().contains("page_tab_mine");
        }
        assertTrue(uploaded);
    }
}
