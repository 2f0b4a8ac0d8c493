/*
 * Checks that the switches on the notification settings page reach the server. Each test flips a
 * setting, leaves and reopens the page, and expects the stored value to show again. checked reads
 * the state of the view found by id, which must be a Checkable.
 */
package com.baidu.tuan.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingFragmentTest {

    static boolean checked(Device d, String id) {
        return ((Checkable) d.find(id)).isChecked();
    }

    @Test
    public void goodCommentNoticeIsSwitchedOffOnTheServer() {
        Device d = Home.open("nuomi_master", "Shop@2024").tap("我的").tap("消息设置");
        assertTrue(checked(d, "good_comment_notice"));
        // Tapping the label of the row flips its switch.
        d.tap("好评提醒");
        assertFalse(checked(d, "good_comment_notice"));
        // opened anew, the page shows the server's setting
        d.back().tap("消息设置");
        assertFalse(checked(d, "good_comment_notice"));
    }

    @Test
    public void freepayVoiceNoticeIsSwitchedOnForAChosenStore() {
        Device d = Home.open("nuomi_master", "Shop@2024").tap("我的").tap("消息设置").tap("到店付语音播报（总账号）");
        assertFalse(checked(d, "freepay_notice"));
        d.tap("freepay_notice");
        assertTrue(checked(d, "freepay_notice"));
        // With the switch on, the chosen store shows the first store until another one is picked.
        assertEquals("糯米小馆(中关村店)", d.text("store_name"));
        // Picking another store from the list replaces the chosen one.
        d.tap("store_name").tap("糯米小馆(望京店)");
        // opened anew, the page shows the server's store
        d.back().tap("到店付语音播报（总账号）");
        assertTrue(checked(d, "freepay_notice"));
        assertEquals("糯米小馆(望京店)", d.text("store_name"));
    }
}
