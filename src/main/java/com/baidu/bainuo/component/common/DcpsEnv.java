/*
 * Holds process-wide environment values for the component stack in static fields: the application,
 * the server environment, the app key, device and screen data, network type and feature switches.
 * init must run first, because it stores the Application that most lazy getters read, and it fills
 * several caches up front. Most getters compute a value once, cache it in a static field and
 * return the cache afterwards, while setters simply overwrite fields. The static fields carry no
 * locking, except enableHTTPS, which is volatile.
 */
package com.baidu.bainuo.component.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.bainuo.component.test.UnitTestOpen;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;

/**
 * dcps 环境参数工具类
 */
public class DcpsEnv implements NoProguard {

    private static final String VERSION_JS = "5.2.0";
    private static final String VERSION_SDK = "2.9.4";
    private static String appName;
    private static Application application;
    private static ConnectivityManager connManager;
    private static String cuid;
    private static String oldUUID;
    private static boolean checkPageRedirect = false;
    private static String deviceType;
    private static String channelID;
    private static String osInfo;
    private static int screenWidth;
    private static int screenHeight;
    private static EnvType envType;
    private static String appKey;
    private static String tsmcid;
    private static String userAgent;
    private static boolean enableWebpProxy;
    /**
     * Volatile and on by default; EnvType.getHost reads it to choose the https host.
     */
    private static volatile boolean enableHTTPS = true;

