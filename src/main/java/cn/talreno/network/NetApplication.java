/*
 * Holds process-wide network settings as a singleton: host, port, keys, signing options, the
 * server URL set and a device id derived from MAC addresses. getInstance creates an instance
 * lazily. onCreate replaces the stored instance with the one the platform starts and applies a
 * saved locale. Other classes read these values through getters. RequestTask, for example, takes
 * host and port from here to complete relative URLs and adds token, equipment id and md5 to
 * request parameters.
 */
package cn.talreno.network;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import cn.talreno.network.config.ServerConfig;
import cn.talreno.network.provider.sign.SignAlgorithm;
import cn.talreno.network.provider.sign.SignOption;
import cn.talreno.network.util.Logger;
import cn.talreno.network.util.Sha1Util;
import cn.talreno.network.util.common.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 这个项目的Application
 * 
 */
public class NetApplication extends Application {


    // -----------------------
    // 自定义属性
    protected static NetApplication instance;
    protected boolean debugMode = false;
    protected boolean useHttps = false;

    /**
     * Default host and port. setHost and setPort replace them, and RequestTask reads both whenever
     * it turns a bare path into an absolute URL.
     */
    protected String host = "api3.example";
    protected int port = 80;
    protected String ossBucket = "demo-oss-release";
    private SignOption packageType = SignOption.packageOption;				//签名方式
    private SignAlgorithm signMethod = SignAlgorithm.hmacSha256;		//签名算法
    protected String appKey;										//应用ID
    private String language = "";									//语言设置
    private String privateKey = "";									//签名密钥
    String apiInfoUrl = "http://monitor.example/monitor/rest/app!getAPIInfo";//获取接口配置信息的地址
    String versionUrl = "http://monitor.example/monitor/version/getInterfaceVersion";//获取接口版本的地址

    String apiKey = "";
    String apiSecret = "";
    String protocol = "https";
    private String token;
    private String md5;

    /**
     * Server URL set stored by setConfig and returned by getConfig; it is null until setConfig is
     * called.
     */
    private ServerConfig config;

    String nickname = null;
    String accountName = null;

    /**
     * deviceId is what getEquipId returns, and it is copied from the cached SHA-1 value in
     * deviceHash, so the MAC enumeration runs again only while no hash has been built.
     */
    private String deviceId = null;					//客户端设备Id
    private String deviceHash = null;				//客户端设备MAC地址生成的Hash值
    private String extraInfo = null;
    // -----------------------
    private NetApplication() {

    }

    /**
     * Turns each byte into its unsigned value (a negative n becomes 256 + n, so -1 gives 255) and
     * appends it in hex without zero padding, so {0x0A, 0x01} gives "a1", the same as {0xA1}. A
     * null buffer yields an empty string.
     */
    private String toHex(byte buffer[]) {
        String s = "";
        for (int i = 0; buffer != null && i < buffer.length; i++) {
            int n;
            n = (int) buffer[i];
            if (n < 0)
                n = 256 + n;
            String hex = Integer.toHexString(n);
            s += hex;
        }
        return s;
    }

    /**
     * 获取Application实例，单例方式
     *
     * @return
     */
    public static NetApplication getInstance() {
        // Not synchronized. It returns the stored instance and creates one through the private
        // constructor only when none is stored yet; onCreate later overwrites the stored
        // reference.
        if (instance == null)
            instance = new NetApplication();
        return instance;
    }

