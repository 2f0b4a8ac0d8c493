/*
 * Reads device, app and storage facts on Android, plus a few view and keyboard helpers. Several
 * getters cache into static fields on their first call. setVersionInfo fills the package name,
 * version code and version name together, and setScreenSize fills both screen dimensions. The SD
 * path and system version are cached on their own. getSoftwareUUID builds its id from getDeviceID,
 * which hashes telephony and ANDROID_ID values through toMd5 and toHexString. The cached statics
 * are plain fields with no locking.
 */
package com.baidu.blink.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 移动设备信息读取类
 */
public class MobileUtil {

    private static final String TAG = "MobileUtil";
    /**
     * 该手机的IMEI码
     */
    private static String imei = null;
    /**
     * 该手机所用系统的版本
     */
    private static String systemVersion = null;
    /**
     * 应用程序的包名
     */
    private static String packageName = null;
    /**
     * 应用程序的版本号
     */
    private static int versionCode = 0;
    /**
     * 应用程序的版本号名字
     */
    private static String versionName = null;
    /**
     * 当前屏幕以像素为单位的宽度
     */
    private static int screenWidthIntPx = 0;
    /**
     * 当前屏幕以像素为单位的高度
     */
    private static int screenHeightIntPx = 0;
    /**
     * 短信中心
     */
    private static List<String> smsList;

    public static final String SMS_URI_INBOX = "content://sms/inbox";
    
    // 默认20M
    public static int dataSize = 20 * 1024 * 1024;
    /**
     * 手机的SD卡路径
     */
    private static String sdCardPath = null;

