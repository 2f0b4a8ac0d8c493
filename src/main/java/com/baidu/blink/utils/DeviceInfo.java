/*
 * Gathers device and network facts through one shared instance, created on the first getInstance()
 * call. getDeviceId() tries three sources in turn: the telephony device id, then the Wi-Fi MAC
 * address, then a random id generated once and kept in a file named imei. Each later source is
 * used only when the earlier one fails isValidID(). The network helpers query ConnectivityManager,
 * and the screen size is whatever setScreenSize() last stored.
 */
package com.baidu.blink.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class DeviceInfo {

    private String deviceId;
    private int screenW;
    private int screenH;
    private String macAddress;
    private int networkState;

    public static final int NETWORK_TYPE_WIFI = 0;
    public static final int NETWORK_TYPE_MOBILE = 1;
    private static final String TAG = "DeviceInfo";

    private static DeviceInfo instance = null;

    /**
     * getBlockSize() returns an int but availableBlocks is a long, so the product is computed in
     * long and cannot overflow int on large cards.
     */
    public static long freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long availableBlocks = stat.getAvailableBlocks();
        return stat.getBlockSize() * availableBlocks;
    }

    /**
     * Prefers the external storage root when asked and when it is non-empty, falls back to the
     * app's internal files directory, and returns null only when neither is available.
     */
    private String getAppPath(boolean issdcard, Context context) {
        String str = "";
        if (issdcard) {
            str = getSDPath();
            if (!Tools.isEmpty(str)) {
                return str;
            }
        }
        if (context != null) {
            str = context.getFilesDir().getPath();
            return str;
        }
        return null;
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    private String getLocalRandomString(Context context) {
        String str = "";
        String appPath = getAppPath(true, context);
        File idFile = (appPath != null && appPath.equals(getSDPath()))
                ? new File(appPath, "imei") : new File(appPath + "imei");
        // The first call creates the file and stores a freshly generated id; later calls read it
        // back, so the id stays the same across launches.
        if (!idFile.exists()) {
            try {
                idFile.createNewFile();
                str = getRandom();
                FileOutputStream s = new FileOutputStream(idFile);
                s.write(str.getBytes("utf-8"));
                s.close();
            } catch (IOException e) {
                // On an I/O failure the error is logged and the method returns whatever str holds:
                // the empty string, or a generated id that was not saved.
                BlkLogUtil.e(TAG, e.toString());
            }
        } else {
            str = "";
            try {
                FileInputStream in = new FileInputStream(idFile);
                // A single read of at most 33 bytes is made and the result trimmed, so a longer
                // file is cut short.
                byte[] arr = new byte[33];
                int num = in.read(arr);
                // an empty file yields -1
                if (num > 0) {
                    str = new String(arr, 0, num, "utf-8");
                    str = str.trim();
                }
                in.close();
            } catch (FileNotFoundException e) {
                BlkLogUtil.e(TAG, e.toString());
            } catch (IOException e) {
                BlkLogUtil.e(TAG, e.toString());
            }
        }
        return str;
    }

    private String getRandom() {
        String symbols = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuffer alphabet = new StringBuffer(symbols);
        StringBuffer letters = new StringBuffer();
        int i = 0;

        Random random = new Random();
        int alphabetSize = alphabet.length();
        // Thirty-two characters drawn from the 36 symbols are appended to the current epoch
        // milliseconds, hashed by Tools.getMD5 and lowercased, then prefixed with "r".
        for (int idx = 0; idx < 32; idx++) {
            i = random.nextInt(alphabetSize);
            letters.append(alphabet.charAt(i));
        }
        return "r" + Tools.getMD5(System.currentTimeMillis() + letters.toString()).toLowerCase();
    }

    public static boolean hasSdCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static boolean isC2DMSupported() {
        return Build.VERSION.SDK_INT >= 8;
    }

    public static boolean isPushSupported() {
        return Build.VERSION.SDK_INT >= 8;
    }

    /**
     * Rejects null, anything shorter than 10 characters, and strings made only of '0' and ':',
     * such as 00:00:00:00:00:00; any other character anywhere makes the id valid.
     */
    private boolean isValidID(String id) {
        boolean bool = false;

        if (id == null) {
            return false;
        }
        if (id.length() < 10) {
            return false;
        }

        int i = 0;
        while (i < id.length()) {
            char c = id.charAt(i);
            if ((c != '0') && (c != ':')) {
                bool = true;
                break;
            }
            i++;
        }

        return bool;
    }

    public String getDeviceId(Context context) {
        String str;
        TelephonyManager instance = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (instance != null) {
            // Both str and the deviceId field take the telephony id, and a failed check below
            // blanks both before the MAC fallback.
            str = deviceId = instance.getDeviceId();
        } else {
            str = "";
        }
        if (!this.isValidID(deviceId)) {
            str = "";
            deviceId = "";
            WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));

            if (wifiManager != null) {
                // Any exception while reading the connection info counts as having no MAC address,
                // which sends control on to the stored random id.
                try {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        str = macAddress = wifiInfo.getMacAddress();
                    }
                } catch (Exception e) {
                    macAddress = "";
                    str = "";
                }
            } else {
                macAddress = "";
            }
            if (!this.isValidID(macAddress)) {
                str = "";
                macAddress = "";
                str = this.getLocalRandomString(context);
            }
        }

        return str;
    }

    public String getIMEInfo() {
        return Build.MODEL;
    }

    public int getNetworkState(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService("connectivity");
            // Queries type 1, ConnectivityManager.TYPE_WIFI; by operator precedence the test is
            // null || (not CONNECTED && not CONNECTING). Wi-Fi is therefore reported while
            // connected or connecting, and every other case, including no network at all, counts
            // as mobile.
            NetworkInfo networkInfo = manager.getNetworkInfo(1);
            if ((networkInfo == null) || (networkInfo.getState() != NetworkInfo.State.CONNECTED)
                    && (networkInfo.getState() != NetworkInfo.State.CONNECTING)) {
                networkState = NETWORK_TYPE_MOBILE;
            } else {
                networkState = NETWORK_TYPE_WIFI;
            }
        }
        // With a null context the last computed state is returned; before any computation that is
        // 0, NETWORK_TYPE_WIFI.
        return networkState;
    }

    public String getOperatorName(Context context) {
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            String str = telephonyManager.getSimOperator();
            // Maps SIM operator code prefixes to the operator names returned; an empty code gives
            // "unkown", and any other code or a null context gives the empty string.
            if (Tools.isEmpty(str)) {
                return "unkown";
            } else if ((str.startsWith("46000")) || (str.startsWith("46002"))) {
                return "移动";
            } else if (str.startsWith("46001")) {
                return "联通";
            } else {
                if (str.startsWith("46003")) {
                    return "电信";
                }
            }
        }
        return "";
    }

    public String getSDKVersion() {
        return Build.VERSION.SDK;
    }

    public int getSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public String getSDPath() {
        String newPath;
        if (hasSdCard()) {
            newPath = Environment.getExternalStorageDirectory().getPath();
        } else {
            newPath = null;
        }
        return newPath;
    }

    public int getScreenH() {
        return screenH;
    }

    public int getScreenW() {
        return screenW;
    }

    public String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public boolean isNetworkAvaible(Context context) {
        NetworkInfo.State gprs;
        NetworkInfo.State wifi = null;

        // Any exception, such as a null NetworkInfo, skips the remaining lookups, and a state left
        // null counts as not connected.
        try {
            NetworkInfo wifiInfo = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(NETWORK_TYPE_WIFI);
            wifi = wifiInfo.getState();

            NetworkInfo mobileInfo = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(NETWORK_TYPE_MOBILE);
            gprs = mobileInfo.getState();
        } catch (Exception e) {
            gprs = null;
        }

        boolean bool = false;

        if (wifi == NetworkInfo.State.CONNECTED) {
            bool = true;
        } else {
            if (gprs == NetworkInfo.State.CONNECTED) {
                bool = true;
            }
        }
        return bool;
    }

    public boolean isWifiConnected(Context context) {
        // Because getNetworkState treats CONNECTING as Wi-Fi, this also returns true while Wi-Fi
        // is still connecting.
        return getNetworkState(context) == NETWORK_TYPE_WIFI;
    }

    /**
     * Only stored here; getScreenW and getScreenH return 0 until this is called.
     */
    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenW = screenWidth;
        this.screenH = screenHeight;
    }
}