    /**
     * 构建设备Id，设备唯一标示值
     * 取设备的MAC地址值为基础因子
     *
     * @return
     */
    private String buildDeviceHash() {
        try {
            // The interfaces are enumerated only while deviceHash is null, so later calls return
            // the cached value.
            if (deviceHash == null) {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                StringBuffer sb = new StringBuffer("");
                while (interfaces.hasMoreElements()) {
                    NetworkInterface network = interfaces.nextElement();
                    byte[] mac = network.getHardwareAddress();
                    // Interfaces that report no hardware address are skipped. Each address found
                    // adds its hex form plus a "-" separator, in enumeration order.
                    if (mac != null) {
                        String hex = toHex(mac);
                        sb.append(hex).append("-");
                    }
                }
                // The joined string is hashed with SHA-1 into hex, and the result is cached.
                String hash = Sha1Util.sha1Hex(sb.toString());
                deviceHash = hash;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return deviceHash;
    }


    /**
     * 获取链接协议
     *
     * @return
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * 设置链接端口
     *
     * @param port
     */
    public void setPort(int port) {
        this.port = port;
        Logger.logError("TAG", "设置连接端口:" + port);
    }


    public void setConfig(ServerConfig config2) {
        config = config2;
    }

    /**
     * 设置签名算法
     *
     * @param signMethod
     */
    public void setSignMethod(SignAlgorithm signMethod) {
        this.signMethod = signMethod;
    }


    /**
     * 设置AppKey的值
     *
     * @param key
     */
    public void setApiKey(String key) {
        this.apiKey = key;
    }


    /**
     * 获取地址配置信息
     *
     * @return
     */
    public ServerConfig getConfig() {
        return config;
    }

    /**
     * 设置Api秘钥值
     *
     * @param key
     */
    public void setApiSecret(String key) {
        this.apiSecret = key;
    }

    /**
     * 获取token值
     *
     * @return
     */
    public String getToken() {
        return token;
    }

    /**
     * 设置获取接口配置信息的地址
     *
     * @param url
     */
    public void setApiInfoUrl(String url) {
        this.apiInfoUrl = url;
    }

    /**
     * 获取APK的md5值
     *
     * @return
     */
    public String getMd5() {
        return md5;
    }


    /**
     * 设置获取接口当前版本号的地址
     *
     * @param url
     */
    public void setVersionUrl(String url) {
        this.versionUrl = url;
    }

    /**
     * 设置OssBucket的值
     *
     * @param bucket
     */
    public void setOssBucket(String bucket) {
        this.ossBucket = bucket;
    }

    /**
     * 获取AppKey
     *
     * @return
     */
    public String getApiKey() {
        return apiKey;
    }


    /**
     * 设置链接IP地址
     *
     * @param host
     */
    public void setHost(String host) {
        this.host = host;
        Logger.logError("TAG", "设置IP地址为:" + host);
    }

    /**
     * 获取APiSecret
     *
     * @return
     */
    public String getApiSecret() {
        return apiSecret;
    }


    /**
     * 设置调用接口的语言设置
     *
     * @param lan
     */
    public void setLanguage(String lan) {
        this.language = lan;
    }


    /**
     * 获取接口配置信息的地址
     *
     * @return
     */
    public String getApiInfoUrl() {
        return apiInfoUrl;
    }


    /**
     * 获取接口版本号的地址
     *
     * @return
     */
    public String getVersionUrl() {
        return versionUrl;
    }

    /**
     * 获取设备Id
     *
     * @return
     */
    public String getEquipId() {
        // Builds the id from the MAC-based hash the first time it is needed and keeps it in
        // deviceId for later calls.
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = buildDeviceHash();
        }
        return deviceId;
    }

    /**
     * 获取链接IP地址
     *
     * @return
     */
    public String getHost() {
        return host;
    }

    /**
     * 获取AppKey
     *
     * @return
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 获取端口
     *
     * @return
     */
    public int getPort() {
        return port;
    }


    /**
     * 获取签名方式
     *
     * @return
     */
    public SignOption getPackageType() {
        return packageType;
    }

    /**
     * 获取签名算法
     *
     * @return
     */
    public SignAlgorithm getSignMethod() {
        return signMethod;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces any instance that getInstance created earlier, so later callers get the
        // application the platform started.
        instance = this;

        // 设置语言
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the saved locale tag from the default shared preferences. An empty value leaves
        // the system locale unchanged.
        String local = sp.getString("set_locale", "");
        if (local != null && !local.equals("")) {
            Locale locale = null;
            // Order matters. "zh-TW" is tested before the general "zh" prefix, which would
            // otherwise map it to Locale.CHINA. Other tags with a hyphen keep only the part before
            // it, so "en-US" becomes new Locale("en"), and tags without a hyphen are used as the
            // language directly.
            if (local.equals("zh-TW"))
                locale = Locale.TRADITIONAL_CHINESE;
            else if (local.startsWith("zh"))
                locale = Locale.CHINA;
            else if (local.equals("pt-BR")) {
                locale = new Locale("pt", "BR");
            } else if (local.equals("bn-IN") || local.startsWith("bn"))
                locale = new Locale("bn", "IN");
            else if (local.contains("-")) {
                local = local.substring(0, local.indexOf('-'));
                locale = new Locale(local);
            } else {
                locale = new Locale(local);
            }
            // Sets the JVM default locale and pushes it into the base context's resource
            // configuration, so that resources resolve in that language from here on.
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Lowmemory call here
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 设置签名密钥
     *
     * @param key
     */
    public void setPrivateKey(String key) {
        this.privateKey = key;
    }

    /**
     * 获取签名密钥
     *
     * @return
     */
    public String getPrivateKey() {
        return privateKey;
    }

    /**
     * 获取语言设置
     * @return
     */
    public String getLanguage() {
        return language;
    }
}