    /**
     * Fills a new DisplayMetrics on every call and keeps no cache, unlike the screen-size getters.
     */
    public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        return dm;
    }

    /**
     * Returns 32 lowercase hex chars, the MD5 of the device id, then ANDROID_ID, then the line-1
     * number in that order. The number is only included when the device id is fifteen zeros.
     * Without a telephony service both telephony parts stay empty.
     */
    private static String getDeviceID(Context cx) {
        String imei = "";
        String numer = "";

        final TelephonyManager tm = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Appending to "" turns a null device id into the text "null" rather than throwing,
            // and ANDROID_ID is appended the same way.
            imei += tm.getDeviceId(); // 取出IMEI
            // 序列号（sim卡提供设备上）在sim卡上，有的imei为000000是渠道商后期改过的
            if ("000000000000000".equals(imei)) {
                numer += tm.getLine1Number();
            } else {
                numer = "";
            }
        }
        imei += Settings.Secure.getString(cx.getContentResolver(), Settings.Secure.ANDROID_ID); // 序列号（同样是唯一的）安卓系统自带的
        return toMd5((imei + numer).getBytes(), false);
    }

    /**
     * 获取设备的imei号
     *
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        // Returns "" when JudgementUtil.isNull rejects the device id; otherwise it returns the raw
        // id.
        String result = "";
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (!JudgementUtil.isNull(mTelephonyMgr.getDeviceId())) {
            result = mTelephonyMgr.getDeviceId();
        }
        return result;
    }

    /**
     * 获取手机厂商名称
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取手机所有信息
     */
    public static String getMobileInfo() {
        // Each declared Build field becomes one "name=value" line. The try encloses the whole
        // loop, so the first field that throws (for example a null value's toString) ends the
        // listing, and the lines gathered so far are returned.
        StringBuffer sb = new StringBuffer();
        // 利用反射获取手机的所有属性
        try {
            Field[] fields = android.os.Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                sb.append(name + "=" + value);
                sb.append("\n");
            }
        } catch (Exception e) {
            BlkLogUtil.i(TAG, e.toString());
        }
        return sb.toString();
    }

    /**
     * 获取App的包名
     */
    public static String getPackageName(Context context) {
        // A null packageName means version data is not loaded; setVersionInfo fills it together
        // with the version code and name.
        if (packageName == null) {
            setVersionInfo(context);
        }
        return packageName;
    }

    public static String getProductType() {
        return Build.MODEL;
    }

    /**
     * 获取当前屏幕高度(以像素为单位)
     */
    public static int getScreenHeightIntPx(Context context) {
        // Zero means not yet read. The cached pair is not refreshed on rotation unless
        // setScreenSize is called again.
        if (screenHeightIntPx == 0) {
            setScreenSize(context);
        }
        return screenHeightIntPx;
    }

    /**
     * 获取当前屏幕宽度(以像素为单位)
     */
    public static int getScreenWidthIntPx(Context context) {
        if (screenWidthIntPx == 0) {
            setScreenSize(context);
        }
        return screenWidthIntPx;
    }

    /**
     * 获取SD卡的绝对路径
     */
    public static String getSdCardPath() {
        // Cached after the first lookup. A trailing separator is added so file names can be
        // appended directly, e.g. "/sdcard" becomes "/sdcard/".
        if (sdCardPath == null || "".equals(sdCardPath)) {
            sdCardPath = Environment.getExternalStorageDirectory().getPath();
            if (!sdCardPath.substring(sdCardPath.length() - 1).equals(File.separator)) {
                sdCardPath += File.separator;
            }
        }
        return sdCardPath;
    }

    /**
     * 获取手机短信中心号码
     *
     * @param activity
     * @return
     */
    public static String getSmsCenterNum(Activity activity) {
        String defaultNum = "13800100500";
        // Rows come newest first ("date desc") and are appended to the shared static smsList. The
        // list's first entry is returned, and defaultNum only when that list is empty.
        Cursor cursor = activity.managedQuery(Uri.parse(SMS_URI_INBOX),
                new String[]{"service_center"}, null, null, "date desc");
        if (smsList == null) {
            smsList = new ArrayList<String>();
        }
        if (cursor != null) {
            int colnum = cursor.getColumnIndex("service_center");
            while (cursor.moveToNext()) {
                smsList.add(cursor.getString(colnum));
            }
            // The cursor came from managedQuery, so it is detached from the activity's management
            // before being closed.
            activity.stopManagingCursor(cursor);
            cursor.close();
        }
        if (smsList != null && smsList.size() > 0) {
            return smsList.get(0);
        }
        return defaultNum;
    }

    /**
     * 获取序列号 这里规则是选取设备ID的一些字符 组合成一个新的UUID
     * @param oContext
     * @return
     */
    public static String getSoftwareUUID(Context oContext) {
        String imei = getDeviceID(oContext);
        StringBuffer buf = new StringBuffer();

        // getDeviceID returns 32 hex chars, so sep is the value of the third char, 0 to 15.
        int sep = Integer.parseInt(Character.toString(imei.charAt(2)), 16);

        // Result layout: "HI", the first 16 hash chars, 4 picked chars, then the last 16 chars,
        // giving 38 chars in all.
        buf.append("HI");
        buf.append(imei.substring(0, imei.length() / 2));
        // Picks chars at (sep + 1 + 8i) mod 32; e.g. sep = 5 picks indexes 6, 14, 22 and 30.
        for (int i = 0; i < 4; i++) {
            buf.append(imei.charAt((sep + i * 8 + 1) % imei.length()));
        }
        buf.append(imei.substring(imei.length() / 2));
        imei = buf.toString().toUpperCase();
        BlkLogUtil.w("MobileUtil", "imei:" + imei);
        return imei;
    }

    /**
     * 获取字符串的应用版本号
     */
    public static String getStringVersionCode(Context context) {
        // Inserts a dot before the last digit, then another before the last three chars. For
        // example, 123 gives "12.3" then "1.2.3", and 1045 gives "10.4.5". Codes with fewer than
        // three digits do not give this a.b.c shape.
        int versionCode = getVersionCode(context);
        StringBuffer sb = new StringBuffer(String.valueOf(versionCode));
        sb.insert(sb.length() - 1, ".");
        sb.insert(sb.length() - 3, ".");
        return sb.toString();
    }

    /**
     * 获取Android系统的SDK号
     */
    public static int getSystemSdk() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取Android系统的版本
     */
    public static String getSystemVersion() {
        if (systemVersion == null) {
            systemVersion = Build.VERSION.RELEASE;
        }
        return systemVersion;
    }

    /**
     * 获取应用程序的版本号
     */
    public static int getVersionCode(Context context) {
        // Zero is the unloaded marker, so an app whose real version code is 0 queries
        // PackageManager again on every call.
        if (versionCode == 0) {
            setVersionInfo(context);
        }
        return versionCode;
    }

    /**
     * 获取应用程序的版本信息
     */
    public static String getVersionInfo(Context context) {
        // Not cached: this queries PackageManager each time and returns the fallback text when the
        // lookup throws.
        String verName = null;
        try {
            verName = context.getPackageManager().getPackageInfo(context
                    .getPackageName(), 0).versionName;
        } catch (Exception e) {
            BlkLogUtil.i(TAG, e.toString());
            verName = "版本号未知";
        }
        return verName;
    }

    /**
     * 获取应用程序的版本名
     */
    public static String getVersionName(Context context) {
        if (versionName == null) {
            setVersionInfo(context);
        }
        return versionName;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when some view has focus, since the window token is taken from that view.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * 判断SD卡是否有效
     */
    public static boolean isSDCardExists() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断手机SD卡存储空间是否已被使用完
     */
    public static boolean isSDCardFull() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs fs = new StatFs(path);
            // Free bytes are block size times available blocks, computed in long. For example,
            // 4096-byte blocks with 4000 free give 16,384,000 bytes, which is below the default
            // dataSize of 20,971,520, so the method reports true. An unmounted card reports false.
            long size = fs.getBlockSize();
            long availaBlock = fs.getAvailableBlocks();
            return (dataSize > (size * availaBlock)) ? true : false;
        }
        return false;
    }

    public static boolean isSDCardRealFull(int subSize) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs fs = new StatFs(path);
            long size = fs.getBlockSize();
            long availaBlock = fs.getAvailableBlocks();
            // Same test as isSDCardFull, but against a caller-given byte threshold instead of
            // dataSize.
            return (subSize > (size * availaBlock)) ? true : false;
        }
        return false;
    }

    /**
     * 读取用户方向模式设置
     */
    public static boolean isUserOrientationMode(Context oContext) {
        // Reads from the private "setting" file (mode 0); a missing key counts as true.
        SharedPreferences preferences = oContext.getSharedPreferences("setting", 0);
        boolean rs = preferences.getBoolean("is_user_orientation_mode", true);
        return rs;
    }

    /**
     * 预先测量视图尺寸
     *
     * @param view
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Views without layout params are measured as fill width and wrap height.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED mode with size 0, combined with the child's requested
        // width.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int heightSpec;
        // Only a positive fixed height is measured exactly. MATCH_PARENT, WRAP_CONTENT and 0
        // become UNSPECIFIED, so the view reports its natural height.
        if (height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(height,
                    View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        // After this call, getMeasuredWidth and getMeasuredHeight hold the result, even before
        // layout.
        view.measure(widthSpec, heightSpec);
    }

    /**
     * 设置当前屏幕尺寸
     */
    public static void setScreenSize(Context context) {
        // Overwrites both cached dimensions with the default display's current size in pixels.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        screenWidthIntPx = d.getWidth();
        screenHeightIntPx = d.getHeight();
    }

    /**
     * 获取应用程序的版本信息
     */
    public static void setVersionInfo(Context context) {
        // packageName is set before the lookup, so it is filled even when getPackageInfo throws.
        // In that case the version code and name keep their old values, 0 and null on first use,
        // and their getters retry on the next call.
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each byte as two hex digits followed by separator, including after the last byte.
     * Masking with 0xFF reads the byte as unsigned, so -1 gives "ff" rather than "ffffffff".
     * Values below 16 get a leading zero, e.g. 10 gives "0a".
     */
    private static String toHexString(byte[] source, String separator,
                                      boolean capitalize) {
        StringBuilder hexString = new StringBuilder();
        for (byte aSource : source) {
            String appendString = Integer
                    .toHexString(0xFF & aSource);
            if (capitalize) {
                appendString = appendString.toUpperCase();
            }
            if (appendString.length() == 1) {
                hexString.append("0");
            }
            hexString.append(appendString).append(separator);
        }
        return hexString.toString();
    }

    /**
     * Returns the 16-byte MD5 as 32 hex chars with no separator. A missing MD5 provider surfaces
     * as an unchecked RuntimeException.
     */
    public static String toMd5(byte[] source, boolean capitalize) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(source);
            return toHexString(md.digest(), "", capitalize);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

}
