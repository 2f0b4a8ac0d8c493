/*
 * Checks the server for a newer app version no more than once per ten-minute window. When a newer
 * version exists, it saves the version details and may start a silent APK download over Wi-Fi.
 * checkVersion sends the request with this singleton as the callback. onSuccess stores the update
 * info and calls downloadApkSilently. onError zeroes lastCheckTime so the next check is not
 * throttled. checkVersion, downloadApkSilently and isDownloading are synchronized on the instance
 * and share lastCheckTime, versionCheckRequest and silentDownloadTask.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.DebugFlags;
import com.baidu.tuan.business.common.util.DownloadManager;
import com.baidu.tuan.business.common.util.NetworkStatus;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.mine.model.UpdateResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class AppVersionManager extends BaseResponseCallback<UpdateResponse> {

    private static AppVersionManager instance;
    private MapiService versionCheckCallback;
    private MapiRequest versionCheckRequest;
    private DownloadManager.DownloadInfo silentDownloadTask;
    /**
     * Server time of the last check, in milliseconds. A value of 0 lets the next checkVersion pass
     * the ten-minute window at once.
     */
    private long lastCheckTime = 0;

    private AppVersionManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * managers.
     */
    public static AppVersionManager getInstance() {
        if (instance == null) {
            synchronized (AppVersionManager.class) {
                if (instance == null)
                    instance = new AppVersionManager();
            }
        }
        return instance;
    }

    /**
     * Aborts only when both a request and a service are held, but always clears the request
     * reference.
     */
    private void cancelVersionCheck() {
        if (versionCheckRequest != null && versionCheckCallback != null) {
            versionCheckCallback.abort(versionCheckRequest, this, true);
        }
        versionCheckRequest = null;
    }

    synchronized public void downloadApkSilently(UpdateResponse.UpdateInfo info) {

        if (info == null)
            return;

        // Silent download runs only when the Wi-Fi download preference is on and the device is on
        // Wi-Fi at this moment.
        if (!BUApplication.getPreference().getWifiDownloadApk() || !NetworkStatus.isWifi())
            return;

        // The field is replaced before isDownloading() runs below, so that check looks at this
        // newly created task.
        silentDownloadTask = DownloadManager.getInstance().createTask(info.downloadUrl, info.md5Sum, info.fileSize, DownloadManager.DownloadType.SILENT_APK);

        // The listener is attached only when a task was created and isDownloading() returns false;
        // start2() then launches it.
        if (silentDownloadTask != null && !isDownloading()) {
            DownloadManager.getInstance().addListener(silentDownloadTask, new SilentDownloadListener(this));
            silentDownloadTask.start2();
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, UpdateResponse resp) {
        // Clearing the request here means a later cancelVersionCheck has nothing to abort.
        lastCheckTime = ServerTimeManager.getServerTime();
        versionCheckRequest = null;

        // 当前版本已经是最新的
        if (resp.res == null || resp.res.hasnew == 0)
            return;

        // 有新版，保存新版本信息
        BUApplication.getPreference().saveUpdateInfo(resp.res);

        // 看下是否需要静默安装
        if (BUApplication.getPreference().getWifiDownloadApk())
            downloadApkSilently(resp.res);
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        // Zeroing the time lets a failed check be retried at once instead of waiting out the
        // window.
        lastCheckTime = 0;
    }

    synchronized public void checkVersion(MapiService service) {
        if (service == null || DebugFlags.isDebugMode())
            return;

        // 10分钟内不做重复检查动作
        if (ServerTimeManager.getServerTime() - lastCheckTime <= 10 * 60 * 1000)
            return;

        // The time is stamped before sending, so calls made while the request is in flight are
        // throttled. For example, a check at t=0 blocks calls up to t=600000 ms, and a call at
        // t=600001 passes.
        lastCheckTime = ServerTimeManager.getServerTime();

        versionCheckCallback = service;
        // The new service is stored first, so the previous request is aborted through it before
        // the new one is created.
        cancelVersionCheck();
        StringBuilder url = new StringBuilder(ApiUrlProvider.getInstance().getApiUrl(false));
        url.append("/bmapi/app/checkVersion");
        Map<String, String> reqParams = new HashMap<String, String>();
        // The request has no parameters. It is parsed as UpdateResponse and delivered to this
        // instance's onSuccess or onError.
        versionCheckRequest = MapiRequestFactory.create(url.toString(), UpdateResponse.class, reqParams);
        versionCheckCallback.exec(versionCheckRequest, this);
    }

    /**
     * Lets a caller make the next checkVersion skip the ten-minute window.
     */
    public void resetCheckTime() {
        this.lastCheckTime = 0;
    }

    /**
     * Returns false when no silent task exists; otherwise returns the task's isDownloaded()
     * result.
     */
    synchronized public boolean isDownloading() {
        if (silentDownloadTask != null)
            return silentDownloadTask.isDownloaded();
        return false;
    }
}
