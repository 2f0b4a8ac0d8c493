/*
 * Runs a singleton login flow. login checks the network and requests the account's URL
 * configuration. UrlConfigListener then calls applyServerAddresses to store TCP and web endpoints
 * in DebugSetConfig, and connectBlink initialises the Blink client and logs in over the long
 * connection. Callbacks such as onLoginSuccess, onOnline, onDisconnect and reportLoginErrorTime
 * update the shared user, the loginInProgress flag, the connect timer and the BridgeApplication
 * flags, and broadcast changes through MessageSender codes. On success it saves the user, starts
 * follow-up requests, copies alert settings to preferences and records multi-login notification
 * state.
 */
package com.baidu.newbridge.logic;

import android.text.TextUtils;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkInitInfo;
import com.baidu.blink.entity.BlkLoginResult;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.MessageNotifier;
import com.baidu.newbridge.application.SystemInfo;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.database.UsersDBUtil;
import com.baidu.newbridge.entity.MutiLoginInfo;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.UserExtra;
import com.baidu.newbridge.entity.UserWebConfig;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.open.BridgeConfig;
import com.baidu.newbridge.open.BridgeIMClient;
import com.baidu.newbridge.requests.GetAutoReplayRequest;
import com.baidu.newbridge.requests.GetUrlConfigRequest;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.DensityUtil2;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.PrefsUtils;
import com.baidu.newbridge.utils.StatHelper;
import com.android.volley.DefaultRetryPolicy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /**
     * Set by login and cleared on success or disconnect. While it is set, onReceiveConnecting
     * keeps the existing start time, so the measured duration covers the whole login attempt.
     */
    private boolean loginInProgress = false;
    /**
     * Start of the current connect attempt in epoch millis; both report methods subtract it from
     * the current time.
     */
    private long connectStartTime;
    /**
     * Account being logged in; connectBlink sets it, and onLoginSuccess restores it from the
     * stored session if it is still null.
     */
    public User user;
    private static LoginManager instance;

    private LoginManager() {
    }


    /**
     * Creates the single instance lazily and checks again inside the class lock, so two racing
     * callers do not both construct one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Expects the first tcpServerip and webUrl entries to each be a comma-separated triple whose
     * first two parts are host and port; for example h,8000,x gives host h and port 8000, and the
     * third part is not read. Any other shape is reported through notifyUrlError and leaves
     * DebugSetConfig unchanged.
     */
    void applyServerAddresses(UserWebConfig urlConfig) {
        if (urlConfig.tcpServerip == null || urlConfig.tcpServerip.length <= 0
                || urlConfig.webUrl == null || urlConfig.webUrl.length <= 0) {
            notifyUrlError("用户ip解析错误");
            return;
        }
        // 长链接地址
        String[] loginIps = urlConfig.tcpServerip[0].split(",");
        String[] webUrls = urlConfig.webUrl[0].split(",");

        // Both must split into exactly three parts; split drops trailing empty parts, so a,1,
        // yields two parts and is rejected.
        if (loginIps == null || loginIps.length != 3 || webUrls == null || webUrls.length != 3) {
            notifyUrlError("用户ip解析错误");
            return;
        }
        String tcpServer = loginIps[0];
        String tcpPort = loginIps[1];
        String webServer = webUrls[0];
        String httpPort = webUrls[1];
        DebugSetConfig.getInstance().setServerIp(tcpServer);
        DebugSetConfig.getInstance().setServerPort(DensityUtil2.parseInt(tcpPort));
        DebugSetConfig.getInstance().setWebIp(webServer);
        DebugSetConfig.getInstance().setWebPort(DensityUtil2.parseInt(httpPort));
    }

    /**
     * Posts the description in a BlkErrorResponse under -16777214, the same code login uses for
     * its no-network failure; a null description is sent as empty text.
     */
    void notifyUrlError(String errorDesc) {
        LogUtil.e("LoginLogic", "用户url错误..." + errorDesc);
        if(errorDesc == null) {
            errorDesc = "";
        }
        BlkErrorResponse response = new BlkErrorResponse();
        response.setErrorDesc(errorDesc);
        MessageSender.getInstance().sendWithObject(-16777214, response);
    }

    private void resetConnectTime() {
        connectStartTime = System.currentTimeMillis();
        LogUtil.i("LoginLogic", "Login Connecting login reset time:" + connectStartTime);
    }

    /**
     * Must run before BlinkControler.login in connectBlink, because it points the client at the
     * server address and port stored by applyServerAddresses. Requests time out after 15000 ms and
     * are retried twice.
     */
    private void initBlink() {
        BlkInitInfo initInfo = BlkInitInfo.getDefault(DebugSetConfig.getInstance().getServerAddress(), DebugSetConfig.getInstance().getServerPort());
        BridgeConfig config = BridgeIMClient.getInstance().getBridgeConfig();
        if (config != null) {
            initInfo.setByeBeforeLogout(config.isAutoSendBye());
        }
        initInfo.setReqTmo(15000);
        initInfo.setReTryCount(2);
        initInfo.setLogFileName("blink.log");
        LogUtil.i("LoginLogic", " initInfo:" + initInfo);
        BlinkControler.getInstance().init(initInfo);
    }

    /**
     * Durations over 180 seconds (180000 ms) are only logged. Shorter ones go to the EYE_LOGIN
     * event, split by Wi-Fi versus other networks; for example, a start 2500 ms ago on Wi-Fi
     * reports 2500 under SUCC_WIFI.
     */
    private void reportLoginSuccessTime() {
        long now = System.currentTimeMillis();
        long cost = now - connectStartTime;
        LogUtil.i("LoginLogic", "Login Connecting login success time:" + cost);
        if (cost > 1000 * 180) {
            LogUtil.i("LoginLogic", "Login Connecting login success time no report to stat :" + cost);
            return;
        } else {
            if (NetworkUtil.isWifi()) {
                StatHelper.onEventDuration("EYE_LOGIN", "SUCC_WIFI", cost);
            } else {
                StatHelper.onEventDuration("EYE_LOGIN", "SUCC_OTHER", cost);
            }
        }
    }

    /**
     * Status 3 is dropped: the field keeps its old value and nothing is sent. Any other value is
     * stored and announced with 20743, the same code onMessageAckFailed sends.
     */
    public void setLoginStatus(int loginStatus) {
        if (loginStatus != 3) {
            this.loginStatus = loginStatus;
            MessageSender.getInstance().sendWhat(20743);
        }
    }

    public int loginStatus;
    /**
     * Set when the URL configuration request starts; UrlConfigListener logs the elapsed time from
     * it.
     */
    long urlRequestStartTime = 0;

    /**
     * Applies the same 180-second cutoff as the success report, then counts only errors of type
     * 11, 2 or 4, or with a code from 500 to 599. For example, code 503 is counted, while code 404
     * with a type outside those three is only logged.
     */
    public void reportLoginErrorTime(BlkErrorResponse response) {
        long now = System.currentTimeMillis();
        long cost = now - connectStartTime;
        LogUtil.e("LoginLogic", "Login Connecting login error time:" + cost);
        if (cost > 1000 * 180) {
            LogUtil.e("LoginLogic", "Login Connecting login error time no report to stat :" + cost);
            return;
        } else {
            if (11 == response.getErrorType() || 2 == response.getErrorType()
                    || 4 == response.getErrorType()
                    || (response.getErrorCode() >= 500 && response.getErrorCode() < 600)) {
                if (NetworkUtil.isWifi()) {
                    StatHelper.onEventDuration("EYE_LOGIN", "FAILED_WIFI", cost);
                } else {
                    StatHelper.onEventDuration("EYE_LOGIN", "FAILED_OTHER", cost);
                }
            } else {
                LogUtil.i("LoginLogic", "Login Connecting login error time no valid type to stat :" + cost);
            }
        }
    }

    /**
     * On login successfully
     */
    public void onLoginSuccess(BlkLoginResult loginResult) {
        // Cleared first, so later connecting events restart the timer even when this method
        // returns early.
        loginInProgress = false;
        // Falls back to the stored user when no connect has set one; with no user at all, nothing
        // else is updated.
        if (user == null) {
            user = UserSession.getInstance().getStoredUser();
            if (user == null) {
                return;
            }
        }

        BridgeApplication.flagsNormal = 131079;
        LogUtil.v("LoginLogic", "登录成功:" + user.toString());
        if (loginResult != null) {
            user.token = loginResult.getToken();
            user.nickname = loginResult.getNickName();
        }
        user.isLogin = 1;
        user.lastLoginTime = System.currentTimeMillis();
        // The uid from the Blink account store replaces the one UrlConfigListener took from the
        // URL configuration.
        user.uid = AccountUtil.getInstance().getNowUser().getUid();
        UserSession.getInstance().saveUser(user);
        setLoginStatus(loginResult.getStatus());

        // Also persists the user to the database under its account, after the session copy.
        UsersDBUtil.getInstance().updateUser(user, user.getAccount());
        VisitorLogic.getInstance().requestFriendListIfNeeded();
        CommentLogic.getInstance().requestLastedMsgCount();
        GetAutoReplayRequest autoReplayRequest = new GetAutoReplayRequest();
        // Results arrive asynchronously in AutoReplyListener, which adds them to the session's
        // current user.
        autoReplayRequest.startRequest(new AutoReplyListener(this));

        BridgeApplication.settings = SettingsLogic.getInstance().getCurrentSettings();
        // The four sound and vibration switches are copied only when settings exist; otherwise
        // earlier preference values stay.
        if (BridgeApplication.settings != null) {
            PrefsUtils.putBoolean("vibrator_setting", BridgeApplication.settings.newMsgShock);
            PrefsUtils.putBoolean("visitor_vibrator_setting", BridgeApplication.settings.newVisitorShock);
            PrefsUtils.putBoolean("sound_setting", BridgeApplication.settings.newMsgSound);
            PrefsUtils.putBoolean("visitor_sound_setting", BridgeApplication.settings.newVisitorSound);
        }

        //进行多端登录的处理
        String reserved = loginResult.getReserved();
        MutiLoginInfo info = new MutiLoginInfo();
        info.time = System.currentTimeMillis() + "";
        // Multi-login state changes only when the result carries reserved text. A JSON object with
        // tip 1 sets shouldNotify, any other tip value clears it, and text that fails to parse or
        // lacks tip sets it.
        if (!TextUtils.isEmpty(reserved)) {
            try {
                JSONObject object = new JSONObject(reserved);
                int tip = object.getInt("tip");
                if (tip == 1) {
                    info.shouldNotify = true;
                } else {
                    info.shouldNotify = false;
                }
            } catch (JSONException e) {
                info.shouldNotify = true;
                e.printStackTrace();
            }
            // With isShow false the info is only stored, for isNotifyEnabled to read later.
            LoginManager.getInstance().setMultiLoginInfo(info, false);
        }
    }

    /**
     * isNotifyEnabled returns this object's shouldNotify, and returns true when it is null.
     */
    private MutiLoginInfo multiLoginInfo = new MutiLoginInfo();

    /**
     * Replaces the stored info and posts a multi-login notification only when isShow is true.
     */
    public void setMultiLoginInfo(MutiLoginInfo info, boolean isShow) {
        multiLoginInfo = info;
        LogUtil.d("LoginLogic", "多端登录信息  是否提示？：" + info.shouldNotify);
        if ((multiLoginInfo != null) && isShow == true) {
            MessageNotifier.getInstance().notifyMultiLogin(multiLoginInfo);
        }
    }


    /**
     * Without a network it only sends a failure string and sets the failure flag, leaving
     * loginInProgress unchanged. Otherwise it marks a login in progress and starts the URL
     * configuration request with a 15000 ms timeout, 2 retries and backoff multiplier 1;
     * UrlConfigListener continues the flow.
     */
    public void login(User user) {
        if (!NetworkUtil.isNetworkAvailable()) {
            BlkErrorResponse response = new BlkErrorResponse();
            response.setErrorCode(1);
            response.setErrorDesc("登录失败，请检测网络连接状况");
            MessageSender.getInstance().sendWithString(-16777214, "登录失败，请检测网络连接状况");
            BridgeApplication.flagsNormal = 131078;
            return;
        }
        loginInProgress = true;
        LogUtil.d("LoginLogic", "获取用户url配置...");
        MessageSender.getInstance().sendWithString(-16777201, "正在登录.. User[" + user.getAccount() + "]");
        BridgeApplication.flagsNormal = 131073;
        GetUrlConfigRequest urlConfigRequest = new GetUrlConfigRequest(user);
        urlConfigRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 2, 1));
        // Recorded just before sending, so UrlConfigListener can log the request's round-trip
        // time.
        urlRequestStartTime = System.currentTimeMillis();
        urlConfigRequest.startRequest(new UrlConfigListener(this, user));
    }

    public void flushStat() {
        StatHelper.reportOfflineStatus();
    }


    /**
     * Called by UrlConfigListener after the server addresses are stored. It re-initialises Blink,
     * makes this user current in memory and in the session, restarts the timer, then logs in with
     * the account, password, eid and the user's extras as JSON.
     */
    public void connectBlink(User user) {
        if (!NetworkUtil.isNetworkAvailable()) {
            BlkErrorResponse response = new BlkErrorResponse();
            response.setErrorDesc("请检测网络连接状况");
            MessageSender.getInstance().sendWithObject(-16777214, response);
            return;
        }

        initBlink();
        this.user = user;
        UserSession.getInstance().saveUser(this.user);
        resetConnectTime();

        HashMap<String, String> extra = new HashMap<String, String>();
        UserExtra userExtra = user.getUserExtra();
        // The four extra keys are sent only for non-empty extras; otherwise an empty map is
        // serialised.
        if (userExtra != null && !userExtra.isEmpty()) {
            extra.put("nuomiId", userExtra.getNuomiId());
            extra.put("poiId", userExtra.getPoiId());
            extra.put("pushId", userExtra.getPushId());
            extra.put("channelId", userExtra.getChannleId());
        }

        BridgeApplication.getInstance();
        BlinkControler.getInstance().login(user.getAccount(), user.getPassword(), 0, (int) user.getEid(), 3, SystemInfo.toJson(extra));
    }

    /**
     * During a login the start time from connectBlink is kept; a connecting event outside a login
     * restarts the timer.
     */
    public void onReceiveConnecting() {
        LogUtil.i("LoginLogic", "Login Connecting receiveConnecting:" + connectStartTime);
        if (!loginInProgress) {
            resetConnectTime();
        }
    }

    /**
     * Clears the in-progress flag so the next connecting event resets the timer.
     */
    public void onDisconnect() {
        loginInProgress = false;
        BridgeApplication.flagsNormal = 131080;
    }

    /**
     * Reports the success duration measured from connectStartTime, then sets the online preference
     * flag.
     */
    public void onOnline() {
        reportLoginSuccessTime();
        PrefsUtils.putBoolean("stat_online_flag", true);
    }

    /**
     * Does nothing without a current session user; otherwise it marks that account logged out in
     * the database and sends two messages.
     */
    public void logout() {
        User currentUser = UserSession.getInstance().getCurrentUser();
        if (currentUser != null) {
            UsersDBUtil.getInstance().setUserLoggedOut(currentUser.getAccount());

            MessageSender.getInstance().sendWhat(-16777208);
            MessageSender.getInstance().sendWhat(16389);
            BridgeApplication.flagsNormal = 131081;
        }
    }


    /**
     * Defaults to notifying when no info is held.
     */
    public boolean isNotifyEnabled() {
        if(multiLoginInfo == null) {
            return true;
        } else {
            return multiLoginInfo.shouldNotify;
        }
    }

    /**
     * The server refused a status change of this agent; the screens show the status again.
     */
    public void onMessageAckFailed() {
        MessageSender.getInstance().sendWhat(20743);
    }

    /**
     * Only broadcasts message code 20744; no state in this class changes.
     */
    public void notifyConnectionLost() {
        MessageSender.getInstance().sendWhat(20744);
    }

}
