/*
 * Drives BusinessPushMessageReceiver with explicit broadcasts the way the push service does, then
 * checks what follows. push() sends a bind broadcast with user and channel ids, settles the
 * device, sends the message JSON and settles again. It is public and static so the lock-screen
 * test can reuse it. The tests check the notification posted for a message and that firing its
 * content intent opens the verification-record page. They also check that the server's messages
 * table marks only the tapped message as read.
 */
package com.baidu.tuan.business.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.tuan.business.home.Home;
import com.google.gson.JsonObject;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusinessPushMessageReceiverTest {

    /** The push service binds the device, then delivers the message JSON, as its broadcasts do. */
    public static Device push(Device d, String message) {
        Application app = RuntimeEnvironment.getApplication();
        // Naming the receiver's component makes each broadcast an explicit intent, delivered to
        // this receiver alone.
        ComponentName receiver = new ComponentName(app, BusinessPushMessageReceiver.class);
        app.sendBroadcast(new Intent().setComponent(receiver).putExtra("method", "method_bind")
                .putExtra("user_id", "push-user").putExtra("channel_id", "push-channel"));
        // Settling between the two broadcasts lets the bind's work run before the message is
        // delivered.
        d.settle();
        app.sendBroadcast(new Intent().setComponent(receiver).putExtra("message", message));
        return d.settle();
    }

    @Test
    public void pushedMessageIsNotifiedAndItsTapOpensThePage() throws Exception {
        Device d = push(Home.open("nuomi_branch", "Branch@2024"),
                "{\"nId\":93004,\"type\":\"coupon\",\"title\":\"验券提醒\",\"content\":\"您的团购券已被使用\"}");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // One message was pushed, so exactly one notification must have been posted.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("验券提醒", shadowOf(n).getContentTitle().toString());
        // Sending the content intent does what a user's tap on the notification would do.
        n.contentIntent.send();
        d.settle();
        assertNotNull(d.screen(), d.find("验证记录"));
        // the opened message counts as read
        for (JsonObject m : standin.ApiServer.rows("messages")) {
            // Only the row whose msgId equals the pushed nId 93004 is checked; other rows in the
            // table are ignored.
            if (m.get("msgId").getAsLong() == 93004) {
                assertEquals(1, m.get("hasRead").getAsInt());
            }
        }
    }

    @Test
    public void tappedNotificationMarksItsOwnMessageRead() throws Exception {
        Device d = push(Home.open("nuomi_master", "Shop@2024"),
                "{\"nId\":93002,\"type\":\"coupon\",\"title\":\"验券提醒\",\"content\":\"第一张券已使用\"}");
        // A second message, 93003, is pushed on the same device, so two notifications exist.
        push(d, "{\"nId\":93003,\"type\":\"coupon\",\"title\":\"验券提醒\",\"content\":\"第二张券已使用\"}");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Both notifications share the title 验券提醒, so the first message's notification is
            // found by its content text.
            if ("第一张券已使用".equals(shadowOf(n).getContentText().toString())) {
                n.contentIntent.send();
            }
        }
        d.settle();
        // only the tapped message counts as read
        for (JsonObject m : standin.ApiServer.rows("messages")) {
            if (m.get("msgId").getAsLong() == 93002 || m.get("msgId").getAsLong() == 93003) {
                // The expected hasRead is 1 for 93002, the tapped message, and 0 for 93003; the
                // row's JSON is the failure message.
                assertEquals(m.toString(), m.get("msgId").getAsLong() == 93002 ? 1 : 0, m.get("hasRead").getAsInt());
            }
        }
    }
}
