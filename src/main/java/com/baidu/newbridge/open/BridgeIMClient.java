/*
 * Wraps the chat SDK in a singleton entry point for a host app. It initializes the application
 * context once, logs a user in through LoginManager, and passes results and incoming events from
 * the messaging layer to two listeners. connect stores a one-shot OnConnectListener, which
 * mCallBackHandler completes when a login result arrives. OnNotifiListener receives every message,
 * visitor and kick-out event. Teardown is deferred: release schedules an alarm whose AlarmReceiver
 * clears caches, stops the SDK services and resets the static init flag, and connect or resume
 * cancels that alarm first.
 */
package com.baidu.newbridge.open;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.net.ResponseDispatcher;
import com.baidu.blink.services.NetworkService;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.blink.utils.Utils;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.activity.NuomiMainActivity;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.ClientCallbackService;
import com.baidu.newbridge.application.MessageNotifier;
import com.baidu.newbridge.database.ConversationDao;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.database.UsersDBUtil;
import com.baidu.newbridge.entity.AuthFailInfo;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.UserExtra;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.factory.FragmentFactory;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.fragment.CommunFragment;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.CustomerServiceLogic;
import com.baidu.newbridge.logic.LoginManager;
import com.baidu.newbridge.logic.MultiChatLogic;
import com.baidu.newbridge.logic.SettingsLogic;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.utils.DownloadManager;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.PrefsUtils;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.UploadManager;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.LoadingDialog;
import com.baidu.newbridge.view.component.TitleLayout;

import java.util.Calendar;

public class BridgeIMClient {

    public static final String BRIDGE_PACKAGE_NAME = "com.baidu.newbridge";
    /**
     * Shared with AlarmReceiver; non-null only between acquireWakeLock and releaseWakeLock, so a
     * second acquire while one is held is skipped.
     */
    private static PowerManager.WakeLock wakeLock;
    private static BridgeIMClient instance;

    /**
     * Set by release and reused by cancelAlarm; it stays null until release has run once, so
     * cancelAlarm does nothing before that.
     */
    private PendingIntent pendingIntent;
    /**
     * Set only by initContext; release dereferences it, so initContext must have run before
     * release.
     */
    private Context context;
    /**
     * Static so AlarmReceiver can reset it after teardown, letting the next connect initialize
     * again.
     */
    private static boolean init;
    private static BridgeConfig bridgeConfig;


    private TitleLayout titleLayout;
    /**
     * One-shot listener for the connect in progress; it is cleared after success, after failure or
     * when the loading dialog is cancelled, so later login messages are ignored.
     */
    OnConnectListener onConnectListener = null;
    /**
     * Long-lived listener for incoming events; it stays until registerNotifyListener replaces it.
     */
    OnNotifiListener onNotifiListener = null;
    /**
     * Empty until initContext or setClientPkgName runs, so isBridgeApp returns false before
     * either.
     */
    private String clientPkgName = "";


    /**
     * The handler field initializer has already run before this body, so mCallBackHandler is
     * non-null here; registration happens only if the application context is already set, and
     * initContext repeats it.
     */
    public BridgeIMClient(){
        registerHandler();
    }

