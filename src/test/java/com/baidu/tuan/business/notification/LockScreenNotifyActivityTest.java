/*
 * Checks that push messages arriving while the screen is off are gathered on a lock-screen
 * activity. The test signs in and turns the screen off through Robolectric's power manager shadow.
 * It then delivers two messages with the push helper from the receiver test. The lock-screen
 * activity must be on top, list both titles and show the count, and tapping the coupon message
 * must open the verification-record screen.
 */
package com.baidu.tuan.business.notification;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;

import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.receiver.BusinessPushMessageReceiverTest;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenNotifyActivityTest {

    @Test
    public void messagesPushedWhileTheScreenIsOffListOverTheLockScreen() {
        Device d = Home.open("nuomi_branch", "Branch@2024");
        // The screen goes off before either push, so both messages arrive in the screen-off state.
        shadowOf((PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        BusinessPushMessageReceiverTest.push(d, "{\"nId\":1,\"type\":\"coupon\",\"title\":\"验券提醒\",\"content\":\"券已使用\"}");
        BusinessPushMessageReceiverTest.push(d, "{\"nId\":2,\"type\":\"freepay\",\"title\":\"到店付提醒\",\"content\":\"收到一笔到店付\"}");
        assertTrue(d.screen(), d.top() instanceof LockScreenNotifyActivity);
        assertNotNull(d.find("验券提醒"));
        assertNotNull(d.screen(), d.find("到店付提醒"));
        // Two messages were pushed (nIds 1 and 2), so a count of 2 is expected on the screen.
        assertNotNull(d.find("2"));
        d.tap("验券提醒");
        assertNotNull(d.screen(), d.find("验证记录"));
    }
}
