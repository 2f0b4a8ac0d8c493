package com.baidu.newbridge.application;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.database.ConversationDao;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.MutiLoginInfo;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.LoginManager;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.blink.utils.Utils;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息通知.发送通知方法需检查时机.
 * @dependency BridgeApplication
 * 
 */
@TargetApi(11)
public class MessageNotifier {

    /**
     * This is volatile so that the double-checked init in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile MessageNotifier instance = null;
    /**
     * Package-visible so NotificationCancelTask can reach it. It stays null until a notify or
     * cancel method fetches the system service.
     */
    NotificationManager notificationManager;
    private Context context;
    private Class<?> targetClass = null;
    /**
     * Sent as the "curentPage" extra by notifyCustom. Nothing in this class changes it from -1.
     */
    private int currentPage = -1;
    /**
     * Every notify method returns false until enable() is called, and nothing here sets it back to
     * false.
     */
    private boolean enabled = false;

    /**
     * BridgeApplication.context must be set before the first getInstance call.
     */
    private MessageNotifier() {
        this.context = BridgeApplication.context;
    }

    /**
     * 为在MIUI上实现传递未读消息数而非显示通知反射的方法
     * 
     * @param notification
     * @param count
     */
    private boolean addMiuiMessageCount(Notification notification, int count) {
        // Returns true on any Xiaomi device, even when the reflection below fails. Every caught
        // failure is only printed, so the notification is still posted, just without the MIUI
        // count.
        boolean isMiui = Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
        if (isMiui) {
            LogUtil.i("MessageBox", "miuiAddMessageCount");
            try {
                // This uses reflection on a class and fields the platform may not have. A missing
                // class or field raises one of the exceptions caught below.
                Object miuiNotification = Class.forName("android.app.MiuiNotification").newInstance();
                Field field = miuiNotification.getClass().getDeclaredField("messageCount");
                field.setAccessible(true);
                field.set(miuiNotification, count);
                Field extraNotification = notification.getClass().getField("extraNotification");
                extraNotification.set(notification, miuiNotification);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        return isMiui;
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static MessageNotifier getInstance() {
        if (instance == null) {
            synchronized (MessageNotifier.class) {
                if (instance == null) {
                    instance = new MessageNotifier();
                }
            }
        }

        return instance;
    }

    public void release() {
    }

    /**
     * 表情文本化
     * 
     * @param content
     * @return
     */
    private String replaceFaceTags(String content) {
        // Matches [face_00] through [face_60]. For example, "hi[face_07]" becomes "hi[表情]", while
        // [face_61] is left as is. The content must not be null.
        String regEx = "\\[face_(([0-5][0-9])|(60))\\]"; // 表情名称
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String tag = matcher.group();
            String replacement = "[表情]";
            // replace() swaps every copy of the tag. The matcher keeps scanning the original
            // string, so a repeated tag just replaces nothing the second time.
            content = content.replace(tag, replacement);
        }
        return content;
    }

    /**
     * Returns null when no target activity has been set. Otherwise VisitorLogic must return a
     * visitor for this conversation id, because its fields are read directly.
     */
    public Intent buildChatIntent(Conversation conversation) {
        Intent intent = null; // 跳转到指定fromId的聊天界面

        if (targetClass != null) {
            intent = new Intent(context, targetClass);
            Visitor visitor = VisitorLogic.getInstance().getVisitor(conversation.getConversationId());
            // NEW_TASK is required when starting an activity from a non-activity context. Combined
            // with CLEAR_TASK, it opens the chat on a fresh task stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("jump_target", 1/* MainActivity.GOTO_CHAT */);
            intent.putExtra("siteId", conversation.getSiteId());
            intent.putExtra("fromId", conversation.getConversationId());
            intent.putExtra("region", conversation.getRegion());
            intent.putExtra("keywords", visitor.getKeyWords());
            intent.putExtra("refer", visitor.getFromUrl());
            intent.putExtra("sessionId", conversation.getSessionId());
            intent.putExtra("unread_msg_count", conversation.getUnread());// 未读消息数
            LogUtil.i("MessageBox", "NotificationBox GOTO_CHAT 1 fromId " + conversation.getConversationId() +
            " siteId:" + conversation.getSiteId() + " intent " + intent);
        }

        return intent;
    }

    /**
     * 使能通知
     */
    public void enable() {
        enabled = true;
    }

    /**
     * 根据NotifyId，删除通知
     */
    public void cancelNotificationById(int notifyId) {
        // Fetched lazily, since cancelling may happen before any notify call.
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(notifyId);
    }

    /**
     * 设置跳转的目标Activity
     * 
     * @param targetActivity
     */
    public void setTargetActivity(Class<?> targetActivity) {
        this.targetClass = targetActivity;
    }

    /**
     * 根据给定的fromId，删除对应的通知
     * 
     * @param fromId
     */
    public void cancelNotificationByFromId(String fromId) {
        int notificationId = 0;

        try {
            // Notification ids are fromId.hashCode(), the same ids that notifyNewMessage and
            // notifyNewVisitor post under. If fromId is null, the exception is logged and id 0 is
            // cancelled instead.
            notificationId = fromId.hashCode();
        } catch (Exception e) {
            LogUtil.e("MessageBox", "cancle notification faild. fromId:" + fromId, e);
        }
        cancelNotificationById(notificationId);
    }

    /**
     * 收到新消息
     * 
     */
    public boolean notifyNewMessage(Message message) {
        // The guards run in order: app in background, notifier enabled, login notify switch on.
        // Any failing guard returns false without posting.
        boolean notify = false;

        // 只有在应用程序运行在后台的event_new_message下才发出通知
        if (!Utils.isApplicationBroughtToBackground(context)) {
            return notify;
        }
        if (!enabled) {
            return notify;
        }
        if (!(LoginManager.getInstance().isNotifyEnabled())) {
            return notify;
        }

        String fromId = message.getConversationId();
        // No stored conversation for this id means no notification, and the method returns false.
        Conversation conversation = ConversationDao.getInstance().findConversation(fromId);
        if (conversation != null)
        {
            int unreadCount = conversation.getUnread(); // 未读消息数

            // The manager is refetched on each post and kept for the cancel methods and
            // NotificationCancelTask.
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            int messageType = message.getMessageType();
            // Any message type not listed below keeps an empty body text.
            String messageContent = "";
            if (messageType == 0) {
                messageContent = message.getContent();
            } else if (messageType == 2) {
                messageContent = "[图片]";
            } else if (messageType == 4) {
                messageContent = "[文件]";
            } else if (messageType == 6) {
                messageContent = "[语音]";
            } else if (messageType == 9) {
                messageContent = "访客向您发送了一个窗口抖动";
            } else if (messageType == 10) {
                messageContent = message.getContent();
            } else if (messageType == 11) {
                messageContent = "[位置]";
            }

            String returnStr = replaceFaceTags(messageContent);

            CharSequence title = conversation.getRegion();
            // The region must not be null. An empty region falls back to the unknown_region
            // string.
            if (JudgementUtil.isEmpty(title.toString()))
                title = BridgeApplication.context.getText(R.string.unknown_region);
            // The request code is also the notification id. So there is one notification per
            // fromId, and each new message from that visitor replaces the previous one.
            int requestCode = 0;// 标识id
            try {
                requestCode = fromId.hashCode();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            long when = System.currentTimeMillis();
            Intent intent = buildChatIntent(conversation);
            // With FLAG_UPDATE_CURRENT and a per-fromId code, each visitor keeps a single
            // PendingIntent, and its extras (such as the unread count) are refreshed on every
            // message.
            PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notificationBuilder = null;
            notificationBuilder = new NotificationCompat.Builder(context);

            // 大图标
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.notification_icon);

            Notification notification = notificationBuilder.setContentTitle(title)
                    .setContentText(returnStr)
                    .setWhen(when)
                    .setContentIntent(contentIntent)// 提示点击通知条后的跳转
                    .setSmallIcon(R.drawable.notification_icon_white)
                    .setLargeIcon(largeIcon)
                    .setAutoCancel(true).build();// 下拉通知条时，可删除的

            /**
             * 设置未读消息数
             */
            notification.number = unreadCount;

            // The return value is ignored; the standard number field is already set.
            addMiuiMessageCount(notification, unreadCount);

            notificationManager.notify(requestCode, notification);

            notify = true;
        }

        return notify;
    }

    /**
     * Unlike the other notify methods, this posts while the app is in the foreground too, and it
     * ignores the login notify switch.
     */
    public boolean notifyMultiLogin(MutiLoginInfo mutiLoginInfo) {
        boolean notify = false;
        if (mutiLoginInfo == null) {
            return notify;
        }
        if (!enabled) {
            return notify;
        }
        // device must not be null, because it is upper-cased into the message text.
        String strDevice = mutiLoginInfo.device;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 定义Notification的各种属性
        String strMessage = "您的账号在" + strDevice.toUpperCase() + "登录";

        long when = System.currentTimeMillis(); // 通知产生的时间

        Intent intent = new Intent();
        // 294 serves as both the request code and the notification id, and NotificationCancelTask
        // cancels id 294. All three must stay the same.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                294, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        int smallIconRId = R.drawable.notification_icon;

        NotificationCompat.Builder notificationBuilder = null;
        notificationBuilder = new NotificationCompat.Builder(context);

        Notification notification = notificationBuilder
                .setAutoCancel(true)
                .setContentTitle("客服助手")
                .setContentText(strMessage)
                .setContentIntent(pendingIntent)
                .setSmallIcon(smallIconRId)
                .setWhen(when)
                .setTicker(strMessage).build();

        // This replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(294, notification);

        // 10秒后取消掉这个消息通知
        Runnable r = new NotificationCancelTask(this);
        // 10 * 1000 ms is 10 s. The task reads notificationManager, which was set earlier in this
        // method.
        BridgeApplication.handler.postDelayed(r, 10 * 1000);

        notify = true;
        return notify;
    }

    /**
     * 发送新访客通知
     * 
     * @param visitor
     * @return
     */
    public boolean notifyNewVisitor(Visitor visitor) {
        // Same guards as notifyNewMessage, plus a null check on the visitor. The region must not
        // be null.
        boolean notify = false;

        // 只有在应用程序运行在后台时才发出通知
        if (!Utils.isApplicationBroughtToBackground(context)) {
            return notify;
        }

        if (null == visitor) {
            return notify;
        }
        if (!enabled) {
            return notify;
        }
        if (!(LoginManager.getInstance().isNotifyEnabled())) {
            return notify;
        }
        
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence title = visitor.getRegion();
        if (JudgementUtil.isEmpty(title.toString()))
            title = BridgeApplication.context.getText(R.string.unknown_region);

        String fromId = visitor.getFromId();
        // Uses the same id scheme as notifyNewMessage, so this visitor's new-visitor and message
        // notifications replace one another.
        int notidfyId = 0;// 标识id
        try {
            notidfyId = fromId.hashCode();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long when = System.currentTimeMillis();
        // The chat intent is built from a Conversation made from the visitor, not one loaded from
        // ConversationDao.
        Conversation conversation = new Conversation(visitor);
        Intent intent = buildChatIntent(conversation);
        // Nothing is posted when no target activity has been set.
        if (intent != null) {
            PendingIntent contentIntent = PendingIntent.getActivity(context, notidfyId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notificationBuilder = null;
            notificationBuilder = new NotificationCompat.Builder(context);

            // 大图标
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.notification_icon);

            Notification notification = notificationBuilder.setContentTitle(title)
                    .setContentText("您有新访客！")
                    .setWhen(when)
                    .setContentIntent(contentIntent)// 提示点击通知条后的跳转
                    .setSmallIcon(R.drawable.notification_icon_white)
                    .setLargeIcon(largeIcon)
                    .setAutoCancel(true).build();// 下拉通知条时，可删除的
            
            // The MIUI count is always 1 for a new visitor.
            addMiuiMessageCount(notification, 1);
            
            notificationManager.notify(notidfyId, notification);

            notify = true;
        }

        return notify;
    }

    /**
     * 发送自定义通知
     * 
     * @param content
     * @param title
     */
    public boolean notifyCustom(String content, String title) {
        // In addition to the usual guards, this needs a target activity set.
        boolean notify = false;

        if (!Utils.isApplicationBroughtToBackground(context)) {
            return notify;
        }
        if (!enabled) {
            return notify;
        }
        if (!(LoginManager.getInstance().isNotifyEnabled())) {
            return notify;
        }
        if (targetClass == null) {
            return notify;
        }

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();

        // 跳转到指定Activity
        Intent intent = new Intent(context, targetClass);
        intent.putExtra("curentPage", currentPage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 and no flags, an existing matching PendingIntent is reused along
        // with its old extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

        NotificationCompat.Builder notificationBuilder = null;
        notificationBuilder = new NotificationCompat.Builder(context);

        // 大图标
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.notification_icon);

        Notification notification = notificationBuilder.setContentTitle(title)
        		.setContentText(content)
        		.setWhen(when)
        		.setContentIntent(contentIntent)// 提示点击通知条后的跳转
        		.setSmallIcon(R.drawable.notification_icon_white)
        		.setLargeIcon(largeIcon)
        		.setAutoCancel(true).build();// 下拉通知条时，可删除的

        // The fixed id 293 means each custom notification replaces the previous one.
        notificationManager.notify(293, notification);

        notify = true;
        return notify;
    }
}
