/*
 * Singleton entry point of the liveness flow. init checks the app key and secret, stores the
 * config and creates SdkHelper. It then copies the credentials into NetApplication, points its
 * monitor URLs at the chosen environment and starts an ApiInfoLoader with the caller's listener.
 * startLiveness keeps the face listener and result callback, checks that the signing method has
 * its key, and opens FaceStep1Activity. The getters expose those callbacks and the theme, and
 * clearCallbacks drops them. init has to run first, since SdkHelper reads the stored config's
 * context.
 */
package cn.talreno.esign.tsignlivenesssdk;

import android.app.Activity;
import android.content.Intent;

import cn.talreno.esign.tsignlivenesssdk.apiinfo.ApiInfoLoader;
import cn.talreno.esign.tsignlivenesssdk.bean.TESealConfig;
import cn.talreno.esign.tsignlivenesssdk.bean.theme.ThemeConfig;
import cn.talreno.esign.tsignlivenesssdk.callback.FaceListener;
import cn.talreno.esign.tsignlivenesssdk.callback.ResultCallback;
import cn.talreno.esign.tsignlivenesssdk.callback.ResultListener;
import cn.talreno.esign.tsignlivenesssdk.env.SealEnvironment;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;
import cn.talreno.esign.tsignlivenesssdk.view.Activity.Face.FaceStep1Activity;
import cn.talreno.network.NetApplication;
import cn.talreno.network.provider.sign.SignAlgorithm;
import cn.talreno.network.util.Logger;
import cn.talreno.network.util.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessSdk {

    private static LivenessSdk instance = null;
    private TESealConfig config;
    private SdkHelper helper;
    private ThemeConfig settings = ThemeConfig.createDefault();
    private FaceListener listener;
    private ResultCallback resultCallback;
    /**
     * RSA signing needs a private key and HMAC-SHA256 needs a secret; any other method passes
     * unchecked. A missing key is reported through resultCallback with code 10504, and false is
     * returned even when resultCallback is null.
     */
    private boolean validateSignConfig(ResultCallback resultCallback) {
        boolean isCheckPassed = true;
        if (NetApplication.getInstance().getSignMethod() == SignAlgorithm.rsa) {
            if (StringUtils.isEmpty(NetApplication.getInstance().getPrivateKey())) {
                isCheckPassed = false;
                if (resultCallback != null ) {
                    resultCallback.onFail(ErrorCodes.buildResult(10504, "使用" + SignAlgorithm.rsa.name() + "私钥签名时," +
                            "必须先配置私钥"));
                }
            }
        } else if (NetApplication.getInstance().getSignMethod() == SignAlgorithm.hmacSha256) {
            if (StringUtils.isEmpty(NetApplication.getInstance().getApiSecret())) {
                isCheckPassed = false;
                if(resultCallback != null ){
                    resultCallback.onFail(ErrorCodes.buildResult(10504, "使用" + SignAlgorithm.hmacSha256.name() + "加密时," +
                            "必须先配置project_secret"));
                }
            }
        }

        return isCheckPassed;
    }

    /**
     * The monitor service of an environment: the setting "esign.monitor-url.ENV" (a system
     * property) when given, otherwise the built-in address.
     */
    private static String monitorBase(SealEnvironment server, String defaultBase) {
        // For the test environment the property read is esign.monitor-url.test; when it is unset,
        // the given default is returned.
        return System.getProperty("esign.monitor-url." + server.name(), defaultBase);
    }

    /**
     * Each of the three known environments sets the same two paths under its own base. Null or any
     * other value only logs and returns false, leaving the URLs NetApplication already held.
     */
    private static boolean setServerEnvironment(SealEnvironment server) {
        boolean isSuccess = true;
        if (server == SealEnvironment.official) {
            String base = monitorBase(server, "http://itsm.example");
            NetApplication.getInstance().setApiInfoUrl(base + "/tgmonitor/rest/app!getAPIInfo");
            NetApplication.getInstance().setVersionUrl(base + "/tgmonitor/version/getInterfaceVersion");
        }else if(server == SealEnvironment.test){
            String base = monitorBase(server, "http://203.0.113.10:8080");
            NetApplication.getInstance().setApiInfoUrl(base + "/tgmonitor/rest/app!getAPIInfo");
            NetApplication.getInstance().setVersionUrl(base + "/tgmonitor/version/getInterfaceVersion");
        }else if(server == SealEnvironment.simulation){
            String base = monitorBase(server, "http://smlitsm.example:8080");
            NetApplication.getInstance().setApiInfoUrl(base + "/tgmonitor/rest/app!getAPIInfo");
            NetApplication.getInstance().setVersionUrl(base + "/tgmonitor/version/getInterfaceVersion");
        }else{
            Logger.info(LivenessSdk.class.getSimpleName(),"server的值是只能是0、1、2其中一个      0:正式服务器,   1:测试服务器,   2模拟服务器");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static LivenessSdk getInstance() {
        if (instance == null) {
            synchronized (LivenessSdk.class) {
                // The second null check under the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new LivenessSdk();
                }
            }
        }
        return instance;
    }

    public synchronized LivenessSdk init(TESealConfig config, ResultListener initListener) {

        if (config == null) {
            throw new IllegalArgumentException("配置信息不能为null");
        }
        // A missing key or secret is not thrown. initListener, when given, gets a JSON object with
        // only a msg field, and null is returned instead of the instance.
        if (StringUtils.isEmpty(config.getAppKey()) || StringUtils.isEmpty(config.getAppSecret())) {
            Logger.debug(LivenessSdk.class.getSimpleName(), "项目projectId和project_secret必填");
            if (initListener != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("msg", "项目projectId和project_secret必填");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                initListener.onError(jsonObject);
            }
            return null;
        } else {
            // Fields are written through getInstance(), so they land on the singleton whichever
            // object init was called on.
            LivenessSdk.getInstance().config = config;
            // Must follow the config assignment, because the first SdkHelper.getInstance() reads
            // the context from getConfig().
            LivenessSdk.getInstance().helper = SdkHelper.getInstance();
            Logger.debug("sdkdev", "TESeal初始化成功   project_id=" + config.getAppKey());
            NetApplication.getInstance().setApiKey(config.getAppKey());
            NetApplication.getInstance().setApiSecret(config.getAppSecret());
            // The returned flag is ignored, so an unknown environment does not stop the API info
            // load below.
            setServerEnvironment(config.getEnvironment());
            ApiInfoLoader apiInfoLoader = new ApiInfoLoader();
            apiInfoLoader.load(initListener);
            return LivenessSdk.instance;
        }
    }

    public TESealConfig getConfig() {
        return config;
    }

    public void startLiveness(Activity context, FaceListener listener, ResultCallback resultCallback) {
        // The callbacks are kept even when the check below fails, so the getters still return
        // them.
        this.listener = listener;
        this.resultCallback = resultCallback;
        if (validateSignConfig(resultCallback)) {
            Intent intent = new Intent(context, FaceStep1Activity.class);
            context.startActivity(intent);
        }
    }


    public void setSettings(ThemeConfig settings) {
        this.settings = settings;
    }

    /**
     * 设置签名方法和密钥
     */
    public boolean setSignMethod(SignAlgorithm signAlgorithm, String publicKey) {
        // Nothing changes unless both arguments are usable. The key is stored as the private key,
        // which validateSignConfig requires for RSA.
        if (signAlgorithm != null && !StringUtils.isEmpty(publicKey)) {
            NetApplication.getInstance().setSignMethod(signAlgorithm);
            NetApplication.getInstance().setPrivateKey(publicKey);
            return true;
        } else {
            return false;
        }
    }

    public FaceListener getFaceListener() {
        return listener;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    public ThemeConfig getSettings() {
        return settings;
    }

    public void clearCallbacks() {
        resultCallback = null;
        listener = null;
    }
}
