/*
 * Holds the single PayModule, which both supplies account values and hands out the pay modules.
 * init must run before getInstance returns anything: it reads account fields from the query
 * parameters of a URI, creates the instance on the first call, registers a URL and response class
 * for each request class in a new DrApiModule, then sets up the HTTP proxy middleware and the KV
 * manager. Later init calls reuse the same instance and its pay modules, but they replace the
 * fields and the API module.
 */
package com.baidu.ecom.paymodule;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.ecom.paymodule.base.PreferenceManager;
import com.baidu.ecom.paymodule.net.ApiConfig;
import com.baidu.ecom.paymodule.net.ApiConfigProvider;
import com.baidu.ecom.paymodule.net.DrApiModule;
import com.baidu.ecom.paymodule.net.UrlBuilder;
import com.baidu.ecom.paymodule.net.UrlPreType;
import com.baidu.ecom.paymodule.quickpay.KuaiQianKVManager;
import com.baidu.ecom.paymodule.quickpay.QuickPayModule;
import com.baidu.ecom.paymodule.quickpay.bean.NuomiOpenShop;
import com.baidu.ecom.paymodule.quickpay.net.GetSettingsRequest;
import com.baidu.ecom.paymodule.quickpay.net.GetSettingsResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianBaseResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianGetCardRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianGetCardResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianGetDynNumRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianGetDynNumResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianPrePayRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianPrePayResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianQueryBindCardRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianQueryBindCardResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianQuerySupportPayRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianQuerySupportPayResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianSubmitRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianSubmitResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianUnBindCardInfoRequest;
import com.baidu.ecom.paymodule.unionpay.UnionPayModule;
import com.baidu.ecom.paymodule.unionpay.net.CheckUnionWidgetResponse;
import com.baidu.ecom.paymodule.unionpay.net.CheckUnionWidgetResultRequest;
import com.baidu.ecom.paymodule.unionpay.net.UnionNewRequest;
import com.baidu.ecom.paymodule.unionpay.net.UnionNewResponse;
import com.baidu.wolf.sdk.core.ModuleProvider;
import com.baidu.wolf.sdk.pubinter.httpproxy.CIBuilder;
import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpproxyModule;

/**
 * 钱包获取的入口类 可以通过这个类获取各种支付能力
 */
public class PayModule implements IAccountModule, IPayModule {

    /**
     * 初始化url中的参数: accountType : 账户类型 token : token userName : 用户名
     * uuid : 账户的uuid ucid : 子账户ID sessionId : sessionId
     * isDebug : 是否是debug模式 nuoMiOpenShop : NuomiOpenShop数据
     */
    private static final String ACCOUNT_TYPE = "accountType";
    private static final String TOKEN = "token";
    private static final String USER_NAME = "userName";
    private static final String UUID = "uuid";
    private static final String UCID = "ucid";
    private static final String SESSIONID = "sessionId";
    private static final String IS_DEBUG = "isDebug"; // 是否开发模式
    private static final String NUOMI_OPENSHOP = "nuoMiOpenShop";

    private Integer accountType;
    private String token;
    private String userName;
    private String uuid;
    private long ucid;

    private String sessionId;
    private String mode; // 环境模式，debug为"01"，否则为"00"
    private NuomiOpenShop nos;

    /**
     * Set only by init, so it stays null until the first init call.
     */
    private static PayModule instance;
    /**
     * A new API module is built on every init call, so a reference taken before a later init still
     * points to the earlier module.
     */
    private IApiModule apiModule;

    private IUnionPayModule unionPayModule;
    private IQuickPayModule quickPayModule;

    private Context context;

    /**
     * Keeps only the application context, not the context passed in. The union-pay and quick-pay
     * modules are created here once and live as long as the instance.
     */
    private PayModule(Context context) {
        this.context = context.getApplicationContext();
        unionPayModule = new UnionPayModule();
        quickPayModule = new QuickPayModule();

        // for preference
        PreferenceManager.init(context);
    }

    /**
     * Returns null until init has run once.
     */
    public static PayModule getInstance() {
        return instance;
    }

    /** 
     * 根据url初始化PayModule
     */
    public static void init(Context context, Uri data) {
        // A missing isDebug parameter means false. The flag goes to UrlBuilder before
        // initApiConfig builds any URL, and it also picks the mode below.
        boolean debugFlag = data.getBooleanQueryParameter(IS_DEBUG, false);
        UrlBuilder.setDebug(debugFlag);

        // Only the first call creates the instance; later calls update the same object.
        if (instance == null) {
            instance = new PayModule(context);
        }

        instance.userName = data.getQueryParameter(USER_NAME);
        instance.uuid = data.getQueryParameter(UUID);
        // The ucid parameter is required: Long.valueOf throws NumberFormatException when it is
        // absent or not a number. That exception stops init after the user name and uuid are set,
        // but before the API module and the middleware are set up.
        instance.ucid = Long.valueOf(data.getQueryParameter(UCID));
        instance.sessionId = data.getQueryParameter(SESSIONID);

        // accountType is stored only when it is all digits. For example, "3" becomes 3, while
        // "-1", "a1" or an absent value leave the previous value in place, which is null on the
        // first init.
        String accountType = data.getQueryParameter(ACCOUNT_TYPE);
        if (!TextUtils.isEmpty(accountType) && TextUtils.isDigitsOnly(accountType)) {
            instance.accountType = Integer.valueOf(accountType);
        }

        instance.token = data.getQueryParameter(TOKEN);
        instance.mode = debugFlag ? "01" : "00";
        // Like accountType, nos is replaced only when the parameter is non-empty, so a later init
        // without it keeps the earlier NuomiOpenShop.
        String openShop = data.getQueryParameter(NUOMI_OPENSHOP);
        if (!TextUtils.isEmpty(openShop)) {
            instance.nos = new NuomiOpenShop(openShop);
        }
        // initApiConfig fills the provider before it is handed to DrApiModule.
        ApiConfigProvider apiConfigProvider = new ApiConfigProvider();
        initApiConfig(apiConfigProvider);
        instance.apiModule = new DrApiModule(context, apiConfigProvider);

        // for middleware
        ModuleProvider moduleProvider = ModuleProvider.getInstance(context);
        // Builds the HTTP proxy configuration with the middleware's own filter chain and
        // initialises the proxy with it; this runs on every init call.
        IHttpproxyModule httpproxyModule = moduleProvider.getHttpProxyModule();
        CIBuilder builder = httpproxyModule.getBuilder(context);
        builder.setFilterChain(httpproxyModule.getHttpFilterChain());
        httpproxyModule.getHttpProxy().init(builder.build());

        // Runs last, after the API module and the HTTP proxy are in place.
        KuaiQianKVManager.getInstance().init();
    }

