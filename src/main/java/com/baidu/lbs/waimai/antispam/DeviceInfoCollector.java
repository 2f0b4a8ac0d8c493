/*
 * Fills one process-wide DeviceInfo with system, hardware, network, SIM and installed-app readings
 * and turns it into an encrypted identifier. getDeviceId checks that the manifest user and key are
 * set and gets an encoding rule for the key from JniUtils. It then calls collectInfo, which runs
 * collectDeviceInfo to overwrite the collected fields before DeviceInfoFormatter serializes the
 * object for DesEncryptor. Most readers catch their own failures and fall back to "-1", -1 or
 * false, so one unreadable source does not stop the rest. Fields set only by callers, such as
 * cheatFrom, cheatInfo and otherCheatStatus, are never written during collection and survive until
 * reset.
 */
package com.baidu.lbs.waimai.antispam;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.baidu.lbs.waimai.antispam.model.DeviceInfo;
import com.baidu.lbs.waimai.antispam.model.InstalledApp;
import com.baidu.lbs.waimai.antispam.util.DesEncryptor;
import com.baidu.lbs.waimai.antispam.util.DeviceInfoFormatter;
import com.baidu.lbs.waimai.antispam.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class DeviceInfoCollector {

    /**
     * Lazily created and shared with AntiSpamManager; reset and collection mutate this one object
     * in place.
     */
    private static DeviceInfo deviceInfo;
    /**
     * Cache for getCpuInfo, which also uses it as its loop variable. It keeps a value only when a
     * line starting with "Hardware" was found; otherwise it ends as null and the file is read
     * again next time.
     */
    private static String cpuInfo;
    /**
     * Fetched once, from the context passed to the first collectSimInfo call, then reused.
     */
    private static TelephonyManager telephonyManager = null;
    private static WifiManager wifiManager = null;

    /**
     * 获取手机信息,没有就new一个
     *
     * @return
     */
    public static synchronized DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        return deviceInfo;
    }

    /**
     * 获取MAC地址
     *
     * @param context
     * @return mac地址
     */
    public static String getMacAddress(Context context) {
        // Unlike most readers here, the fallback is "", not "-1".
        String result = "";
        try {
            if (context == null) {
                return result;
            }

            // getWlanMac gives null when the command prints nothing and "" on failure; both end up
            // as "".
            result = getWlanMac();
            if (StringUtils.isEmpty(result)) {
                result = "";
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String getDeviceId(Context context, String cuid) {
        // The returned values are ignored; these calls only act as checks on the manifest values.
        StringUtils.requireNotEmpty(AntiSpamManager.getUser(), "<meta-data> WMANTISPAM_USER in Manifest.xml hasn't been defined or is invalid");
        StringUtils.requireNotEmpty(AntiSpamManager.getKey(), "<meta-data> WMANTISPAM_KEY in Manifest.xml hasn't been defined or is invalid");

        String deviceId = "";
        try {
            // An empty rule makes the method return "" without collecting anything.
            if (StringUtils.isEmpty(JniUtils.getDESEncodeRule(AntiSpamManager.getKey()))) {
                return deviceId;
            }
            // Any failure in collection, formatting or encryption is printed and leaves deviceId
            // as "".
            deviceId = DesEncryptor.encrypt(collectInfo(context, cuid), JniUtils.getDESEncodeRule(AntiSpamManager.getKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 获取手机的蓝牙地址
     *
     * @param context
     * @return 蓝牙地址
     */
    public static String getBluetoothAddress(Context context) {
        String result = "";
        if (context != null) {
            try {
                // Reads the system's secure setting "bluetooth_address"; a null context, an empty
                // value or a failure all yield "-1".
                result = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return StringUtils.isEmpty(result) ? "-1" : result;
    }

    /**
     * 采集信息
     *
     * @return 手机信息
     */
    private static String collectInfo(Context context, String cuid) {
        // A null context yields "", which getDeviceId still encrypts.
        if (context == null) {
            return "";
        }
        collectDeviceInfo(context, cuid);
        return DeviceInfoFormatter.toJson(getDeviceInfo());
    }

    /**
     * Puts every field back to its placeholder: strings "-1", numbers -1, flags false, both sensor
     * arrays {-1, -1, -1}, kernel version a single empty string and the app list null. Caller-set
     * fields are cleared as well.
     */
    public static void reset() {
        DeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo != null) {
            deviceInfo.setExtraInfo("-1");
            deviceInfo.setInstalledApps((List<InstalledApp>) null);
            deviceInfo.setCid(-1);
            deviceInfo.setLac(-1);
            deviceInfo.setOtherCheatStatus(-1);
            deviceInfo.setBluetoothAddress("-1");
            deviceInfo.setCpuInfo("-1");
            deviceInfo.setCuid("-1");
            deviceInfo.setMacAddress("-1");
            deviceInfo.setExtraCode(-1);
            deviceInfo.setOperator("-1");
            deviceInfo.setAndroidId("-1");
            deviceInfo.setSimSerialNumber("-1");
            deviceInfo.setInstalledAppCount(-1);
            deviceInfo.setSsid("-1");
            deviceInfo.setBssid("-1");
            deviceInfo.setElapsedTime(-1L);
            deviceInfo.setPrimarySensorValues(new float[]{-1, -1, -1});
            deviceInfo.setSecondarySensorValues(new float[]{-1, -1, -1});
            deviceInfo.setTimestamp("-1");
            deviceInfo.setCheatFrom("-1");
            deviceInfo.setCheatInfo("-1");
            deviceInfo.setAppVersion("-1");
            deviceInfo.setModelInfo("-1");
            deviceInfo.setSdkVersion("-1");
            deviceInfo.setIpAddress("-1");
            deviceInfo.setHasNetworkInterface(false);
            deviceInfo.setRooted(false);
            deviceInfo.setAntiSpamVersion("-1");
            deviceInfo.setHasAlipay(false);
            deviceInfo.setBasebandVersion("-1");
            deviceInfo.setKernelVersion(new String[]{""});
            deviceInfo.setDefaultBluetoothAddress("-1");
        }
    }

    /**
     * 系统启动至今的时间
     *
     * @param context
     * @return
     */
    public static long getElapsedTime(Context context) {
        // Milliseconds since boot, counting deep sleep; a null context gives -1.
        long result = -1L;
        try {
            if (context == null) {
                return result;
            }
            result = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取手机的蓝牙地址
     *
     * @return 蓝牙地址
     */
    public static String getDefaultBluetoothAddress() {
        // A missing adapter, or a null or empty address, gives "-1".
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String mac;
        if (mBluetoothAdapter != null && mBluetoothAdapter.getAddress() != null) {
            mac = "".equals(mBluetoothAdapter.getAddress()) ? "-1" : mBluetoothAdapter.getAddress();
        } else {
            mac = "-1";
        }
        return mac;
    }

    private static void collectDeviceInfo(Context context, String cuid) {
        DeviceInfo dc = getDeviceInfo();
        // 必填字段
        if (!StringUtils.isEmpty(cuid)) {
            dc.setCuid(cuid);
        } else {
            dc.setCuid("-1");
        }

        dc.setAppVersion(getAppVersion(context));// 上报app的版本号
        // Current epoch milliseconds as a decimal string.
        dc.setTimestamp(System.currentTimeMillis() + "");

        dc.setAntiSpamVersion(SdkInfo.getVersion());// 反作弊版本号
        dc.setModelInfo(StringUtils.getAppName(context));

        dc.setCpuInfo(getCpuInfo());// Cpu信息
        dc.setElapsedTime(getElapsedTime(context));// 获取手机自启动到现在的时间
        dc.setMacAddress(getMacAddress(context));// 上报手机MAC
        dc.setBluetoothAddress(getBluetoothAddress(context));// 获取手机蓝牙地址
        // These three helpers write straight into the shared DeviceInfo instead of returning
        // values.
        collectWifiInfo(context);
        collectSimInfo(context);//获取手机运营商、移动通讯网络号、基站ID、SIM卡序列号
        collectInstalledApps(context); // 获取手机安装应用
        dc.setAndroidId(StringUtils.getAndroidId(context));
        dc.setModelInfo(getModelInfo());// 获取厂商和手机型号
        dc.setSdkVersion(getSdkVersion());
        dc.setIpAddress(getIpAddress());// 获取ip地址
        dc.setHasNetworkInterface(hasNetworkInterface());
        dc.setRooted(isRooted());// 上报是否已root
        dc.setHasAlipay(hasAlipay(context));// 获取是否已安装支付宝
        dc.setBasebandVersion(getBasebandVersion());// 获取手机基带版本号
        dc.setDefaultBluetoothAddress(getDefaultBluetoothAddress());// 蓝牙适配器地址
        dc.setKernelVersion(getKernelVersion());// 上报内核版本号
    }

    /**
     * 读取 /sys/class/net/wlan0/address
     *
     * @return wlan 的mac地址，未读到内容时返回null，出错时返回空值
     * @throws IOException
     */
    public static String getWlanMac() throws IOException {
        // Runs cat as a child process and keeps only the first output line, trimmed.
        String macSerial = null;

        String str = "";
        InputStreamReader in = null;
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            in = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(in);
            // The loop stops after the first non-null line; with no output, macSerial stays null.
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            in.close();
        } catch (Exception e) {
            // Any failure gives ""; an IOException from close() here leaves the method and is
            // caught by getMacAddress.
            macSerial = "";
            if (in != null) {
                in.close();
            }
        }
        return macSerial;
    }

    /**
     * 检测是否支持支付宝
     *
     * @param context
     * @return
     */
    public static boolean hasAlipay(Context context) {
        // Scans all installed packages for one fixed package name. There is no context check or
        // try/catch, so a failure here reaches the catch in getDeviceId, which returns "".
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int j = 0; j < packages.size(); j++) {
            PackageInfo p = packages.get(j);
            if ("com.eg.android.AlipayGphone".equals(p.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上报CPU信息
     *
     * @return
     */
    public static String getCpuInfo() {
        // Builds Build.CPU_ABI plus a newline, then every /proc/cpuinfo line plus a newline, until
        // a line starts with "Hardware". That line alone is returned and cached; for lines
        // "processor : 0" and "Hardware : X" the result is just "Hardware : X". Without such a
        // line, the whole buffer is returned.
        String str = "";
        try {
            // 不为空直接返回
            if (!TextUtils.isEmpty(cpuInfo)) {
                return cpuInfo;
            }

            StringBuffer cpuInfoBuffer = new StringBuffer();
            cpuInfoBuffer.append(Build.CPU_ABI).append("\n");

            File file = new File("/proc/cpuinfo");
            if (file.exists()) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                    while ((cpuInfo = reader.readLine()) != null) {
                        if (!TextUtils.isEmpty(cpuInfo) && cpuInfo.startsWith("Hardware")) {
                            return cpuInfo;
                        }
                        cpuInfoBuffer.append(cpuInfo + "\n");
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            str = cpuInfoBuffer.toString();
        } catch (Exception e) {
            // Only failures outside the inner IOException handler land here and give "-1".
            str = "-1";
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取安装的应用数据
     *
     * @param context
     */
    private static void collectInstalledApps(Context context) {
        // Lists labels of non-system apps only. A null context or a failed package query leaves
        // the list empty, so the count is 0, not -1.
        List<InstalledApp> installedAppList = new ArrayList<InstalledApp>(); // 安装目录
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> list = null;
            try {
                list = pm.getInstalledPackages(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) // 收集所有非系统应用的名称
                {
                    PackageInfo packageInfo = list.get(i);
                    ApplicationInfo info = packageInfo.applicationInfo;

                    // The masked value is either 0 or the flag bit, so "<= 0" means the system
                    // flag is not set.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        InstalledApp appInfo = new InstalledApp(pm.getApplicationLabel(info).toString());
                        installedAppList.add(appInfo);
                    }
                }
            }
        }
        getDeviceInfo().setInstalledAppCount(installedAppList.size());
        getDeviceInfo().setInstalledApps(installedAppList);
    }

    /**
     * 获取SIM卡运营商、Lac LocationAreaCode、cid CellID int、SIM卡序列号
     *
     * @param context
     */
    private static void collectSimInfo(Context context) {
        // lac and cid stay -1 unless a cell location can be read; a failure in the SIM query sets
        // the serial to "-1" and skips the location reads.
        String providersName = "";
        int lac = -1;
        int cid = -1;
        String serial = "";

        if (context != null) {
            String IMSI = null;
            try {
                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                }
                // getSimOperator returns the operator code string that the branches below compare
                // against.
                IMSI = telephonyManager.getSimOperator();
                // sim序列号
                serial = telephonyManager.getSimSerialNumber();
            } catch (Exception e) {
                e.printStackTrace();
                serial = "-1";
            }
            // An empty operator code skips all location reads.
            if (!StringUtils.isEmpty(IMSI)) {
                if (IMSI.equals("46000")) {
                    providersName = "";
                } else if (IMSI.equals("46002"))

                    providersName = "";
                else if (IMSI.equals("46007")) providersName = "";

                else if (IMSI.equals("46001")) providersName = "";
                else if (IMSI.equals("46003")) providersName = "";

                // The code "46003" is read as a CdmaCellLocation, with network ID as lac; every
                // other code is read as a GsmCellLocation. A wrong cast or a null location is
                // caught and leaves -1.
                if (IMSI.equals("46003")) {
                    try {
                        CdmaCellLocation location = (CdmaCellLocation) telephonyManager.getCellLocation();
                        lac = location.getNetworkId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                        lac = location.getLac();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The cell location is fetched again here; for "46003" cid is the base station ID,
                // otherwise the GSM cell ID.
                if (IMSI.equals("46003")) {
                    try {
                        CdmaCellLocation location = (CdmaCellLocation) telephonyManager.getCellLocation();
                        cid = location.getBaseStationId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                        cid = location.getCid();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Empty values become "-1" before storing.
        String operator = StringUtils.isEmpty(providersName) ? "-1" : providersName;
        serial = StringUtils.isEmpty(serial) ? "-1" : serial;
        getDeviceInfo().setOperator(operator);
        getDeviceInfo().setLac(lac);
        getDeviceInfo().setCid(cid);
        getDeviceInfo().setSimSerialNumber(serial);
    }

    /**
     * 读取 /proc/version 并按前缀拆分内核版本信息
     *
     * @return
     */
    public static String[] getKernelVersion() {
        // Joins the lines of /proc/version and cuts the text into four pieces, each running from
        // its marker to the next one; the last runs to the end. "Linux version 4.4 (gcc version
        // 4.9) #1 SMP PREEMPT x" gives "Linux version 4.4 ", "(gcc version 4.9) ", "#1 SMP " and
        // "PREEMPT x".
        String[] protos = {"Linux version ", "(gcc version ", "#", "PREEMPT "};
        String kernelVersion = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStream is = process.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr, 8 * 1024);
        String line = "";
        try {
            for (; ; ) {
                line = br.readLine();
                if (line == null) break;
                kernelVersion += line;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When no text was read, the four marker strings come back unchanged.
        if (kernelVersion != "") {
            for (int i = 0; i < protos.length; i++) {
                String str = protos[i];
                try {
                    String newStr = kernelVersion.substring(kernelVersion.indexOf(str));

                    if (i < protos.length - 1) {
                        String nextStr = protos[i + 1];
                        // The next marker is searched inside the piece that starts at the current
                        // one. If it is absent, indexOf gives -1, substring throws, and this slot
                        // keeps its marker text.
                        newStr = newStr.substring(0, newStr.indexOf(nextStr));
                    }
                    protos[i] = newStr;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return protos;
    }

    /**
     * @return 手机厂商和手机型号
     */
    private static String getModelInfo() {
        // Returns "brand,model", with "-1" in place of either part when it is empty.
        String model = android.os.Build.MODEL;// 手机型号
        String company = android.os.Build.BRAND;// 手机品牌

        model = StringUtils.isEmpty(model) ? "-1" : model;
        String versionstring = (StringUtils.isEmpty(company) ? "-1" : company);// 手机品牌

        return versionstring + ',' + model;
    }

    /**
     * 获取wifiinfo
     *
     * @param context
     */
    private static void collectWifiInfo(Context context) {
        // Any RuntimeException, including a missing manager or connection info, is printed and
        // leads to "-1" for both values.
        String ssid = "";
        String bssid = "";

        if (context != null) {
            try {
                if (wifiManager == null) {
                    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                }
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();//获取当前wifi相关信息
                ssid = wifiInfo.getSSID();
                bssid = wifiInfo.getBSSID();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        ssid = StringUtils.isEmpty(ssid) ? "-1" : ssid;
        bssid = StringUtils.isEmpty(bssid) ? "-1" : bssid;
        getDeviceInfo().setSsid(ssid);
        getDeviceInfo().setBssid(bssid);
    }

    private static String getSdkVersion() {
        return StringUtils.getSdkVersion();
    }

    /**
     * 当前app的版本号
     *
     * @param context
     * @return
     */
    private static String getAppVersion(Context context) {
        // Returns "" when the context is null or the package lookup fails.
        String appVersionName = "";
        if (context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersionName = pi.versionName;
                if (appVersionName.length() <= 0) {
                    appVersionName = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appVersionName;
    }

    /**
     * 获取ip地址
     *
     * @return
     */
    private static String getIpAddress() {
        // Only the interface whose display name is "wlan0" is used. If it has several IPv4
        // addresses, the last one wins; none gives "-1".
        String ip = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getDisplayName().equals("wlan0")) {

                    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                    for (InetAddress addr : addrs) {
                        if (addr instanceof Inet4Address) {
                            ip = addr.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        ip = StringUtils.isEmpty(ip) ? "-1" : ip;

        return ip;
    }

    /**
     * 是否存在已启用、有地址且名称匹配的网络接口
     *
     * @return
     */
    private static boolean hasNetworkInterface() {
        // Any Throwable, including errors, gives false.
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            if (interfaces != null) {
                List<NetworkInterface> interfaceList = Collections.list(interfaces);

                for (NetworkInterface intf : interfaceList) {
                    if (intf.isUp() && intf.getInterfaceAddresses().size() != 0 && ("".equals(intf.getName()) || "".equals(intf.getName()))) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * 是否root
     *
     * @return
     */
    private static boolean isRooted() {
        // Only checks whether su exists at two fixed system paths.
        boolean fileExists;
        try {
            fileExists = (new File("/system/bin/su")).exists() || (new File("/system/xbin/su")).exists();
        } catch (Exception ignored) {
            ignored.printStackTrace();
            fileExists = false;
        }
        return fileExists;
    }

    /**
     * 手机基带版本
     *
     * @return
     */
    private static String getBasebandVersion() {
        // Looks up Build.getRadioVersion reflectively. The static call ignores its receiver
        // argument. An absent method, a failed call or an empty value gives "-1".
        try {
            Method method = Build.class.getMethod("getRadioVersion");
            if (method != null) {
                try {
                    String radio = (String) method.invoke(Build.class);
                    if (!StringUtils.isEmpty(radio)) {
                        return radio;
                    }
                } catch (IllegalArgumentException illegalArgException) {
                    illegalArgException.printStackTrace();
                } catch (IllegalAccessException illegalAccException) {
                    illegalAccException.printStackTrace();
                } catch (InvocationTargetException invTargetException) {
                    invTargetException.printStackTrace();
                }
            }
        } catch (NoSuchMethodException noSuchMeException) {
            noSuchMeException.printStackTrace();
        }

        return "-1";
    }

}
