/*
 * Downloads APK and plugin files in five steps. createTask registers one DownloadInfo per URL in
 * taskMap. addListener attaches weakly held listeners and a main-looper handler. start2 runs a
 * DownloadTask, which streams the file to disk, reports percentages and ends with a
 * DownloadStatus. Each notify call posts a message that the handler turns into listener callbacks,
 * and it also updates a system notification when the DownloadType asks for one. Dispatching the
 * finish clears the listeners and removes the task from taskMap.
 */
package com.baidu.tuan.business.common.util;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.nuomi.merchant.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    private static DownloadManager instance;
    /**
     * Keyed by the hashCode of a file name derived from the URL, so one URL maps to one live
     * DownloadInfo until its finish is dispatched.
     */
    private Map<Integer, DownloadInfo> taskMap = new HashMap<>();

    private DownloadManager() {

    }

    public static DownloadManager getInstance() {
        if (null == instance) {
            synchronized (DownloadManager.class) {
                if (null == instance) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载任务创建
     */
    public synchronized DownloadInfo createTask(String url,
                                                String expectedMd5,
                                                long fileSize,
                                                DownloadType downloadType) {

        DownloadInfo info = null;
        // A URL that URLUtil.isNetworkUrl rejects gets no task, and null is returned.
        if (!URLUtil.isNetworkUrl(url)) {
            return info;
        }

        // Every DownloadType gets an .apk suffix. The name's hashCode becomes the task id, which
        // also serves as the notification id and the PendingIntent request code.
        String fileName = DensityUtil2.hash(url.getBytes()) + ".apk";
        int id = fileName.hashCode();
        // 任务中没有该URL
        if (!taskMap.containsKey(id)) {
            // 添加到任务表中
            info = new DownloadInfo();
            info.id = id;
            info.expectedMd5 = expectedMd5;
            FileUtils2.ensureDirExists(downloadType.downloadPath);
            info.filePath = FileUtils2.joinPath(downloadType.downloadPath, fileName);
            info.totalSize = fileSize;
            info.status = DownloadStatus.START;
            info.url = url;
            info.downloadType = downloadType;
            taskMap.put(id, info);
        }

        // For a URL that is already registered, the existing info comes back unchanged, so this
        // call's expectedMd5 and fileSize are ignored and its downloadType is used only for the
        // upgrade below.
        info = taskMap.get(id);

        // 静默下载升级为显式下载
        if (info != null && downloadType == DownloadType.APK
                && info.downloadType == DownloadType.SILENT_APK) {
            // The flags are read from downloadType whenever an event happens, so the running task
            // gains automatic install and error toasts from here on.
            info.downloadType = downloadType;
        }

        return info;
    }

    /**
     * Holds one download's state, shared by the UI thread, the AsyncTask worker and the
     * notification threads. Listeners hear about events only through handler.
     */
    public static class DownloadInfo {
        private String url;
        String filePath;

        private long totalSize; // 文件总大小
        int progress; // 当前进度
        /**
         * Percentage last shown in the notification, written by UpdateProgressRunnable, so
         * notification updates are spaced at least 10 points apart.
         */
        int notifiedProgress;
        private String expectedMd5; // 文件的md5值

        DownloadStatus status; // 状态
        private DownloadType downloadType;
        private DownloadTask task;
        private ProgressHandler handler;
        private List<WeakReference<DownloadListener>> listeners = new ArrayList<>();

        int id;
        NotificationCompat.Builder notification;

        private void notifyProgress() {
            handler.obtainMessage(1).sendToTarget();

            if (downloadType.showNotification) {
                updateNotificationProgress();
            }
        }

        private void notifyFinished() {
            handler.obtainMessage(2).sendToTarget();

            if (downloadType.showNotification) {
                showFinishNotification();
            }
        }

        private void notifyStarted() {
            // handler is assigned only by addListener, so addListener must be called for this info
            // before start2, because onPreExecute reaches this line.
            handler.obtainMessage(0).sendToTarget();

            if (downloadType.showNotification) {
                showDownloadNotification();
            }
        }

        private void dispatchProgress() {
            // Listeners that have been garbage-collected are skipped. An exception from one
            // listener is printed, so the remaining listeners still receive the event.
            for (int i = 0; i < listeners.size(); i++) {
                DownloadListener listener = listeners.get(i).get();
                if (listener != null) {
                    try {
                        listener.progress(progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void dispatchFinished() {
            for (int i = 0; i < listeners.size(); i++) {
                DownloadListener listener = listeners.get(i).get();
                if (listener != null) {
                    try {
                        listener.finised(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            listeners.clear();
            // This ends the info's life: a later createTask for the same URL builds a new
            // DownloadInfo with status START.
            DownloadManager.getInstance().taskMap.remove(id);
        }

        private void dispatchStarted() {
            for (int i = 0; i < listeners.size(); i++) {
                DownloadListener listener = listeners.get(i).get();
                if (listener != null) {
                    try {
                        listener.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void showDownloadNotification() {
            if (Build.VERSION.SDK_INT >= 14) {
                if (notification == null) {
                    notification = new NotificationCompat.Builder(BUApplication.getInstance2());
                    notification.setLargeIcon(BitmapFactory.decodeResource(
                            BUApplication.getInstance2().getResources(), R.mipmap.ic_launcher));
                    if (Build.VERSION.SDK_INT >= 21) {
                        notification.setSmallIcon(R.drawable.icon_notify_small);
                    } else {
                        notification.setSmallIcon(R.mipmap.ic_launcher);
                    }
                    notification.setProgress(100, 0, false);
                    notification.setContentTitle(BUApplication.getInstance2().getString(R.string.app_name));
                    notification.setContentText(
                            BUApplication.getInstance2().getString(R.string.about_notify_content_downloading));
                }
            } else {
                return;
            }
            // Posted from a new thread by ShowNotificationRunnable under id, so the progress and
            // finish updates replace this same entry.
            new Thread(new ShowNotificationRunnable(this)).start();
        }

        private void updateNotificationProgress() {
            if (Build.VERSION.SDK_INT >= 14) {
                // Throttled: with notifiedProgress at 20, progress 29 posts nothing and 30 posts
                // an update. Without a builder from the start step, no update is posted.
                if (notification != null && progress - notifiedProgress >= 10) {
                    new Thread(new UpdateProgressRunnable(this)).start();
                }
            } else {
                return;
            }
        }

        private void showFinishNotification() {
            if (Build.VERSION.SDK_INT >= 14) {
                // The builder exists only if a notification was shown at start, so a SILENT_APK
                // task upgraded to APK after starting gets no finish notification.
                if (notification != null) {
                    new Thread(new FinishNotificationRunnable(this)).start();
                }
            } else {
                return;
            }
        }

        /**
         * 启动任务
         */
        public synchronized void start2() {
            // From START a task runs only if none exists yet, so repeated calls don't launch a
            // second AsyncTask. From PAUSE the status switches to LOADING, which ends the pause
            // wait in downloadFile. Any other status is ignored.
            if (status == DownloadStatus.START) {
                if (task == null) {
                    task = new DownloadTask(this);
                    task.execute();
                }
            } else if (status == DownloadStatus.PAUSE) {
                status = DownloadStatus.LOADING;
            }
        }

        /**
         * 找apk，是否下载过，是否md5正确
         */
        public boolean isDownloaded() {
            // Requires both a path and an expected MD5, so a task created without an MD5 never
            // counts as downloaded here.
            return !CommonUtils.isEmpty(filePath) && !CommonUtils.isEmpty(expectedMd5)
                    && FileUtils2.isMd5Match(filePath, expectedMd5);
        }

        /**
         * 获取安装下载好的apk文件的Intent
         */
        public Intent getInstallIntent() {

            if (isDownloaded()) {
                return AppUtils.buildInstallIntent(filePath);
            }

            return null;
        }

    }

    /**
     * The outcome is stored in info.status, and the AsyncTask result is always null.
     */
    private static class DownloadTask extends AsyncTask<Void, Integer, Void> {

        private DownloadInfo info;
        /**
         * Accumulates over every pause of the task and is never reset, so several short pauses
         * count toward the same limit.
         */
        private long pausedTime;

        public DownloadTask(DownloadInfo info) {
            this.info = info;
        }

        protected Void downloadFile(Void... parames) {

            if (!URLUtil.isNetworkUrl(info.url)) {
                info.status = DownloadStatus.FAIL_INVALID_URL;
                return null;
            }

            // FAIL_NO_SDCARD covers both an empty path and unmounted external storage.
            if (TextUtils.isEmpty(info.filePath) || !FileUtils2.isExternalStorageMounted()) {
                info.status = DownloadStatus.FAIL_NO_SDCARD;
                return null;
            }

            File file = new File(info.filePath);
            // 已下载完整且md5正确则直接成功
            long curSize = file.length();
            // A finished earlier file is accepted only when totalSize is known and the MD5
            // matches. With totalSize 0, the file is always deleted and downloaded again.
            if (info.totalSize > 0 && curSize >= info.totalSize &&
                    FileUtils2.isMd5Match(info.filePath, info.expectedMd5)) {
                info.status = DownloadStatus.SUCC;
                return null;
            }

            // 删除旧文件，从头重新下载
            FileUtils2.deletePath(info.filePath);

            HttpURLConnection con = null;
            InputStream in = null;
            RandomAccessFile out = null;
            try {
                con = (HttpURLConnection) new URL(info.url).openConnection();
                con.setConnectTimeout(15000);
                con.setReadTimeout(15000);

                // Sent only when the size is known, and the range always starts at byte 0.
                if (info.totalSize > 0) {
                    con.setRequestProperty("Range", "bytes=" + 0 + "-" + info.totalSize);
                }
                in = con.getInputStream();
                out = new RandomAccessFile(file, "rws");
                out.seek(0);

                // The caller's size takes precedence over Content-Length. getContentLength returns
                // -1 when the header is absent, which ends in FAIL_NO_FILE_SIZE.
                long total = info.totalSize;
                if (total <= 0) {
                    total = con.getContentLength();
                }

                if (total <= 0) {
                    info.status = DownloadStatus.FAIL_NO_FILE_SIZE;
                    return null;
                }

                byte[] buff = new byte[10240];
                int length;
                long complete = 0;
                // Continues while the status is START, LOADING or PAUSE (codes 1 to 3). Success,
                // any failure, or null stops it.
                while (info.status != null && info.status.getCode() <= DownloadStatus.PAUSE.getCode()) {

                    if (isCancelled()) {
                        info.status = DownloadStatus.FAIL_CANCELLED;
                        return null;
                    }

                    // Each pass adds 500 ms to pausedTime before sleeping. After 600 passes in
                    // total (300000 ms) the task fails with FAIL_TIMEOUT.
                    while (info.status == DownloadStatus.PAUSE) {
                        pausedTime += 500;
                        if (pausedTime > 300000) {
                            // 累计暂停超过5分钟，判定为下载超时，终止下载
                            info.status = DownloadStatus.FAIL_TIMEOUT;
                            return null;
                        } else {
                            Thread.sleep(500);
                        }
                    }
                    info.status = DownloadStatus.LOADING;

                    length = in.read(buff);
                    // If the stream ends before complete reaches total, the file is short, and
                    // this is reported as FAIL_ERROR_FILE_SIZE.
                    if (length <= 0) {
                        info.status = DownloadStatus.FAIL_ERROR_FILE_SIZE;
                        return null;
                    }

                    out.write(buff, 0, length);
                    complete += length;

                    // Posted after every buffer of up to 10240 bytes. For example, 5120000 of
                    // 10240000 bytes gives 50.
                    publishProgress((int) (complete * 100f / total));

                    // Success needs complete to equal total exactly, followed by an MD5 match when
                    // one was given. A mismatch is also reported as FAIL_ERROR_FILE_SIZE.
                    if (complete == total) {
                        // finished
                        if (!CommonUtils.isEmpty(info.expectedMd5)
                                && !FileUtils2.isMd5Match(info.filePath, info.expectedMd5)) {
                            info.status = DownloadStatus.FAIL_ERROR_FILE_SIZE;
                            return null;
                        }
                        info.status = DownloadStatus.SUCC;
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception becomes FAIL_NETWORK, including the 15-second connect or read
                // timeouts and an interrupted pause sleep.
                info.status = DownloadStatus.FAIL_NETWORK;
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (con != null) {
                    con.disconnect();
                }
            }

            return null;
        }

        /*
         * 4.耗时任务最好放入异步线程中执行
         * */
        @Override
        protected Void doInBackground(Void... params) {
            return downloadFile(params);
        }

        /*
         * 3.异步线程可以调用publishProcess(int progress)方法执行任务中进度更新
         * */
        @Override
        protected void onProgressUpdate(Integer... int_part) {
            updateProgress(int_part);
        }

        /*
         * 5.异步操作结束后调用onPostExecute()执行结果
         * */
        @Override
        protected void onPostExecute(Void value) {
            handleResult(value);
        }

        /*
         * 1.异步任务先调用onPreExecute()来做一些必要的准备工作
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (info == null) {
                cancel(true);
                return;
            }

            // Resets both counters, so the notification throttle counts from 0 for this run.
            info.status = DownloadStatus.START;
            info.progress = 0;
            info.notifiedProgress = 0;

            info.notifyStarted();
        }

        /**
         * 处理下载结果
         */
        protected void handleResult(Void params) {
            // Runs on the main thread. The finish message is only queued here, so listeners
            // receive finised after this method has installed or toasted.
            super.onPostExecute(params);
            info.notifyFinished();
            if (info.status == DownloadStatus.SUCC) {
                // 下载完，立即安装
                if (info.downloadType.runAfterFinish) {
                    AppUtils.installApk(info.filePath);
                }
            } else if (info.status == DownloadStatus.FAIL_ERROR_FILE_SIZE
                    || info.status == DownloadStatus.FAIL_NO_FILE_SIZE
                    || info.status == DownloadStatus.FAIL_NETWORK
                    || info.status == DownloadStatus.FAIL_NO_SDCARD) {
                // This group includes the two size failures, whose messages are empty, so it uses
                // a fixed resource string. APK downloads also fall back to opening the URL in a
                // browser.
                if (info.downloadType.toastIfError) {
                    ToastUtils.showCenterToastResDuration(R.string.download_error_tip,
                            Toast.LENGTH_LONG);
                }

                if (info.downloadType.runAfterFinish) {
                    AppUtils.openInBrowser(info.url);
                }
            } else if (info.status == DownloadStatus.FAIL_CANCELLED
                    || info.status == DownloadStatus.FAIL_TIMEOUT
                    || info.status == DownloadStatus.FAIL_LACK_OF_STORAGE
                    || info.status == DownloadStatus.FAIL_INVALID_URL) {
                if (info.downloadType.toastIfError) {
                    ToastUtils.showCenterToastTextDuration(info.status.getMessage(), Toast.LENGTH_LONG);
                }
            }
        }

        /**
         * 3.异步线程可以调用publishProcess(int progress)方法执行任务中进度更新
         */
        protected void updateProgress(Integer... integers) {
            if (integers != null && integers.length > 0) {
                info.progress = integers[0];
                info.notifyProgress();
            }

            super.onProgressUpdate(integers);
        }

        /**
         * 任务被取消
         */
        @Override
        protected void onCancelled() {
            // Overrides whatever status the worker reached, so listeners and the notification both
            // see FAIL_CANCELLED.
            info.status = DownloadStatus.FAIL_CANCELLED;
            info.notifyFinished();
            super.onCancelled();
        }
    }

    public static interface DownloadListener {
        void start();

        void progress(int progress);

        void finised(DownloadStatus status);
    }

    /**
     * Failure messages become toast or finish-notification text. The two size failures have empty
     * messages, so their finish notification text is empty.
     */
    public static enum DownloadStatus {
        START(1, ""), //开始下载
        LOADING(2, ""), //下载进行中
        PAUSE(3, "暂停下载"),
        SUCC(4, ""), //下载成功

        FAIL_LACK_OF_STORAGE(5, "本地存储空间不足，请及时清理"), //sd卡空间不足
        FAIL_NETWORK(6, "网络连接失败，请检查网络"), //网络连接失败
        FAIL_CANCELLED(7, "取消下载"), //主动停止下载
        FAIL_INVALID_URL(8, "下载地址异常，请使用'应用市场'进行升级"), //下载地址不合法
        FAIL_TIMEOUT(9, "暂停超时，取消下载"), //暂停超过5分钟
        FAIL_NO_FILE_SIZE(10, ""), //未获取到文件大小
        FAIL_ERROR_FILE_SIZE(11, ""), //下载的文件大小错误
        FAIL_NO_SDCARD(12, "没有SD卡，请安装SD卡或者使用'应用市场'进行升级"); //没有SD卡

        private int code;
        private String message;

        private DownloadStatus(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * APK saves to apkDir with a notification, automatic install and error toasts. SILENT_APK
     * saves to the same directory and PLUGIN saves to pluginDir, both with none of these.
     */
    public static enum DownloadType {
        APK(FileUtils2.apkDir, true, true, true),
        PLUGIN(FileUtils2.pluginDir, false, false, false),
        SILENT_APK(FileUtils2.apkDir, false, false, false);

        private String downloadPath;
        private boolean showNotification;
        private boolean runAfterFinish;
        private boolean toastIfError;

        private DownloadType(String downloadPath, boolean showNotification, boolean runAfterFinish, boolean toastIfError) {
            this.downloadPath = downloadPath;
            this.showNotification = showNotification;
            this.runAfterFinish = runAfterFinish;
            this.toastIfError = toastIfError;
        }
    }

    /**
     * Codes 0, 1 and 2 come from notifyStarted, notifyProgress and notifyFinished. Because
     * addListener passes the main looper, every listener callback runs on the UI thread.
     */
    private class ProgressHandler extends Handler {
        private DownloadInfo info;
        public ProgressHandler(Looper looper, DownloadInfo info) {
            super(looper);
            this.info = info;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    info.dispatchStarted();
                    break;
                case 1:
                    info.dispatchProgress();
                    break;
                case 2:
                    info.dispatchFinished();
                    break;
                default:
                    break;
            }
        }
    }

    public synchronized void addListener(DownloadInfo info, DownloadListener listener) {
        if (info != null && listener != null) {
            // 使用弱引用持有监听
            info.listeners.add(new WeakReference<DownloadListener>(listener));
            // Each call replaces handler with a new one for the same info. Messages already queued
            // on an earlier handler still reach this info.
            info.handler = new ProgressHandler(Looper.getMainLooper(), info);
        }
    }
}