    /**
     * Registers ten routes. Each request class maps to an ApiConfig holding the built URL and the
     * class the response is parsed into. Nine URLs use the DRAPI prefix type, and
     * GetSettingsRequest alone uses EYE. The two union-pay entries use the two-argument
     * constructor, while every quick-pay and settings entry passes two extra false flags.
     */
    private static void initApiConfig(ApiConfigProvider apiConfigProvider) {
        apiConfigProvider.addConfig(UnionNewRequest.class,
                new ApiConfig(UrlBuilder.buildUrl(
                        "json/finance/v1/UnionPayService/addUnionWidgetPay",
                        UrlPreType.DRAPI, false), UnionNewResponse.class));

        apiConfigProvider.addConfig(CheckUnionWidgetResultRequest.class,
                new ApiConfig(UrlBuilder.buildUrl(
                        "json/finance/v1/UnionPayService/checkUnionWidgetResult",
                        UrlPreType.DRAPI, false), CheckUnionWidgetResponse.class));

        apiConfigProvider.addConfig(KuaiQianPrePayRequest.class,
                new ApiConfig(UrlBuilder.buildUrl(
                        "json/finance/v1/QuickPaySerivice/prePay",
                        UrlPreType.DRAPI, false), KuaiQianPrePayResponse.class, false, false));

        apiConfigProvider.addConfig(GetSettingsRequest.class,
                new ApiConfig(UrlBuilder.buildUrl(
                        "ConfigureService/getSettings",
                        UrlPreType.EYE, false), GetSettingsResponse.class, false, false));

        apiConfigProvider.addConfig(KuaiQianGetCardRequest.class,
                new ApiConfig(UrlBuilder.buildUrl(
                        "json/finance/v1/QuickPaySerivice/getCard",
                        UrlPreType.DRAPI, false), KuaiQianGetCardResponse.class, false, false));

        apiConfigProvider.addConfig(KuaiQianGetDynNumRequest.class,
                new ApiConfig(UrlBuilder.buildUrl(
                        "json/finance/v1/QuickPaySerivice/getDynNum",
                        UrlPreType.DRAPI, false), KuaiQianGetDynNumResponse.class, false, false));

        apiConfigProvider.addConfig(KuaiQianSubmitRequest.class,
                new ApiConfig(UrlBuilder.buildUrl(
                        "json/finance/v1/QuickPaySerivice/submitPay",
                        UrlPreType.DRAPI, false), KuaiQianSubmitResponse.class, false, false));

        // Unbinding has no response type of its own and is parsed as KuaiQianBaseResponse.
        apiConfigProvider.addConfig(KuaiQianUnBindCardInfoRequest.class,
                new ApiConfig(UrlBuilder.buildUrl(
                        "json/finance/v1/QuickPaySerivice/unBindCardInfo",
                        UrlPreType.DRAPI, false), KuaiQianBaseResponse.class, false, false));

        apiConfigProvider.addConfig(KuaiQianQuerySupportPayRequest.class,
                new ApiConfig(UrlBuilder.buildUrl(
                        "json/finance/v1/QuickPaySerivice/querySupportPayMethod",
                        UrlPreType.DRAPI, false), KuaiQianQuerySupportPayResponse.class, false, false));

        apiConfigProvider.addConfig(KuaiQianQueryBindCardRequest.class,
                new ApiConfig(UrlBuilder.buildUrl(
                        "json/finance/v1/QuickPaySerivice/queryBindCard",
                        UrlPreType.DRAPI, false), KuaiQianQueryBindCardResponse.class, false, false));
    }

    /**
     * PayModule implements IAccountModule itself, so this returns the same object.
     */
    public IAccountModule getAccountModule() {
        return this;
    }

    /**
     * This getter and the account getters below return the values set by the most recent init
     * call.
     */
    @Override
    public Integer getAccountType() {
        return accountType;
    }

    public IApiModule getApiModule() {
        return apiModule;
    }

    /**
     * Returns the application context obtained in the constructor, not the context given to init.
     */
    public Context getApplicationContext() {
        return context;
    }

    public String getMode() {
        return mode;
    }

    /** 用于获取NuomiOpenShop*/
    @Override
    public NuomiOpenShop getNuomiOpenShop() {
        // Null when no init call has carried a non-empty nuoMiOpenShop parameter.
        return nos;
    }

    @Override
    public IQuickPayModule getQuickPayModule() {
        return quickPayModule;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getUCID() {
        return ucid;
    }

    @Override
    public String getUUID() {
        return uuid;
    }

    @Override
    public IUnionPayModule getUnionPayModule() {
        return unionPayModule;
    }

    @Override
    public String getUserName() {
        return userName;
    }
}
