/*
 * Collects an encrypted device-fingerprint string on a background thread and hands it to a
 * caller's listener. init reads the WMANTISPAM_USER and WMANTISPAM_KEY manifest meta-data and
 * resets the shared DeviceInfo to placeholders. collectAsync queues a FetchTask on a single worker
 * thread; the task fills the static results map and posts a CallbackRunner to mainHandler.
 * collectAsync checks appContext, so init is expected to run first. setCheatInfo and reportStatus
 * write into the same DeviceInfo that the next collection serializes.
 */
package com.baidu.lbs.waimai.antispam;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.baidu.lbs.waimai.antispam.model.DeviceInfo;
import com.baidu.lbs.waimai.antispam.util.StringUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AntiSpamManager {

    static Context appContext = null;
    /**
     * One map shared by every request: each FetchTask overwrites both keys, and every listener
     * receives this same instance.
     */
    static HashMap<String, String> results = new HashMap<String, String>();
    static String fromKey = "cheatfrom";
    static String infoKey = "cheatinfo";
    static String user = "";
    private static String key = "";
    /**
     * Created with no Looper argument, so it binds to the thread that first loads this class, and
     * listeners run there.
     */
    static Handler mainHandler = new Handler();
    /**
     * A single worker runs queued tasks one after another, so two collections never fill the
     * shared DeviceInfo at the same time.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface CompleteListener {
        void onComplete(HashMap<String, String> results);
    }

    public static String getKey() {
        return key;
    }

    /**
     * 上报状态
     * @param otherCheatTatus 状态值
     */
    public static void reportStatus(int otherCheatTatus) {
        DeviceInfo deviceInfo = DeviceInfoCollector.getDeviceInfo();
        deviceInfo.setOtherCheatStatus(otherCheatTatus);
    }

    /**
     * 初始化SDK
     * @param ctx 上下文件
     */
    public static void init(Context ctx) {
        appContext = ctx.getApplicationContext();
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            AntiSpamManager.user = appInfo.metaData.getString("WMANTISPAM_USER");
            key = appInfo.metaData.getString("WMANTISPAM_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            if (e instanceof NullPointerException) {
                new Exception("Couldn't find meta-data:WMANTISPAM_USER or WMANTISPAM_KEY", e).printStackTrace();
            } else {
                e.printStackTrace();
            }
        }
        // Runs even when the meta-data lookup failed, so placeholders are always restored.
        DeviceInfoCollector.reset();
    }

    /**
     * 异步采集设备信息。
     * @param uuid CUID
     * @param cb 回调结果
     *
     */
    public static void collectAsync(String uuid, CompleteListener cb) {
        appContext = StringUtils.requireNonNull(appContext, "Context is Null, must init in Application");
        uuid = StringUtils.requireNotEmpty(uuid, "CUID string cannot be empty");
        executor.execute(new FetchTask(uuid, cb));
    }

    /**
     * 设置反作弊接入方ID和作弊ID，空值会被忽略
     * @param cheatFrom 接入方ID
     * @param cheatInfo 作弊ID
     */
    public static void setCheatInfo(String cheatFrom, String cheatInfo) {
        DeviceInfo deviceInfo = DeviceInfoCollector.getDeviceInfo();
        // Empty arguments are skipped, so the earlier value, or "-1" after reset, is kept.
        if (!StringUtils.isEmpty(cheatFrom)) {
            deviceInfo.setCheatFrom(cheatFrom);
        }
        if (!StringUtils.isEmpty(cheatInfo)) {
            deviceInfo.setCheatInfo(cheatInfo);
        }
    }

    /**
     * 获取 WMANTISPAM_USER 配置值
     * @return
     */
    public static String getUser() {
        return user;
    }

}
