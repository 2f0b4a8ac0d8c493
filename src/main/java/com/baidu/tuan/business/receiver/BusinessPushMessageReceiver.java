/*
 * Handles Baidu push SDK callbacks for binding, messages and notifications. onBind saves the user
 * id and channel id in preferences and calls PushBindManager.bindPush when either one has changed,
 * or when they are unchanged but the previous binding is not marked successful. onUnbind clears
 * both ids and the success flag. onMessage parses each message, passes it to PushMessageManager,
 * and then posts a system notification if binding has succeeded and quiet hours allow it. Tapping
 * that notification goes through BusinessPushMessageClickReceiver. onNotificationArrived and
 * onNotificationClicked handle notifications that the SDK shows itself. The static notificationId
 * gives each notification this class posts its own id.
 */
package com.baidu.tuan.business.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.merchant.sv.data.util.StringUtils;
import com.baidu.tuan.business.home.HomeActivity;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.push.PushMessage;
import com.baidu.tuan.business.push.PushMessageManager;
import com.baidu.tuan.business.common.util.PushBindManager;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.TTSManager;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.notification.LockScreenNotifyActivity;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.nuomi.merchant.R;

import java.util.Calendar;
import java.util.List;

public class BusinessPushMessageReceiver extends PushMessageReceiver {

    public static final String TAG = BusinessPushMessageReceiver.class
            .getSimpleName();

