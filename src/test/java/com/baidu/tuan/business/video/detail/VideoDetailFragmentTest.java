/*
 * Checks the published-video page for article 99001. The master account sees its published status,
 * title and shop. The branch account, another merchant, gets the record-not-found tip and no
 * title.
 */
package com.baidu.tuan.business.video.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A published video's page (bnm://smartWritingVideoDetail?articleId=...). */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailFragmentTest {

    @Test
    public void videoShowsItsStatusTitleAndShop() {
        Device d = Home.open("nuomi_master", "Shop@2024").open("bnm://smartWritingVideoDetail?articleId=99001");
        assertEquals("已发布", d.text("msg_tip"));
        assertEquals("招牌锅底制作过程", d.text("title"));
        assertEquals("糯米小馆(中关村店)", d.text("tv_biz_name"));
    }

    @Test
    public void anotherMerchantsVideoIsNotShown() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://smartWritingVideoDetail?articleId=99001");
        // The page still opens for the other merchant but shows the not-found tip instead of the
        // video.
        assertEquals("记录不存在", d.text("page_tip_normal_text"));
        assertNull(d.find("招牌锅底制作过程"));
    }
}