    public static String appName() {

        // While no application is set, an empty string is returned without caching, so a call
        // after init can still fill the cache; if the package lookup fails, null is returned and
        // the lookup repeats next time.
        if (null == appName) {
            try {
                if (null == application) {

                    return "";
                } else {
                    PackageManager pm = application.getPackageManager();
                    ApplicationInfo applicationInfo =
                            pm.getApplicationInfo(application.getPackageName(), 0);
                    appName = (String) pm.getApplicationLabel(applicationInfo);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

            }
        }

        return appName;
    }

    public static String channel() {
        // Reads the appName field directly instead of calling appName(), so it reflects whatever
        // was cached; for example, with no channel set and a cached name "Demo", the result is
        // "dcps:Demo".
        return TextUtils.isEmpty(channelID) ? "dcps:" + appName : channelID;
    }

    public static String cuid() {
        // A null value, including one stored through setCuid(null), is replaced by an empty string
        // and kept.
        if (null == cuid) {
            cuid = "";
        }

        return cuid;
    }

    public static String deviceType() {
        if (null == deviceType) {
            // Computed once; for example, maker "M" and model "X1" give "M X1".
            deviceType = Build.MANUFACTURER + " " + Build.MODEL;
        }

        return deviceType;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static Context getContext() {
        return application;
    }

    public static EnvType getEnvType() {
        return envType;
    }

    public static String getHost() {
        // Requires init to have set the environment type; the result may also come from the
        // dcps.host system property.
        return envType.getHost();
    }

    public static String getMetaValue(Context context, String metaKey) {
        // Returns null for null arguments, a missing meta-data bundle, an absent key or a failed
        // package lookup.
        if (context == null || metaKey == null) {
            return null;
        }
        String metaValue = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo != null ? appInfo.metaData : null;
            if (bundle != null) {
                metaValue = bundle.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaValue;
    }

    public static String getNetworkType() {

        if (application == null) {
            return "non";
        } else {
            // The connectivity manager is looked up once and reused; if it stays null, the call
            // below throws, the catch swallows it and the method ends with "non".
            if (connManager == null) {
                try {
                    connManager = (ConnectivityManager) application.getSystemService(Context
                            .CONNECTIVITY_SERVICE);
                } catch (Exception e) {
                    Log.w("env", "connectivity manager init fail", e);
                    connManager = null;
                }
            }
            try {
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Mobile subtypes are grouped into 2G, 3G and 4G labels; any subtype not
                        // listed reports "non".
                        switch (networkInfo.getSubtype()) {

                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                return "2G";

                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                return "3G";

                            case TelephonyManager.NETWORK_TYPE_LTE:
                            // The raw subtype value 16 is mapped to 4G together with LTE.
                            case 16:
                                return "4G";

                            default:
                                return "non";
                        }
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return "wifi";
                    }
                } else {
                    return "non";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "non";
    }

    public static String getPackageName() {
        // The fixed fallback name is used when no application is set or when
        // UnitTestOpen.isInUnitTest is true; otherwise the result is the application's own package
        // name.
        return application == null ? "com.nuomi" :
                (UnitTestOpen.isInUnitTest && application != null ? "com.nuomi" :
                        (application != null ? application.getPackageName() : "com.nuomi"));
    }

    public static int getResource(String name, String type) {
        Context context = getContext();
        // -1 means no context is available; when the context exists but the name is unknown,
        // getIdentifier returns 0 instead.
        int id = -1;
        if (context != null) {
            String packageName = context.getPackageName();
            id = context.getResources().getIdentifier(name, type, packageName);
        }
        return id;
    }


    public static void init(Application app, EnvType env, String appKey) {
        application = app;
        envType = env;
        DcpsEnv.appKey = appKey;

        // The debuggable manifest flag sets the log level to 2, and otherwise to
        // Integer.MAX_VALUE. isDebug derives its answer from this level, so changing Log.LEVEL
        // elsewhere also changes isDebug.
        if ((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.LEVEL = 2;
        } else {
            Log.LEVEL = Integer.MAX_VALUE;
        }

        // These calls warm the caches while the application is known; oldUUID thus captures the
        // cuid as set at this point, or an empty string if none was set yet.
        appName();
        versionName();
        initScreen();
        oldUUID();
    }

    @SuppressLint("NewApi")
    private static void initScreen() {

        // Skips the work once both dimensions are non-zero; it needs the application, so calling
        // screenWidth or screenHeight before init fails.
        if (screenWidth == 0 || screenHeight == 0) {
            WindowManager manager = (WindowManager) application.getSystemService(Context
                    .WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();

            // API level 13 and above use getSize; older levels fall back to the deprecated
            // getWidth and getHeight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point point = new Point();
                display.getSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else {
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
            }
        }
    }

    public static boolean isCheckPageRedirect() {
        return checkPageRedirect;
    }

    public static boolean isDebug() {
        // True only when init saw a debuggable app, or when Log.LEVEL was otherwise set below
        // Integer.MAX_VALUE.
        return Log.LEVEL < Integer.MAX_VALUE;
    }

    public static boolean isEnableWebpProxy() {
        return enableWebpProxy;
    }

    public static boolean isHttpsEnabled() {
        return enableHTTPS;
    }

    public static String jsVersion() {
        return VERSION_JS;
    }

    public static String oldUUID() {
        try {
            // The value is copied from cuid on the first call after init and then kept, so later
            // setCuid calls do not change it; before init the method returns an empty string
            // without caching.
            if (oldUUID == null) {
                if (application == null) {

                    return "";
                } else {
                    oldUUID = cuid();

                }
            }
        } catch (Exception e) {
            oldUUID = cuid();
        }

        return oldUUID;
    }

    public static String osInfo() {
        if (osInfo == null) {
            osInfo = "SDK" + Build.VERSION.SDK_INT;
        }
        return osInfo;
    }

    public static int screenHeight() {
        if (screenHeight == 0) {
            initScreen();
        }
        return screenHeight;
    }

    public static int screenWidth() {
        if (screenWidth == 0) {
            initScreen();
        }

        return screenWidth;
    }

    public static String sdkVersion() {
        return VERSION_SDK;
    }

    public static void setChannelID(String channelID) {

        DcpsEnv.channelID = channelID;
    }

    public static void setCheckPageRedirect(boolean checkPageRedirect) {
        DcpsEnv.checkPageRedirect = checkPageRedirect;
    }

    public static void setCuid(String cuid) {
        DcpsEnv.cuid = cuid;
    }

    public static void setEnableWebpProxy(boolean enable) {
        enableWebpProxy = enable;
    }

    public static void setHttpsEnabled(boolean enable) {
        enableHTTPS = enable;
    }

    public static void setTsmcid(String tsmcid) {
        DcpsEnv.tsmcid = tsmcid;
    }

    public static void setUserAgent(String userAgent) {
        DcpsEnv.userAgent = userAgent;
    }

    public static String tsmcid() {
        return tsmcid;
    }

    public static String userAgent() {
        // Falls back to a fixed agent name when none has been set; setUserAgent(null) brings that
        // default back on the next call.
        if (userAgent == null) {
            userAgent = "BDNuomiAppAndroid";
        }
        return userAgent;
    }

    public static String versionName() {
        // Cached after the first lookup. It needs the application from init, because only the
        // not-found case is caught, and that case leaves the value null so the lookup is retried.
        if (versionName == null) {
            try {
                PackageInfo packageInfo = application.getPackageManager().getPackageInfo
                        (application.getPackageName(), 16384);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    private static String versionName;


}