    /**
     * A partial lock keeps the CPU awake, not the screen, while AlarmReceiver tears down; it is
     * tagged with the context's class name.
     */
    private static void acquireWakeLock(final Context context) {
        if (wakeLock == null) {
            PowerManager mgr = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    /**
     * Clears the field only when the lock was held, so acquireWakeLock can create a fresh one next
     * time.
     */
    private static void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Replaces full-width colons with ASCII colons, e.g. "a：b" becomes "a:b"; null is returned
     * unchanged.
     */
    public static String checkValid(String account){
        if(account!=null){
            if(account.contains("：")){
                account=account.replace("：",":");
            }
        }
        return account;
    }

    /**
     * Lazily creates the singleton under a class lock. The handler field is built here with the
     * default Handler constructor, so the first call must come from a thread with a Looper, such
     * as the main thread.
     */
    public static BridgeIMClient getInstance(){
        synchronized (BridgeIMClient.class){
            if(instance==null){
                instance = new BridgeIMClient();
            }
        }
        return instance;
    }

    /**
     * Stores the config statically so getBridgeConfig and release can read it from any instance.
     */
    public static void registContext(Context context, BridgeConfig bridgeConfig){
        BridgeApplication.setContext(context);
        BridgeIMClient.bridgeConfig = bridgeConfig;
    }


    /**
     * Saves the credentials and extras as the session user without logging in. An empty account or
     * password returns silently. If the current session user has the same account, the stored user
     * is left as is. Any exception is printed and swallowed.
     */
    public static void registerBridge(String account,String password,String poiId,String nuomiId,String pushId,String channleId) {
        try{
            if(JudgementUtil.isEmpty(account)||JudgementUtil.isEmpty(password)){
                return;
            }
            User user=new User();
            String mAccount = checkValid(account);
            final UserExtra extra = new UserExtra();
            extra.setPoiId(poiId);
            extra.setNuomiId(nuomiId);
            extra.setPushId(pushId);
            extra.setChannleId(channleId);
            user.setUserExtra(extra);
            user.account = mAccount;
            user.password = password;
            user.setRememberPassword(true);
            final User usr = UserSession.getInstance().getCurrentUser();
            if (usr != null && sameUser(usr, user)) {
                // do nothing
            } else {
                UserSession.getInstance().saveUser(user);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Runs once per static init flag: a null context or an earlier call returns early. After
     * BridgeApplication.init2 the handler is registered again, because the constructor may have
     * skipped it when no application context existed yet.
     */
    public void initContext(Context context){
        if(init||context==null){
            return;
        }
        init = true;
        this.context=context;
        BridgeApplication.init2(context);
        registerHandler();
        clientPkgName = context.getPackageName();
    }

    private void setNotification() {
        MessageNotifier.getInstance().enable();
        MessageNotifier.getInstance().setTargetActivity(NuomiMainActivity.class);
    }

    /**
     * Logs in, or reuses an existing login, and reports the outcome to listener. Empty credentials
     * fail at once. When the session user has the same account and is marked logged in, the SDK
     * login status picks the path. Status 1 reports success immediately. Statuses 2 and 3 show the
     * loading dialog, call login and leave the listener for mCallBackHandler. Any other status
     * returns without calling listener. In every other case the new user is saved and logged in.
     */
    public void connect(Context context, String account, String password,String poiId, String nuomiId, String pushId, String channleId,final OnConnectListener listener) {
        if(JudgementUtil.isEmpty(account)||JudgementUtil.isEmpty(password)){
            if(listener!=null){
                listener.onFail("用户名或者密码非法");
            }
            return;
        }
        // Cancels a release scheduled earlier so its AlarmReceiver does not unbind the service
        // during this login.
        cancelAlarm();
        if (!isInit()) {
            initContext(context);
        }
        User user=new User();
        String mAccount = checkValid(account);
        final UserExtra extra = new UserExtra();
        extra.setPoiId(poiId);
        extra.setNuomiId(nuomiId);
        extra.setPushId(pushId);
        extra.setChannleId(channleId);
        user.setUserExtra(extra);
        user.account = mAccount;
        user.password = password;
        user.setRememberPassword(true);
        setNotification();
        User usr = UserSession.getInstance().getCurrentUser();
        // sameUser returns false for a null usr, so the short-circuit keeps getIsLogin from
        // running on null.
        if (sameUser(usr, user) && usr.getIsLogin() == 1) {
            // The existing session user object is refreshed with the new extras and password
            // rather than replaced.
            final UserExtra ext = new UserExtra();
            ext.setPoiId(poiId);
            ext.setNuomiId(nuomiId);
            ext.setPushId(pushId);
            ext.setChannleId(channleId);
            usr.setUserExtra(ext);
            usr.account = mAccount;
            usr.password = password;
            usr.setRememberPassword(true);
           int loginStatus= BlinkControler.getInstance().getLoginStatus(mAccount);
           LogUtil.d("#Login connect","login status is "+loginStatus);
            if(loginStatus==1){
                //已登录，直接获取数据
                BridgeApplication.flagsNormal =131079;
                // Already logged in: only the current user is set and both listeners are told at
                // once; no loading dialog is shown and onConnectListener stays untouched.
                UserSession.getInstance().setCurrentUser(usr);
                if(onNotifiListener!=null){
                    onNotifiListener.onConnectSuccess();
                }
                if(listener!=null){
                    listener.onSuccess();
                }
            }else if(loginStatus==2){
                //正在登录中
                this.onConnectListener =listener;
                if(onNotifiListener!=null){
                    onNotifiListener.onConnectSuccess();
                }
                showLoading(context);
                // Starts another login with the refreshed session user; its result completes
                // onConnectListener through mCallBackHandler.
                LoginManager.getInstance().login(usr);
            }else if(loginStatus==3){
                //未登录，去登录
                BridgeApplication.flagsNormal =131080;
                // Status 3 overwrites the session with the newly built user before logging in.
                UserSession.getInstance().saveUser(user);
                showLoading(context);
                LoginManager.getInstance().login(user);
                this.onConnectListener =listener;
            }
        } else {
            // Unlike the status 1 and 2 paths, this one does not call
            // onNotifiListener.onConnectSuccess.
            BridgeApplication.flagsNormal =131080;
            //未登陆
            UserSession.getInstance().saveUser(user);
            LoginManager.getInstance().login(user);
            showLoading(context);
            this.onConnectListener =listener;
        }

    }

    /**
     * Holds only the most recently shown dialog; hideLoading dismisses that one.
     */
    private LoadingDialog loadingDialog;
    /**
     * Pressing back drops the pending connect listener and schedules teardown through release, so
     * the handler ignores a login result that arrives later; touching outside does not cancel.
     */
    private void showLoading(Context context){
        loadingDialog=new LoadingDialog(context,R.style.LoadingDialogStyle);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onConnectListener =null;
                release();
            }
        });
        loadingDialog.show();
    }

    /**
     * Dismiss failures are printed and swallowed, so handler callbacks still reach the listener
     * cleanup.
     */
    final void hideLoading(){
        if(loadingDialog !=null){
            try {
                loadingDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Deferred teardown fired by the alarm that release sets. It clears the static init flag so
     * initContext runs again. It then clears cached chats, conversations and visitors, and stops
     * the SDK binding, network service, callback service and dispatcher. The two try blocks are
     * separate so a failure while clearing caches still lets the services stop. The wake lock is
     * released last.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            acquireWakeLock(context);
            init = false;
            LogUtil.d("RELEASE","## DO REALSE##");
            try {
                MultiChatLogic.getInstance().clearAll();
                ConversationLogic.getInstance().clearAll();
                BrowseVisitorLogic.getInstance().clearVisitors();
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                BlinkControler.getInstance().unBind();
                BlinkControler.getInstance().unInit();
                NetworkService.killItself();
                ClientCallbackService.stop(BridgeApplication.context);
                ResponseDispatcher.getInstance().destory();
            }catch (Exception e){
                e.printStackTrace();
            }
            releaseWakeLock();
        }
    }

    /**
     * Needs both the context from initContext and the PendingIntent from release; otherwise it
     * does nothing.
     */
    public void cancelAlarm(){
        if(context!=null&&pendingIntent!=null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }
    /**
     * Schedules AlarmReceiver after the configured delay instead of tearing down at once, so
     * connect or resume can cancel it. A failing config read leaves the delay at 0.
     */
    public void release(){
        BridgeConfig config = getBridgeConfig();
        int delayRelease=0;
        if(config!=null) {
            try {
                delayRelease=(int)config.getDelayRelease();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Clamps the delay to 0..50000 ms: a configured 120000 becomes 50000 and -5 becomes 0.
        delayRelease=Math.max(delayRelease,0);
        delayRelease=Math.min(50000,delayRelease);
        Intent intent = new Intent(this.context, AlarmReceiver.class);
        // Request code 0 and an equal intent make later calls match the same PendingIntent, which
        // cancelAlarm cancels.
        pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)this.context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MILLISECOND, delayRelease);
        // From API 19 set is inexact, so setExact keeps the wake-up at the computed time;
        // RTC_WAKEUP wakes the device if it is asleep.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),pendingIntent);
        }

    }

    public void setLogcatLevel(int logcatLevel) {
        BlinkControler.getInstance().setLogcatLevel(logcatLevel);
    }

    public void setFileLogLevel(int fileLogLevel) {
        BlinkControler.getInstance().setFileLogLevel(fileLogLevel);
    }

    public void enableLog(){
        BlinkControler.getInstance().enableLog();
    }

    public void enableSoundOrVib(){
        SoundManager.getInstance().enableSoundOrVib();
    }

    public void disableLog(){
        BlinkControler.getInstance().disableLog();
    }

    public void disableSoundOrVib(){
        SoundManager.getInstance().disableSoundOrVib();
    }



    /**
     * Replaces any earlier listener; passing null stops event delivery.
     */
    public void registerNotifyListener(OnNotifiListener onNotifiListener) {
        this.onNotifiListener = onNotifiListener;
    }

    /**
     * 设置通知提醒
     */
    private void initNotifiSet(boolean newMsgSound) {
        // Does nothing until application settings exist. The same flag goes to message sound,
        // message vibration, visitor sound and visitor vibration. Each is written as a preference
        // and a settings field, followed by a SettingsLogic call.
        if (BridgeApplication.settings!=null){
            PrefsUtils.putBoolean("sound_setting",
                    newMsgSound);
            BridgeApplication.settings.newMsgSound = newMsgSound;
            SettingsLogic.getInstance().getSettings(newMsgSound);
            PrefsUtils.putBoolean("vibrator_setting",
                    newMsgSound);
            BridgeApplication.settings.newMsgShock = newMsgSound;
            SettingsLogic.getInstance().getSettingsByFlag(newMsgSound);
            PrefsUtils.putBoolean("visitor_sound_setting",
                    newMsgSound);
            BridgeApplication.settings.newVisitorSound = newMsgSound;
            SettingsLogic.getInstance().getChatSettings(false);

            PrefsUtils.putBoolean("visitor_vibrator_setting",
                    newMsgSound);
            BridgeApplication.settings.newVisitorShock = newMsgSound;
            SettingsLogic.getInstance().getVisitorSettings(newMsgSound);

        }
    }

    /**
     * The target id travels as the fromId extra, the same key the chat intents below use.
     */
    public void openChatScreen(Context context, String toId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("fromId", toId);
        context.startActivity(intent);
    }

    /**
     * Full sign-out: pending transfers are cancelled and the logged-in user is cleared from the
     * session. Cached logic singletons are then discarded, the SDK quits and every stored user is
     * deleted. Finally the reception status preference is set to true. Any exception stops the
     * remaining steps and is only printed.
     */
    public void quitBridge() {
        try {
            // True when either manager still has tasks, which is when both are cancelled.
            final boolean isDownloadAndUploadTaskEmpty = (DownloadManager.hasTasks() || UploadManager.hasTasks());
            if (isDownloadAndUploadTaskEmpty) {
                //取消下载和上传
                UploadManager.cancelAll();
                DownloadManager.cancelAll();
            }
            User currentUser = UsersDBUtil.getInstance().findLoggedInUser();
            if (currentUser == null) {
                // a chat login that never succeeded leaves the session's user in memory only
                currentUser = UserSession.getInstance().getCurrentUser();
            }
            if (currentUser != null) {
                UserSession.getInstance().clearUser(currentUser);
            }
            MultiChatLogic.clearInstance();
            ConversationLogic.resetConversations();
            BrowseVisitorLogic.clearInstance();
            CustomerServiceLogic.clearInstance();
            BlinkControler.getInstance().quit();
            LoginManager.getInstance().user = null;
            UsersDBUtil.getInstance().deleteAll();
            PrefsUtils.putBoolean("com.baidu.newbrige.reception_status", true);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Lighter than quitBridge: it clears cached data and logs out of the SDK but keeps the
     * singleton instances, stored users and transfers.
     */
    public void logout() {
        MultiChatLogic.getInstance().clearAll();
        ConversationLogic.getInstance().clearAll();
        BrowseVisitorLogic.getInstance().clearVisitors();
        BlinkControler.getInstance().logout();
        LoginManager.getInstance().user = null;
    }

    /**
     * A null context is logged and ignored rather than throwing.
     */
    public void enterHome(Context context) {

        if(context == null) {
            LogUtil.d(BridgeIMClient.class.getSimpleName(),"enterHome context ==null");
            return;
        }
        Intent intent = new Intent(context, NuomiMainActivity.class);
        context.startActivity(intent);
    }


    /**
     * Connects MessageSender callbacks to mCallBackHandler; skipped while no application context
     * exists.
     */
    private void registerHandler(){
        if(BridgeApplication.context!=null){
            MessageSender.getInstance().registerHandler(BridgeApplication.context,mCallBackHandler);
        }
    }

    /**
     * True only when both users and both extras are non-null and the accounts are equal. The
     * extras' contents are not compared, and current's account must be non-null.
     */
    private static boolean sameUser(User current, User loggedIn) {
        boolean isSame = false;
        if (current != null && loggedIn != null) {
            final UserExtra e1 = current.getUserExtra();
            final UserExtra e2 = loggedIn.getUserExtra();
            if (e1 != null && e2 != null) {
                isSame = current.getAccount().equals(loggedIn.getAccount());
            }
        }
        return isSame;
    }





	/**
	 * Receives MessageSender callbacks on the looper of the thread that created this instance.
	 * Connect results go to the one-shot onConnectListener. Incoming messages, visitors and
	 * kick-out go to onNotifiListener. Unlisted codes are ignored.
	 */
	private Handler mCallBackHandler = new Handler(){

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 收到消息
                case 20481:
                    if (onNotifiListener != null) {
                        onNotifiListener.onReceiveMessage((com.baidu.newbridge.entity.Message) msg.obj);
                    }
                    break;
                // 登录成功
                case -16777215:
                    // Success hides the dialog, reports once and clears the listener so repeated
                    // messages do not call it again.
                    if (onConnectListener != null) {
                            hideLoading();
                            onConnectListener.onSuccess();

                        onConnectListener = null;
                    }
                    break;
                // 登录失败
                case -16777214: {
                    String errorMsg = "";
                    // Failure text: no network takes priority. Otherwise a BlkErrorResponse
                    // description is used with a leading login-failed prefix removed, and any
                    // other payload leaves the text empty.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        errorMsg = "当前网络不可用，请检查您的网络设置";
                    } else if (msg.obj instanceof BlkErrorResponse) {
                        BlkErrorResponse errorResponse = (BlkErrorResponse) msg.obj;
                        errorMsg = errorResponse.getErrorDesc();
                        final String prefix = "登录失败";
                        // Strips only when the text is longer than the prefix, so a description
                        // equal to the prefix stays whole.
                        if (errorMsg.length() > prefix.length() && errorMsg.substring(0, prefix.length()).equals(prefix)) {
                            errorMsg = errorMsg.substring(prefix.length());
                        }
                    }
                    if (onConnectListener != null) {
                        onConnectListener.onFail(errorMsg);
                        // A failed connect also schedules teardown through release.
                        release();
                        hideLoading();
                        onConnectListener = null;
                    }
                    break;
                }
                // 认证失败
                case -16777212: {
                    String errorMsg = "";
                    if (!NetworkUtil.isNetworkAvailable()) {
                        errorMsg = "当前网络不可用，请检查您的网络设置";
                    } else if (msg.obj instanceof AuthFailInfo && ((AuthFailInfo) msg.obj).errorExt != null) {
                        AuthFailInfo errorResponse = (AuthFailInfo) msg.obj;
                        errorMsg = errorResponse.getErrorMsg();
                    } else {
                        String desc = "";
                        final String prefix = "登录失败";
                        if (desc.length() > prefix.length() && desc.substring(0, prefix.length()).equals(prefix)) {
                            desc = desc.substring(prefix.length());
                        }
                        errorMsg = "登录失败 " + desc;
                    }
                    // Same ending as login failure: report, schedule release, hide the dialog and
                    // drop the listener.
                    if (onConnectListener != null) {
                        onConnectListener.onFail(errorMsg);
                        release();
                        hideLoading();
                        onConnectListener = null;
                    }
                    break;
                }
                // 访客进入站点
                case 16394:
                    if (onNotifiListener != null) {
                        onNotifiListener.onReceiveVisitorEnterSite((Visitor) msg.obj);
                    }
                    break;
                // 访客开始对话
                case 16396:
                    if (onNotifiListener != null) {
                        onNotifiListener.onReceiveVisitorStartTalking((Visitor) msg.obj);
                    }
                    break;
                // 被踢下线
                case -16777208: {
                    // In the foreground the top activity shows the kick-out dialog; in the
                    // background the app is closed outright. The listener is told in both cases.
                    if (!Utils.isApplicationBroughtToBackground(BridgeApplication.context)) {
                        LogUtil.i("","显示踢掉的对话框");
                        // Casts the top activity to BaseFragActivity; a null activity is handled
                        // by showKickOutDialog.
                        showKickOutDialog((BaseFragActivity) BaseFragActivity.getTopActivity());
                    }else{
                        BaseFragActivity.closeApplication();
                    }

                    if (onNotifiListener != null) {

                        onNotifiListener.onKickOut();
                    }
                    break;
                }

            }
        }
    };

    /**
     * The dialog is stored on the activity so a later kick-out can hide one that is still showing.
     * It cannot be cancelled. Re-login uses the stored user, while the other button closes the app
     * only if it is in the foreground. Errors from show are printed.
     */
    final void showKickOutDialog(final BaseFragActivity activity) {
        if(activity!=null){
            Dialog dialog = activity.mKickOutDialog;
            if(dialog!=null&& dialog.isShowing()){
                dialog.hide();
            }
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.setMessage("您的账号已在其他终端上登录！").setTitle("提示").setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    User user=UserSession.getInstance().getStoredUser();
                    LoginManager.getInstance().login(user);
                }
            })
                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final boolean isApplicationBroughtToBackground =
                                    com.baidu.blink.utils.Utils.isApplicationBroughtToBackground(activity);
                            if (!isApplicationBroughtToBackground) {
                                BaseFragActivity.closeApplication();
                            }
                        }
                    });
            builder.setCancelable(false);
            activity.mKickOutDialog = builder.create();
            try {
                LogUtil.i("", "show kickout dialog");
                activity.mKickOutDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads straight from the DAO, not the in-memory conversation lookup that getChatIntent uses.
     */
    public Conversation getConversationById(String cid){
        return ConversationDao.getInstance().findConversation(cid);
    }

    /**
     * 得到聊天界面的intent
     */
    public Intent getChatIntent(Message message){
        return getChatIntent(message,ChatActivity.class);
    }

    /**
     * 得到聊天界面的intent
     */
    public Intent getChatIntent(Message message,Class clazz){
        // Returns null when no cached conversation matches the sender id, so callers must check
        // before starting it.
        String fromId=message.getFromId();
        Conversation conversation= ConversationLogic.getInstance().findConversationById(fromId);
         if(conversation==null){
             return null;
         }
        return getPendingIntent(conversation,clazz);
    }

    /**
     * A null visitor returns null; otherwise the visitor is wrapped in a new Conversation for
     * ChatActivity.
     */
    public Intent getChatIntent(Visitor visitor){
        if(visitor==null){
            return null;
        }
        return getChatIntent(visitor,ChatActivity.class);
    }

    public Intent getChatIntent(Visitor visitor,Class clazz){
        if(visitor==null){
            return null;
        }
        return getPendingIntent(new Conversation(visitor),clazz);
    }

    /**
     * Builds a chat-screen intent from the application context, so NEW_TASK is set, and CLEAR_TASK
     * replaces the existing task. The visitor is looked up by conversation id and must exist,
     * since its keywords and referrer are read.
     */
    public Intent getPendingIntent(Conversation conversation,Class clazz) {
        Intent intent=new Intent(BridgeApplication.context,clazz);
        Visitor visitor =  VisitorLogic.getInstance().getVisitor(conversation.getConversationId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("siteId", conversation.getSiteId());
        intent.putExtra("fromId", conversation.getConversationId());
        intent.putExtra("region", conversation.getRegion());
        intent.putExtra("keywords", visitor.getKeyWords());
        intent.putExtra("refer", visitor.getFromUrl());
        intent.putExtra("sessionId",conversation.getSessionId());
        intent.putExtra("unread_msg_count",conversation.getUnread());
        return intent;
    }

    /**
     * Reflects the static flag, so it is false again after AlarmReceiver runs.
     */
    public boolean isInit() {
        return init;
    }


    public BridgeConfig getBridgeConfig() {
        return bridgeConfig;
    }

    /**
     * True only when the client package name equals BRIDGE_PACKAGE_NAME.
     */
    public boolean isBridgeApp() {
        return BRIDGE_PACKAGE_NAME.equals(clientPkgName);
    }

    public void setClientPkgName(String clientPkgName) {
        this.clientPkgName = clientPkgName;
    }

    public CommunFragment getCommunFragment(){
        return (CommunFragment) FragmentFactory.createFragment(BaseFragment.FragmentType.COMMUN_FRAGMENT);
    }

    /**
     * Cancels a pending teardown so AlarmReceiver does not stop the SDK when the host returns.
     */
    public void resume(){
        cancelAlarm();
    }
}
