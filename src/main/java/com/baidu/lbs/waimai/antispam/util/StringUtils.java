/*
 * Static helpers that read device and app facts from Android APIs and check arguments. Lookups
 * that can fail return a fallback instead of throwing: "-1" for the Android ID and app label, 0
 * for screen dimensions and network type. The two require methods print the stack trace before
 * rethrowing.
 */
package com.baidu.lbs.waimai.antispam.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.List;

public class StringUtils {

  /**
   * Returns obj unchanged when it is non-null; for null it throws a NullPointerException whose
   * message is String.valueOf(message), so a null message becomes "null".
   */
  public static <T> T requireNonNull(T obj, Object message) {
    try {
      if (obj == null) throw new NullPointerException(String.valueOf(message));
    } catch (NullPointerException e) {
      e.printStackTrace();
      throw e;
    }
    return obj;
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public static String getSdkVersion() {
    return String.valueOf(Build.VERSION.SDK_INT);
  }

  public static String getAndroidId(Context context) {
    try {
      String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      // A null or empty ID is reported as "-1", the same value a failed lookup gives.
      return isEmpty(id) ? "-1" : id;
    } catch (Exception e) {
      return "-1";
    }
  }

  public static String getAppName(Context context) {
    try {
      return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    } catch (Exception e) {
      return "-1";
    }
  }

  public static String getScreenSize(Context context) {
    // Joined as width*height in pixels, for example "1080*1920"; failed reads give "0*0".
    return getScreenWidth(context) + "*" + getScreenHeight(context);
  }

  public static boolean isEmpty(String s) {
    return TextUtils.isEmpty(s);
  }

  public static boolean isNotEmpty(List<?> l) {
    return l != null && !l.isEmpty() && l.size() > 0;
  }

  public static int getScreenWidth(Context context) {
    int screenWidth = 0;
    try {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      screenWidth = metrics.widthPixels;
    } catch (Exception e) {
      // ignored
    }
    return screenWidth;
  }

  public static <T> T requireNotEmpty(T obj, Object message) {
    try {
      // The empty check only matches an empty String; other empty values, such as an empty list,
      // pass.
      if (obj == null || "".equals(obj)) {
        throw new NullPointerException(String.valueOf(message));
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
      throw e;
    }
    return obj;
  }

  public static int getScreenHeight(Context context) {
    int screenHeight = 0;
    try {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      screenHeight = metrics.heightPixels;
    } catch (Exception e) {
    }
    return screenHeight;
  }

  // 1 = mobile (also returned for a null context), 2 = Wi-Fi, 0 = none or error.
  public static int getNetworkType(Context context) {
    int netType = 0;
    if (context == null) return 1;
    try {
      ConnectivityManager connectMgr =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // Mobile is checked first, so when mobile and Wi-Fi are both up the result is 1.
      NetworkInfo info = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if (info != null) {
        NetworkInfo.State mobile = info.getState();
        if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
          netType = 1;
          return netType;
        }
      }
      info = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if (info != null) {
        NetworkInfo.State wifi = info.getState();
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
          netType = 2;
        }
      }
    } catch (Exception e) {
      // A null ConnectivityManager or any other error lands here and leaves the result at 0.
      e.printStackTrace();
    }
    return netType;
  }

}
