/*
 * Wraps the SAPI account SDK behind AccountService. The constructor configures and initialises the
 * SDK singleton, and account() lazily mirrors the SDK session in a cached BDAccount. Login,
 * signup, captcha, dynamic-password, portrait and user-info calls go to the SDK or open scheme
 * intents, and failures are reported through passEvent to an optional, weakly held
 * StatisticsService. dispatchAccountChanged is the hub after any change: it refreshes the cached
 * account, clears stale STOKEN cookies and fetches a stoken for the constructor's tpl. It then
 * writes STOKEN and BDUSS cookies and notifies preListeners, the pending LoginListener and
 * listeners, in that order.
 */
package com.baidu.tuan.core.accountservice.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.callback.SetPortraitCallback;
import com.baidu.sapi2.callback.Web2NativeLoginCallback;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.SetPortraitResult;
import com.baidu.sapi2.utils.enums.BindType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;
import com.baidu.tuan.core.accountservice.AccountListener;
import com.baidu.tuan.core.accountservice.AccountService;
import com.baidu.tuan.core.accountservice.BDAccount;
import com.baidu.tuan.core.accountservice.CaptchaHandler;
import com.baidu.tuan.core.accountservice.DynamicPwdCaptchaHandler;
import com.baidu.tuan.core.accountservice.DynamicPwdHandler;
import com.baidu.tuan.core.accountservice.LoginListener;
import com.baidu.tuan.core.accountservice.PortraitListener;
import com.baidu.tuan.core.accountservice.PortraitResult;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.tuan.core.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 通过{@link AccountService#addListener(com.baidu.tuan.core.accountservice.AccountListener)} 注册Account的更新回调
 * <p>
 * 基于百度账户系统
 */

public abstract class SapiAccountService implements AccountService {

    /**
     * Public int codes paired by suffix with the ERROR_MSG_ strings below. Of these, this class
     * passes only ERROR_CODE_CALL_FORBID, to CaptchaHandler.onFailed when the SDK has no captcha
     * key.
     */
    public static final int ERROR_CODE_CALL_FORBID = -1;
    public static final int ERROR_CODE_INIT_FAILED = 4;
    public static final int ERROR_CODE_INNER = 3;
    public static final int ERROR_CODE_INVALID_METHOD = 2;
    public static final int ERROR_CODE_NULL_METHOD = 1;
    /**
     * Errno strings for passEvent, one per failure path. Being non-empty, each marks its event as
     * failed.
     */
    private static final String ERROR_GET_CAPTCHARESULT_FAILED = "1105";
    private static final String ERROR_GET_DYNAMICPWD_FAILED = "1104";
    private static final String ERROR_GET_USERINFO_BDUSS_INVALID = "1103";
    private static final String ERROR_GET_USERINFO_NETWORK_FAILED = "1102";
    private static final String ERROR_GET_USERINFO_SYSTEM_ERROR = "1101";
    /**
     * Message counterparts of the ERROR_CODE_ constants, matched by name suffix.
     */
    public static final String ERROR_MSG_CALL_FORBID = "\u5df2\u7981\u6b62\u8c03\u7528";
    public static final String ERROR_MSG_INIT_FAILED = "\u5b89\u5168sdk\u521d\u59cb\u5316\u5931\u8d25";
    public static final String ERROR_MSG_INNER = "\u5185\u90e8\u9519\u8bef";
    public static final String ERROR_MSG_INVALID_METHOD = "\u672a\u627e\u5230\u5bf9\u5e94\u7684\u63a5\u53e3\u65b9\u6cd5";
    public static final String ERROR_MSG_NULL_METHOD = "\u63a5\u53e3\u65b9\u6cd5\u547d\u540d\u4e3a\u7a7a";
    private static final String ERROR_SET_PORTRAIT_BDUSS_EXPIRED = "1106";
    private static final String ERROR_SET_PORTRAIT_FAILED = "1107";

    /**
     * secondary listeners
     */
    protected final CopyOnWriteArrayList<AccountListener> listeners = new CopyOnWriteArrayList<AccountListener>();
    /**
     * 优先级较高的listener
     */
    protected final CopyOnWriteArrayList<AccountListener> preListeners = new CopyOnWriteArrayList<AccountListener>();
    /**
     * Context used for every intent and cookie call. bdlogin, login(LoginListener) and signup add
     * FLAG_ACTIVITY_NEW_TASK, so a non-Activity context works for them.
     */
    protected final Context context;
    /**
     * Cached wrapper of the SDK session. It stays null until account() finds a session, and logout
     * sets it back to null. dispatchAccountChanged updates it in place, so callers holding it see
     * new data.
     */
    protected BDAccount account;
    /**
     * The dynamic-password flow in progress. Each dynamicPwdLogin replaces it, and writePass
     * refuses to run while it is null.
     */
    protected SapiAccountHelper helper;
    /**
     * The single pending login listener. login, signup and bdlogin set it. A logged-in dispatch
     * reports success to it and then clears it; a logged-out dispatch reports failure but leaves
     * it set.
     */
    protected LoginListener loginListener;
    // 构造时传入的tpl名称
    String tpl = null;
    /**
     * Stays null until setStatistics is called. Every reporting path checks both this reference
     * and its referent, so a missing or collected service only turns reporting off.
     */
    WeakReference<StatisticsService> statisticsServiceWR;
    /**
     * Reused list handed to getTplStoken. getStokenByTpl clears it before each request and adds
     * only that request's tpl.
     */
    private List<String> tplList = new ArrayList<String>();

    /**
     * 构造时初始化百度账号SDK
     *
     * @param tpl     子应用的标识
     */
    public SapiAccountService(Context context, String tpl, String product,
                              String appname, String soFireAppKey, String soFireAppSecret) {
        // Stored before the configuration is built. The constructor calls the protected hooks
        // below while building it, so overrides must not rely on fields the subclass sets in its
        // own constructor.
        this.context = context;
        this.tpl = tpl;

        // Every overridable hook feeds one builder setting. SDK debug is on whenever Log.LEVEL is
        // below Integer.MAX_VALUE. WX_APP_ID comes from manifest meta-data, so it may be null or
        // "0" (see getMetaValue).
        SapiConfiguration config = new SapiConfiguration.Builder(context)
                .setProductLineInfo(tpl, product, appname)
                .setRuntimeEnvironment(domain())
                .fastLoginSupport(fastLoginSupport())
                .setSocialBindType(bindType())
                .initialShareStrategy(loginShareStrategy())
                .uniteVerify(uniteVerify())
                .smsLoginConfig(new SapiConfiguration.SmsLoginConfig(Switch.ON, Switch.OFF, Switch.OFF))
                .sofireSdkConfig(soFireAppKey, soFireAppSecret, 0)
                .debug(Log.LEVEL < Integer.MAX_VALUE)
                .skin(customThemeUrl())
                .wxAppID(getMetaValue(context, "WX_APP_ID"))
                .sinaAppID("YOUR_SINA_APP_ID")
                .setSupportFaceLogin(true).build();
        // Initialises the shared SDK singleton that every other method reaches through
        // getInstance(). Constructing a second service calls init again with that service's
        // configuration.
        SapiAccountManager.getInstance().init(config);

    }
    
    /**
     * Returns null for a null context or name, an unknown package, or an application with no
     * meta-data bundle.
     */
    private static String getMetaValue(Context ctx, String name) {
        String val = null;
        if (ctx == null || name == null) {
            return val;
        }
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (null != appInfo) {
                metaData = appInfo.metaData;
            }
            if (null != metaData) {
                val = metaData.getString(name);
                // 非字符串的值按整数读取
                if (null == val) {
                    // Bundle.getString gives null for a missing or non-string entry, and getInt
                    // then falls back to 0. So an integer entry 12345 yields "12345", while an
                    // absent key yields "0" rather than null.
                    val = "" + metaData.getInt(name, 0);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is printed and val stays null.
            e.printStackTrace();
        }
        return val;
    }

    /**
     * 上报账号相关的统计事件, errno非空时记为失败
     *
     * @param detail 错误详情
     */
    final void passEvent(String event, String label, String errno, String detail) {
        // Without a statistics service, or once it has been collected, the event is dropped
        // silently.
        if (statisticsServiceWR == null) {
            return;
        }
        StatisticsService service = statisticsServiceWR.get();
        if (service == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        // An empty or null errno means success "1". For example, errno "1104" gives success "0",
        // errno "1104" and nmlog_level "4".
        String successStatus = "1";

        JSONObject extraParams = new JSONObject();
        if (!TextUtils.isEmpty(errno)) {
            successStatus = "0";
            attrs.put("success", "0");
            attrs.put("errno", errno);
            attrs.put("nmlog_level", "4");
        } else {
            attrs.put("success", "1");
        }
        // Detail is added only when non-empty. updatePassTel's network-failure report passes "",
        // so that event carries no detail key.
        if (!TextUtils.isEmpty(detail)) {
            attrs.put("detail", detail);
        }
        // JSONObject.put declares a checked JSONException, so it is wrapped here. On failure the
        // nested object stays without success while the top-level attribute keeps it.
        try {
            extraParams.put("success", successStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The success flag appears twice, at the top level and inside ComExtraParams.
        attrs.put("ComExtraParams", extraParams);

        service.onEvent(event, label, null, attrs);
    }

    /**
     * Builds a fresh BDAccount for each call, or returns null when the SDK has no session.
     */
    private BDAccount readAccount() {
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        return account == null ? null : new BDAccount(account);
    }

    /**
     * 设置stoken
     *
     * @param tplName
     */
    private void setStokenToAccount(String bduss, final String tplName) {
        // 获取stoken
        if (TextUtils.isEmpty(bduss) || TextUtils.isEmpty(tplName)) {
            // With no bduss or tpl, the stoken is cleared at once without asking the SDK. Both
            // callers check that account is non-null first.
            account.setStoken("");
        } else {
            // The stoken arrives asynchronously, so the account returned by account() may not have
            // it yet.
            getStokenByTpl(bduss, tplName, new GetStokenCallback() {
                @Override
                public void getStoken(String stoken, String tpl, int status) {
                    // Re-checked because logout can null the field before this callback runs.
                    if (account != null) {
                        // A success for a different tpl leaves the previous stoken in place; any
                        // non-success status clears it.
                        if (status == GetStokenCallback.StokenBackSatatus.STOKEN_SUCCESS.value) {
                            if (tplName.equals(tpl)) {
                                account.setStoken(stoken);
                            }
                        } else {
                            account.setStoken("");
                        }
                        // The app-host cookie is rewritten whenever the account exists, giving
                        // "STOKEN=; path=/;HTTPOnly" when the stoken is empty.
                        synCookies(context,
                                "app.nuomi.com",
                                "STOKEN=" + account.getStoken() + "; path=/;HTTPOnly");
                    }
                }
            });
        }
    }

    /**
     * 同步Cookie
     */
    final void synCookies(Context context, String host, String value) {
        // Host and value are passed through unchanged, so the value string carries its own path,
        // domain, max-age and HTTPOnly attributes.
        BNCookieManager cookieManager = BNCookieManager.getInstance(context);
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(host, value);
        cookieManager.sync();
        Log.i("account", "Set cookie for " + host);
    }

    // 为空时从passport读取
    @Override
    public BDAccount account() {
        // Loads from the SDK only while nothing is cached. Later calls return the same object
        // until logout clears it or account(true) replaces it.
        if (account == null) {
            account = readAccount();
            if (account != null && account.getSapiAccount() != null) {
                // Starts the asynchronous stoken fetch for the constructor's tpl.
                setStokenToAccount(account.getSapiAccount().bduss, tpl);
            }
        }
        return account;
    }

	/**
     *支持 外部调用sdk能获得当前账号的实时状态
     */
    @Override
    public BDAccount account(boolean getNewest){
    	// true always re-reads the session into a new BDAccount and fetches its stoken again;
    	// objects handed out earlier keep their old data.
    	if(getNewest)
    	{
    		account = readAccount();
            if (account != null && account.getSapiAccount() != null) {
                setStokenToAccount(account.getSapiAccount().bduss, tpl);
            }
    		return account;
    	}
    	else
    	{
    		// false behaves exactly like account(), reusing the cache when present.
    		return account();
    	}
    	
    }

    @Override
    public void addListener(AccountListener listener) {
        // Null and duplicates, judged by equals, are ignored, and notification follows insertion
        // order.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public void addPreListener(AccountListener listener) {
        // Same rules as addListener. These listeners are told before the login listener and the
        // ordinary listeners.
        if (listener == null || preListeners.contains(listener)) {
            return;
        }
        preListeners.add(listener);
    }

    @Override
    public void bdlogin(LoginListener loginListener) {
        // Opens the scheme's bdlogin link as a new task, since the stored context may not be an
        // Activity.
        Intent it = new Intent(Intent.ACTION_VIEW,
                Uri.parse(scheme() + "://bdlogin"));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        // Every branch leaves the argument stored: a different listener replaces the old one, the
        // same one stays, and null clears any pending listener.
        if (loginListener == null || this.loginListener != loginListener) {
            this.loginListener = loginListener;
        }
    }

    /**
     * Constructor hook for the social bind type; EXPLICIT by default.
     */
    protected BindType bindType() {
        return BindType.EXPLICIT;
    }

    @Override
    public void cancelDynamicPwdLogin(DynamicPwdHandler handler) {
        // Compared by identity, so only the handler that started the current flow can cancel it;
        // stale handlers are ignored.
        if (helper == null || helper.getHandler() != handler) {
            return;
        }
        helper.cancelDynamicPwdLogin();
    }

    @Override
    public void cancelLogin(LoginListener loginListener) {
        // Only the currently pending listener can withdraw itself; null or any other listener does
        // nothing.
        if (this.loginListener == null || this.loginListener != loginListener) {
            return;
        }
        this.loginListener = null;
    }

    @Override
    public void cancelWritePass(DynamicPwdHandler handler) {
        // Same identity check as cancelDynamicPwdLogin, applied to the password-writing step.
        if (helper == null || helper.getHandler() != handler) {
            return;
        }
        helper.cancelWritePass();
    }

    /**
     * @return 登录页面使用的样式文件
     */
    protected String customThemeUrl() {
        // Passed to skin() in the constructor; subclasses may return another theme URL.
        return "file:///android_asset/sapi_theme/style.css";
    }

    @Override
    public void dispatchAccountChanged() {

        // Updates the cached object in place from the session. After logout the field is null, so
        // this step is skipped.
        if (account != null) {
            SapiAccount session = SapiAccountManager.getInstance().getSession();
            if (session != null) {
                account.update(session);
            }
        }

        // 清除可能存在的www.baidu.com/www.nuomi.com下的stoken
        try {
            // Deletes STOKEN on both www hosts with a max-age=0 cookie, but only when the current
            // cookie string contains STOKEN.
            String bdstoken = BNCookieManager.getInstance(context).getCookie("www.baidu.com");
            if (!TextUtils.isEmpty(bdstoken) && bdstoken.contains("STOKEN")) {
                synCookies(context, "www.baidu.com",
                        "STOKEN=;path=/;max-age=0;domain=baidu.com;HTTPOnly");
            }

            String nastoken = BNCookieManager.getInstance(context).getCookie("www.nuomi.com");
            if (!TextUtils.isEmpty(nastoken) && nastoken.contains("STOKEN")) {
                synCookies(context, "www.nuomi.com",
                        "STOKEN=;path=/;max-age=0;domain=nuomi.com;HTTPOnly");
            }
        } catch (Exception e) {
            // Cookie errors are swallowed so that the stoken refresh and listener notifications
            // still happen.
            Log.i("account", "clear error");
        }

        // 更新stoken
        getStokenByTpl(account != null ? account.getBduss() : null, tpl,
                new GetStokenCallback() {

                    @Override
                    public void getStoken(String stoken, String tpl, int status) {
                        // Runs inside getStokenByTpl when logged out or when bduss or tpl is
                        // empty, otherwise when the SDK answers. The outer tpl is compared because
                        // the parameter shadows it, and 0 is STOKEN_SUCCESS. Unlike
                        // setStokenToAccount, any mismatch clears the stoken.
                        if (account != null) {
                            if (SapiAccountService.this.tpl != null && SapiAccountService.this.tpl.equals(tpl)
                                    && status == 0) {
                                account.setStoken(stoken);
                            } else {
                                account.setStoken("");
                            }

                            synCookies(context, "app.nuomi.com",
                                    "STOKEN=" + account.getStoken() + "; path=/;HTTPOnly");
                        }

                        // Login state is read again here, so it reflects the SDK at callback time.
                        // account() may load the session if nothing is cached.
                        if (isLogin()) {
                            synCookies(context, "http://www.nuomi.com", "BDUSS=" + account().getBduss() + "; path=/; domain=nuomi.com; HTTPOnly");
                            synCookies(context, "http://www.baidu.com", "BDUSS=" + account().getBduss() + "; path=/; domain=baidu.com; HTTPOnly");
                            // Pre-listeners hear of the change before the login listener, so they
                            // can prepare state it depends on.
                            for (AccountListener listener : preListeners) {
                                listener.onAccountChanged(SapiAccountService.this);
                            }

                            // notify login listener
                            if (loginListener != null) {
                                loginListener.onLoginSuccess(SapiAccountService.this);
                                // Cleared so that one login reports success only once.
                                loginListener = null;
                            }
                        } else {

                            // When logged out, empty BDUSS cookies overwrite both hosts.
                            synCookies(context, "http://www.nuomi.com", "BDUSS=; path=/; domain=nuomi.com; HTTPOnly");
                            synCookies(context, "http://www.baidu.com", "BDUSS=; path=/; domain=baidu.com; HTTPOnly");

                            for (AccountListener listener : preListeners) {
                                listener.onAccountChanged(SapiAccountService.this);
                            }
                            if (loginListener != null) {
                                // onLoginFailed does not clear the listener, so a later successful
                                // dispatch will still reach it.
                                loginListener.onLoginFailed(SapiAccountService.this);
                            }
                        }

                        // Ordinary listeners are always notified last, whether or not the user is
                        // logged in.
                        for (AccountListener listener : listeners) {
                            listener.onAccountChanged(SapiAccountService.this);
                        }
                    }
                });
    }

    /**
     * 返回应用当前使用的百度帐户系统环境, 子类可覆写
     *
     * @return 百度账户系统环境
     */
    protected Domain domain() {
        // Constructor hook for the account-system environment; DOMAIN_RD by default.
        return Domain.DOMAIN_RD;
    }

    @Override
    public void dynamicPwdLogin(DynamicPwdHandler handler,
                                String cellphone,
                                String captcha) {
        // Cancels any running flow first so that only one helper is active at a time.
        if (helper != null) {
            helper.cancelDynamicPwdLogin();
        }
        helper = new SapiAccountHelper(this, mapiService(), naDomain(), cellphone, captcha);
        // Starts the flow with this handler. writePass and the two cancel methods later act on the
        // same helper.
        helper.checkAccount(handler);
    }

    protected FastLoginFeature[] fastLoginSupport() {
        // Constructor hook listing the fast-login features; two are enabled by default.
        return new FastLoginFeature[]{FastLoginFeature.SINA_WEIBO_SSO, FastLoginFeature.TX_WEIXIN_SSO};
    }

    @Override
    public void getCaptchaResult(final CaptchaHandler handler) {
        // With no captcha key, the handler fails synchronously with ERROR_CODE_CALL_FORBID (-1)
        // and the SDK is not called.
        String captchaKey = SapiAccountManager.getInstance().getAccountService().getCaptchaKey();
        if (!TextUtils.isEmpty(captchaKey)) {
            SapiAccountManager.getInstance().getAccountService().getCaptcha(new SapiCallback<GetCaptchaResult>() {
                @Override
                public void onFailure(GetCaptchaResult result) {
                    // The failure is reported with the SDK result code as the detail.
                    handler.onFailed(result.getResultCode(), result.getResultMsg());
                    passEvent("pass_sdk_interface", "get_captcharesult_failed", ERROR_GET_CAPTCHARESULT_FAILED, result.getResultCode() + "");
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(GetCaptchaResult result) {
                    // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so
                    // the handler can receive null.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(result.captchaImage, 0, result.captchaImage.length);
                    handler.onSuccess(bitmap);
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            handler.onFailed(ERROR_CODE_CALL_FORBID, "CaptchaKey not exist.");
        }

    }

    @Override
    public void getDynamicPwd(final DynamicPwdCaptchaHandler handler, String cellphone, String captcha) {
        // Forwards phone and captcha with an empty extra-parameter map. Failures are reported with
        // errno "1104"; success and captcha requests are forwarded without details.
        SapiAccountManager.getInstance().getAccountService().getDynamicPwd(new GetDynamicPwdCallback() {
            @Override
            public void onFailure(GetDynamicPwdResult result) {
                handler.onFailed(result.getResultCode(), result.getResultMsg());
                passEvent("pass_sdk_interface", "get_dynamicpwd_failed", ERROR_GET_DYNAMICPWD_FAILED, result.getResultCode() + "");
            }

            @Override
            public void onSuccess(GetDynamicPwdResult result) {
                handler.onSuccess();
            }

            @Override
            public void onCaptchaRequired(GetDynamicPwdResult result) {
                handler.onCaptchaRequired();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        }, cellphone, captcha, new HashMap<String, String>());
    }

    public void getStokenByTpl(final String bduss, final String tplName, final GetStokenCallback callback) {
        // When logged out or given an empty bduss or tpl, the callback runs at once with an empty
        // stoken and status 2, and the SDK is not contacted.
        if (!isLogin() || TextUtils.isEmpty(bduss) || TextUtils.isEmpty(tplName)) {
            callback.getStoken("", tplName, GetStokenCallback.StokenBackSatatus.STOKEN_PASSSDK_ENV_PARAMS_ERROR.value);
        } else {
            // tpl list
            if (tplList == null) {
                // Rebuilds the list if it is null, otherwise empties it, so the request names
                // exactly one tpl.
                tplList = new ArrayList<String>();
            } else {
                tplList.clear();
            }
            tplList.add(tplName);
            SapiAccountManager
                    .getInstance()
                    .getAccountService()
                    .getTplStoken(
                            new GetTplStokenCallback() {
                                @Override
                                public void onFailure(GetTplStokenResult result) {
                                    // The caller is told first (status 1); the failure is then
                                    // reported with the SDK code, message and failureType.
                                    callback.getStoken("", tplName,
                                            GetStokenCallback.StokenBackSatatus.STOKEN_PASSSDK_CALLBACK_FAIL.value);
                                    if (result != null) {
                                        if (statisticsServiceWR != null) {
                                            StatisticsService service = statisticsServiceWR.get();
                                            if (service != null) {
                                                Map<String, Object> parms = new HashMap<String, Object>();
                                                parms.put("tpl", tplName);
                                                parms.put("pass_errorcode", result.getResultCode());
                                                parms.put("pass_errormsg", result.getResultMsg());
                                                parms.put("failureType", result.failureType);
                                                service.onEvent("apply_stoken_failed",
                                                        "nuomi_tpl_bduss_invliad_by_stoken", null, parms);
                                            }
                                        }
                                    }
                                }

                                public void onFinish() {
                                }

                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(GetTplStokenResult result) {
                                    try {
                                        // Result code 0 or 110000 with a non-null map counts as a
                                        // usable answer; anything else gives status 3.
                                        if (result != null
                                                && (result.getResultCode() == 0 || result.getResultCode() == 110000)
                                                && result.tplStokenMap != null) {
                                            // The stoken is looked up by the requested tpl. For
                                            // example, a map {"a":"s1"} with tplName "a" gives
                                            // getStoken("s1","a",0), while an absent or empty
                                            // entry gives "" with status 4.
                                            String stoken = result.tplStokenMap.get(tplName);
                                            if (TextUtils.isEmpty(stoken)) {
                                                callback.getStoken("", tplName,
                                                        GetStokenCallback.StokenBackSatatus.STOKEN_PASSSDK_CALLBACK_STOKEN_EMPTY_BY_TPL.value);
                                                if (statisticsServiceWR != null) {
                                                    StatisticsService service = statisticsServiceWR.get();
                                                    if (service != null) {
                                                        Map<String, Object> parms = new HashMap<String, Object>();
                                                        parms.put("failureType", result.failureType);
                                                        parms.put("tpl", tplName);
                                                        parms.put("pass_return_stoken", "empty");
                                                        service.onEvent("apply_stoken_failed",
                                                                "nuomi_tpl_bduss_invliad_by_stoken", null, parms);
                                                    }
                                                }
                                            } else {
                                                callback.getStoken(stoken, tplName,
                                                        GetStokenCallback.StokenBackSatatus.STOKEN_SUCCESS.value);
                                            }
                                        } else {
                                            callback.getStoken("", tplName,
                                                    GetStokenCallback.StokenBackSatatus.STOKEN_PASSSDK_CALLBACK_STOKEN_LIST_EMPTY.value);
                                            if (statisticsServiceWR != null) {
                                                StatisticsService service = statisticsServiceWR.get();
                                                if (service != null) {
                                                    Map<String, Object> parms = new HashMap<String, Object>();
                                                    parms.put("tpl", tplName);
                                                    if (result == null) {
                                                        parms.put("pass_return_response", "empty");
                                                    } else {
                                                        parms.put("pass_errorcode", result.getResultCode());
                                                        parms.put("pass_errormsg", result.getResultMsg());
                                                        parms.put("failureType",
                                                                result.failureType);
                                                    }
                                                    service.onEvent("apply_stoken_failed",
                                                            "nuomi_tpl_bduss_invliad_by_stoken",
                                                            null, parms);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any exception in the block above lands here, including
                                        // one thrown by the callback itself, so a callback that
                                        // throws is called a second time with status 5.
                                        callback.getStoken("", tplName,
                                                GetStokenCallback.StokenBackSatatus.STOKEN_PASSSDK_PARSE_EXCEPTOIN.value);
                                        if (statisticsServiceWR != null) {
                                            StatisticsService service = statisticsServiceWR.get();
                                            if (service != null) {
                                                Map<String, Object> parms = new HashMap<String, Object>();
                                                parms.put("tpl", tplName);
                                                if (result != null) {
                                                    parms.put("failureType", result.failureType);
                                                }
                                                parms.put("pass_sdk_response", "exception");
                                                service.onEvent("apply_stoken_failed",
                                                        "nuomi_tpl_bduss_invliad_by_stoken", null, parms);
                                            }
                                        }
                                    }
                                }
                            }, bduss, tplList);
        }
    }

    @Override
    public boolean isLogin() {
        // Delegates to the SDK on each call; nothing is cached.
        return SapiAccountManager.getInstance().isLogin();
    }

    @Override
    public void login(Context context, LoginListener loginListener) {
        // Uses the caller's context without FLAG_ACTIVITY_NEW_TASK. On Android that fails from a
        // non-Activity context, so pass an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme() + "://login"));
        context.startActivity(intent);
        if (loginListener == null || this.loginListener != loginListener) {
            this.loginListener = loginListener;
        }
    }

    @Override
    public void login(final LoginListener loginListener) {

        // Uses the stored context, so the new-task flag is set.
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme() + "://login"));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        if (loginListener == null || this.loginListener != loginListener) {
            this.loginListener = loginListener;
        }
    }

    protected LoginShareStrategy loginShareStrategy() {
        // Constructor hook for the initial login-share strategy; CHOICE by default.
        return LoginShareStrategy.CHOICE;
    }

    @Override
    public void logout() {
        // Clearing the listener first keeps logout from reporting a failed login. Nulling the
        // account means dispatch skips the in-place update and writes no STOKEN cookie.
        loginListener = null;
        account = null;
        SapiAccountManager.getInstance().logout();
        // Once the SDK is logged out, dispatch calls back synchronously with status 2. It writes
        // empty BDUSS cookies and notifies preListeners, then listeners.
        dispatchAccountChanged();
    }

    /**
     * 动态密码登录时需要使用 MApiService
     */
    protected abstract MApiService mapiService();

    /**
     * @return 返回子应用当前使用的NA环境
     */
    protected abstract String naDomain();

    @Override
    public void removeListener(AccountListener listener) {
        // Null is ignored; other listeners are removed by equals.
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public void removePreListener(AccountListener listener) {
        // Same as removeListener, for the pre-listener list.
        if (listener == null) {
            return;
        }
        preListeners.remove(listener);
    }

    protected String scheme() {
        return "bainuo";
    }

    /**
     * 仅登录时执行, mimeType可不传
     */
    @Override
    public void setPortrait(byte[] portrait, String mimeType, final PortraitListener listener) {
        // When logged out, nothing happens, and the listener is not called either.
        if (this.isLogin()) {
            if (TextUtils.isEmpty(mimeType)) {
                // An empty or null mime type defaults to image/jpeg.
                mimeType = "image/jpeg";
            }
            SapiAccountManager.getInstance().getAccountService().setPortrait(new SetPortraitCallback() {

                @Override
                public void onBdussExpired(SetPortraitResult result) {
                    // An expired bduss is reported like any other failure and logged with errno
                    // "1106".
                    if (listener != null) {
                        listener.onFailed(new PortraitResult(result.getResultCode(), result.getResultMsg()));
                    }
                    passEvent("pass_sdk_interface", "set_portrait_bduss_expired", ERROR_SET_PORTRAIT_BDUSS_EXPIRED, result.getResultCode() + "");
                }

                @Override
                public void onSuccess(SetPortraitResult result) {
                    // The account refresh is dispatched before the listener hears of success. Its
                    // stoken step may still be pending.
                    dispatchAccountChanged();
                    if (listener != null) {
                        listener.onSuccess(new PortraitResult(result.getResultCode(), result.getResultMsg()));
                    }
                }

                @Override
                public void onFailure(SetPortraitResult result) {
                    // Other SDK failures are logged with errno "1107" and the result code as the
                    // detail.
                    if (listener != null) {
                        listener.onFailed(new PortraitResult(result.getResultCode(), result.getResultMsg()));
                    }
                    passEvent("pass_sdk_interface", "set_portrait_failed", ERROR_SET_PORTRAIT_FAILED, result.getResultCode() + "");
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                }
            }, account().getBduss(), portrait, mimeType);
        }
    }

    public void setStatistics(StatisticsService service) {
        // Passing null wraps a null referent, which turns statistics reporting off.
        this.statisticsServiceWR = new WeakReference<StatisticsService>(service);
    }

    @Override
    public void signup(final LoginListener loginListener) {
        // Opens the scheme's signup link and stores the listener under the same rule as bdlogin.
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme() + "://signup"));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        if (loginListener == null || this.loginListener != loginListener) {
            this.loginListener = loginListener;
        }
    }

    /**
     * @return 是否使用联合登录
     */
    protected boolean uniteVerify() {
        // Passed to uniteVerify() in the constructor; true by default.
        return true;
    }

    /**
     * 保存成功时, 会发出AccountListener事件
     */
    @Override
    public void updateNuomiTel(String tel) {

        // The local variable shadows the field, and account() may load the session first.
        BDAccount account = account();
        if (account != null) {
            // Listeners are notified only when commit reports that the change was saved.
            boolean ret = account.edit().setNuomiTel(tel).commit();
            if (ret) {
                dispatchAccountChanged();
            }
        }

    }

    /**
     * 从passport更新手机号
     */
    @Override
    public void updatePassTel() {
        // Does nothing when logged out; otherwise it asks the SDK for user info with the current
        // bduss.
        if (isLogin()) {
            SapiAccountManager.getInstance().getAccountService().getUserInfo(new GetUserInfoCallback() {
                @Override
                public void onFailure(GetUserInfoResult result) {
                    if (result != null) {
                        // Result code -201 is logged under the network-failure label with no
                        // detail. Other codes log the SDK message under the system-error label.
                        if (result.getResultCode() == -201) {
                            passEvent("pass_sdk_interface", "get_userinfo_network_failed", ERROR_GET_USERINFO_NETWORK_FAILED, "");
                        } else {
                            passEvent("pass_sdk_interface", "get_userinfo_system_error", ERROR_GET_USERINFO_SYSTEM_ERROR, result.getResultMsg() + "");
                        }
                    }
                }

                @Override
                public void onSuccess(GetUserInfoResult result) {
                    // An empty secure mobile number leaves the account untouched.
                    String secureMobile = result.secureMobile;
                    if (!TextUtils.isEmpty(secureMobile)) {
                        // The same number is saved as both the pass and the nuomi phone, and
                        // dispatch runs only if the commit succeeds.
                        if (account() != null
                                && account().edit().setPassTel(secureMobile)
                                .setNuomiTel(secureMobile).commit()) {
                            dispatchAccountChanged();
                        }
                    }
                }

                @Override
                public void onBdussExpired(GetUserInfoResult result) {
                    // An expired bduss is logged with errno "1103"; the account is left as it is.
                    passEvent("pass_sdk_interface", "get_userinfo_bduss_invalid", ERROR_GET_USERINFO_BDUSS_INVALID, "");
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            }, account().getBduss());
        }
    }

    @Override
    public void web2NativeLogin(Web2NativeLoginCallback web2NativeLoginCallback) {
        // Passed straight to the SDK. Nothing here dispatches an account change after a
        // web-to-native login.
        SapiAccountManager.getInstance().getAccountService().web2NativeLogin(web2NativeLoginCallback);
    }

    @Override
    public void writePass(DynamicPwdHandler handler, String pwd) {
        // Calling this before dynamicPwdLogin, when no flow exists, throws IllegalStateException.
        if (helper == null) {
            throw new IllegalStateException("writePass() must be called after dynamicPwdLogin()!");
        }
        // Continues the helper's flow with the given handler and password.
        helper.writePass(handler, pwd);
    }

    /**
     * Receives the result of getStokenByTpl. The stoken is non-empty only when status is
     * STOKEN_SUCCESS, and tpl echoes the requested tplName.
     */
    public interface GetStokenCallback {

        /**
         * @param stoken {@link StokenBackSatatus STOKEN_SUCCESS}时返回的stoken
         * @param tpl    调用GetStokenByTpl时传入的的tplName值
         * @param status @link StokenBackSatatus
         */
        public void getStoken(String stoken, String tpl, int status);

        /**
         * Status values sent as plain ints through value. Callers compare either against value or,
         * as dispatchAccountChanged does, against the literal 0.
         */
        public enum StokenBackSatatus {
            STOKEN_SUCCESS(0), // 成功
            STOKEN_PASSSDK_CALLBACK_FAIL(1), // passsdk的callback返回faile，stoken异常
            STOKEN_PASSSDK_ENV_PARAMS_ERROR(2), //  参数错误 或者 账户信息为空
            STOKEN_PASSSDK_CALLBACK_STOKEN_LIST_EMPTY(3), // sdk callback中stoken列表为空
            STOKEN_PASSSDK_CALLBACK_STOKEN_EMPTY_BY_TPL(4), // 通过callback中stoken列表匹配不到Tpl对应的stoken
            STOKEN_PASSSDK_PARSE_EXCEPTOIN(5); // 解析passsdk的callback错误
            /**
             * Package-private, so callers outside this package cannot read it.
             */
            int value;

            StokenBackSatatus(int value) {
                this.value = value;
            }
        }
    }
}