    /**
     * Shared by every instance in the process. It is used both as the PendingIntent request code
     * and as the notification id, and it goes up by one after each notification is posted.
     */
    public static int notificationId = 1;

    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        // A nonzero error code leaves the stored ids and the binding untouched.
        if (errorCode == 0) {
            String oldUserId = BUApplication.getPreference().getPushUserId();
            String oldChannelId = BUApplication.getPreference().getPushChannelId();
            if (!TextUtils.isEmpty(oldUserId) && oldUserId.equals(userId)
                    && !TextUtils.isEmpty(oldChannelId) && oldChannelId.equals(channelId)) {
                // 避免多次绑定重复绑定和注册设备
                if (!BUApplication.getPreference().isPushBindingSucc()) {
                    // Same ids, but the earlier binding did not succeed, so the ids are saved
                    // again and the binding is retried.
                    BUApplication.getPreference().setPushUserId(userId);
                    BUApplication.getPreference().setPushChannelId(channelId);
                    PushBindManager.getInstance().bindPush();
                }
            } else {
                // Reached when either stored id is empty or differs from the new one. After
                // onUnbind has set both ids to null, the next successful bind always lands here.
                BUApplication.getPreference().setPushUserId(userId);
                BUApplication.getPreference().setPushChannelId(channelId);
                PushBindManager.getInstance().bindPush();
            }

        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        if (errorCode == 0) {
            // Clearing the success flag also stops showNotification from posting anything until a
            // later binding succeeds.
            BUApplication.getPreference().setPushUserId(null);
            BUApplication.getPreference().setPushChannelId(null);
            BUApplication.getPreference().setPushBindingSucc(false);
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(final Context context, final int errorCode,
            List<String> tags, final String requestId) {
    }

    @Override
    public void onMessage(final Context context, final String message, final String customContentString) {
        // The parse result can be null. handleMessage and showNotification both check for null, so
        // a message that cannot be parsed is simply dropped.
        PushMessage msg = PushMessage.parse(message);
        handleMessage(msg);
        // The application instance is passed as the context, not the context this callback
        // received.
        showNotification(BUApplication.getInstance(), msg);
    }

    private void showNotification(Context context, PushMessage msg) {
        if (null == msg) {
            return;
        }

        //推送消息的开关
        if (!BUApplication.getPreference().isPushBindingSucc()) {
            return;
        }

        //免打扰判断
        boolean shouldNotify = true;
        // Only checked when night refusal is enabled. Otherwise every hour notifies.
        if (BUApplication.getPreference().getPushNightRefused()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(ServerTimeManager.getServerTime());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // Quiet hours run from 23:00 through 07:59. Hour 22 notifies, and hours 23 and 0–7 do
            // not. The hour comes from the server time, not the system clock.
            if (hour < 8 || hour >= 23) {
                shouldNotify = false;
            }
        }

        if (!shouldNotify) {
            return;
        }

        // The notification's tap fires a broadcast to the click receiver rather than starting an
        // activity directly.
        Intent intent = BusinessPushMessageClickReceiver.createBroadcastIntent(context, msg);
        // The request code is the notification id, so each notification keeps its own
        // PendingIntent and its own message extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                BUApplication.getInstance());
        builder.setLargeIcon(BitmapFactory
                .decodeResource(BUApplication.getInstance().getResources(), R.mipmap.ic_launcher));
        // On API 21 and above a separate small icon drawable is used, and below that the launcher
        // icon is used.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(R.drawable.icon_notify_small);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }

        builder.setContentTitle(msg.title);
        builder.setContentText(msg.content);
        builder.setTicker(msg.content);
        // Lights are always on. Sound and vibration are added by their own preferences, so with
        // both enabled the value is DEFAULT_LIGHTS | DEFAULT_SOUND | DEFAULT_VIBRATE.
        int defaults = Notification.DEFAULT_LIGHTS;
        if (BUApplication.getPreference().getPushAudio()){
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (BUApplication.getPreference().getPushShake()){
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        builder.setDefaults(defaults);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setWhen(System.currentTimeMillis());
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Post-increment: the first notification uses id 1 and leaves the counter at 2, so later
        // notifications never replace earlier ones.
        notificationManager.notify(notificationId++, builder.build());
        ActionLogManager.getInstance().logActionValue("page_notification/show", 1, 0.0);

        // HomeActivity is told only after the notification has been posted. On this path, a
        // message blocked by the binding flag or by quiet hours never reaches it, and the alert
        // below is not played.
        HomeActivity.onPushMessage(msg);

        //锁屏开关
        if (BUApplication.getPreference().getHomeLockScrNotice()) {
            //是否屏幕灭屏
            if (BUApplication.isScreenOff()) {
                // The lock-screen notice is shown only when its preference is on and the screen is
                // off.
                LockScreenNotifyActivity.show(msg);
            }
        }

        playAlert(context, msg);

    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        LogUtil2.log("PUSH TAG", "title=" + title + "; description=" + description + "; customContentString=" + customContentString);
        // The binding flag and quiet hours are not checked on this path. The message is still
        // handled, the alert is played and HomeActivity is told, but no notification is posted
        // here.
        PushMessage msg = PushMessage.parse(customContentString);
        handleMessage(msg);

        playAlert(context, msg);

        HomeActivity.onPushMessage(msg);
    }

    private void handleMessage(PushMessage msg) {
        if (null != msg) {
            PushMessageManager.handleMessage(msg);
        }
    }

    /**
     * The bundled sound plays only when state is 1, the sound name matches and its preference is
     * on. Text-to-speech then runs on its own whenever phonetics is non-empty, so one message can
     * trigger both.
     */
    private void playAlert(Context context, PushMessage msg) {
        if (null == msg) {
            return;
        }
        if (msg.state == 1
                && !StringUtils.isEmpty(msg.sound)
                && msg.sound.equals("comment_good_notice.wav")
                && BUApplication.getPreference().getCommentGoodNotice()) {
            VoiceManager voiceManager = new VoiceManager(context);
            voiceManager.play(R.raw.comment_good_notice);
        }
        if (null != msg.phonetics && !msg.phonetics.isEmpty()) {
            new TTSManager(BUApplication.getInstance()).speak(msg.phonetics);
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        LogUtil2.log("PUSH TAG", "title=" + title + "; description=" + description + "; customContentString=" + customContentString);
        PushMessage msg = PushMessage.parse(customContentString);

        // When no intent can be built, nothing is started, but the message below is still marked
        // as read.
        Intent pushIntent = BusinessPushMessageClickReceiver.buildMessageIntent(msg, false);
        if (null != pushIntent) {
            // NEW_TASK is needed to start an activity from a non-activity context. NO_HISTORY
            // keeps the opened screen out of the back stack.
            pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(BUApplication.getInstance2().resolveMappedIntent(pushIntent));

        }
        PushMessageManager.getInstance().markAsRead(msg);
    }
}
