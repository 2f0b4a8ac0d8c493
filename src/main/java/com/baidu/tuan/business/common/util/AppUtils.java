/*
 * Wraps Android package-manager, telephony, intent and WebView calls behind static helpers that
 * work from the application object returned by BUApplication.getInstance2(), or from a passed
 * Context. Most lookups catch their own exceptions and fall back to an empty string, 0, null or
 * false instead of throwing. The signature helpers form a chain: getAppSignature asks for the
 * package's signing info, getSignatureHash hashes the first signature with DensityUtil2.hash, and
 * isDebugSignature and isSignatureValid compare that hash, ignoring case, against fixed strings.
 * buildInstallIntent first runs chmodExecutable on the file and then wraps it in a FileProvider
 * URI; installApk starts the resulting intent.
 */
package com.baidu.tuan.business.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.businesslib.app.AppDebugFlags;

import java.io.File;
import java.util.List;

public class AppUtils {
    private static int cachedVersionCode = -1;

    /**
     * Looks up this app's own package and returns its versionName, or an empty string when the
     * lookup throws or returns null; the class lock serializes concurrent callers.
     */
    public static String getVersionName() {
        synchronized (AppUtils.class) {
            String versionName = "";

            try {
                PackageInfo packageINfo = BUApplication.getInstance2()
                        .getPackageManager()
                        .getPackageInfo(BUApplication.getInstance2().getPackageName(),
                                PackageManager.GET_ACTIVITIES);

                if (null == packageINfo) {
                    return versionName;
                }

                versionName = packageINfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return versionName;
        }
    }

    /**
     * Reads an int from the application's manifest meta-data bundle. It returns 0 for a null
     * argument, a package lookup failure, a missing bundle or a missing key, because Bundle.getInt
     * defaults to 0.
     */
    public static int getMetaDataInt(Context context, String key) {
        int result = 0;
        if (context == null || key == null) {
            return result;
        }

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (ai != null) {
                bundle = ai.metaData;
            }
            if (bundle != null) {
                result = bundle.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return result;
    }

    /**
     * String counterpart of getMetaDataInt. Here null covers every failure case, including a key
     * that is absent or not stored as a string.
     */
    public static String getMetaDataString(Context context, String key) {
        String value = null;
        if (context == null || key == null) {
            return value;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (ai != null) {
                bundle = ai.metaData;
            }
            if (bundle != null) {
                value = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return value;
    }

    /**
     * On API 22 and later, scans the active subscriptions and keeps the first non-empty number,
     * then falls back to TelephonyManager.getLine1Number if none has one; on older releases
     * getLine1Number is the only source. The result may be empty or null, and exceptions from
     * these system calls are not caught here.
     */
    public static String getPhoneNumber() {
        String phoneNumber = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager mSubscriptionManager;
            mSubscriptionManager = (SubscriptionManager) BUApplication.getInstance2()
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            int slotCount = 0;
            if (mSubscriptionManager != null) {

                List<SubscriptionInfo> subInfoLists = mSubscriptionManager.getActiveSubscriptionInfoList();
                if (subInfoLists != null)
                    slotCount = subInfoLists.size();
                // The count check also keeps the loop away from a null list.
                if (slotCount > 0) {
                    for (SubscriptionInfo subscriptionInfo : subInfoLists) {
                        if (subscriptionInfo != null) {
                            // Each subscription overwrites phoneNumber, so an empty value survives
                            // only when no subscription has a number; the isEmpty check below then
                            // triggers the fallback.
                            phoneNumber = subscriptionInfo.getNumber();
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                break;
                            }
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(phoneNumber)) {
                TelephonyManager telephonyManager = (TelephonyManager) BUApplication.getInstance2()
                        .getSystemService(Context.TELEPHONY_SERVICE);

                phoneNumber = telephonyManager.getLine1Number();
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) BUApplication.getInstance2()
                    .getSystemService(Context.TELEPHONY_SERVICE);

            phoneNumber = telephonyManager.getLine1Number();
        }
        LogUtil2.log("AppUtil", "getPhoneNum is " + phoneNumber);
        return phoneNumber;
    }

    /**
     * Installation is judged by whether getPackageInfo throws; any exception, not only an
     * unknown-package error, counts as not installed.
     */
    public static boolean isPackageInstalled(String packageName) {
        boolean result = false;
        if (TextUtils.isEmpty(packageName)) {
            return result;
        }

        PackageManager pm = BUApplication.getInstance2().getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            result = true;
        } catch (Exception ignored) {

        }

        return result;
    }

    /**
     * First targets the stock browser component explicitly. If that start fails, for example
     * because the component is absent, it retries with an implicit VIEW intent so the system picks
     * a handler. NEW_TASK is set because the start comes from the application context rather than
     * an Activity. A second failure is only printed.
     */
    public static void openInBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");

        try {
            BUApplication.getInstance2().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                BUApplication.getInstance2().startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns null for an empty path. The authority is the package name plus ".fileprovider" and
     * must match a provider declared in the manifest, or getUriForFile throws. The read-permission
     * flag lets the receiving installer open the content URI. The chmod result is ignored.
     */
    public static Intent buildInstallIntent(String path) {
        Intent intent = null;
        if (!TextUtils.isEmpty(path)) {
            chmodExecutable(path);
            Uri uri = FileProvider.getUriForFile(BUApplication.getInstance2(), BUApplication.getInstance2().getPackageName() + ".fileprovider", new File(path));

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * Does nothing for an empty path. Exceptions from startActivity reach the caller.
     */
    public static void installApk(String path) {
        Intent intent = buildInstallIntent(path);
        if (null != intent) {
            BUApplication.getInstance2().startActivity(intent);
        }
    }

    /**
     * Runs "chmod 774 <path>" through Runtime.exec and blocks until it exits. It returns true for
     * an empty path or exit code 0, and false for a non-zero exit or any exception.
     */
    public static boolean chmodExecutable(final String binFile) {
        boolean success = true;
        if (!TextUtils.isEmpty(binFile)) {
            try {
                String command = "chmod 774 " + binFile;
                Runtime runtime = Runtime.getRuntime();
                Process proc = runtime.exec(command);
                if (proc.waitFor() != 0) {
                    success = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    /**
     * Same lookup as getVersionName, but without the lock; it returns 0 on failure.
     */
    public static int getVersionCode() {
        int result = 0;
        try {
            PackageInfo packinfo = BUApplication.getInstance2()
                    .getPackageManager()
                    .getPackageInfo(BUApplication.getInstance2().getPackageName(),
                            PackageManager.GET_ACTIVITIES);

            if (packinfo != null) {
                result = packinfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests GET_SIGNATURES so that packageInfo.signatures is filled in; it returns an empty
     * string if either the lookup or the hashing fails.
     */
    public static String getAppSignature() {
        String signature = "";
        try {
            PackageInfo packageInfo = BUApplication.getInstance2().getPackageManager().getPackageInfo(
                    BUApplication.getInstance2().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            signature = getSignatureHash(packageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * Only signatures[0] is hashed. A null or empty array yields "", and a null pi throws inside
     * the try, so it also yields "".
     */
    private static String getSignatureHash(PackageInfo pi) {
        String result = "";
        try {
            final Signature[] signatures = pi.signatures;
            if (signatures != null && signatures.length > 0) {
                result = DensityUtil2.hash(signatures[0].toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True only for a non-empty hash equal, ignoring case, to the first of the two fixed strings
     * that isSignatureValid accepts.
     */
    public static boolean isDebugSignature() {
        String signature = getAppSignature();
        return !TextUtils.isEmpty(signature) && signature.equalsIgnoreCase("59215ee95c063ff2c56226581a62130a");
    }

    /**
     * The check runs only when DebugFlags.isReleaseBuild() is true and AppDebugFlags.isDebug() is
     * false; in every other case the result is true. In that branch the hash must be non-empty and
     * must match one of the two fixed strings, ignoring case.
     */
    public static boolean isSignatureValid() {
        boolean result = true;
        // 校验应用签名证书
        if (DebugFlags.isReleaseBuild() && !AppDebugFlags.isDebug()) {
            String signature = getAppSignature();
            if (TextUtils.isEmpty(signature) || (!signature.equalsIgnoreCase("59215ee95c063ff2c56226581a62130a") && !signature.equalsIgnoreCase("20D4E897CBB1F4E0D452F4D0D422A78C"))) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Appends a fixed token to the WebView's current user agent. Each call appends again, so two
     * calls on the same WebView repeat the token.
     */
    public static void appendUserAgent(WebView webView) {
        if (null != webView) {
            String ua = webView.getSettings().getUserAgentString();
            webView.getSettings().setUserAgentString(ua + " BaiduNuomiMerchantAndroid");
        }
    }
}
