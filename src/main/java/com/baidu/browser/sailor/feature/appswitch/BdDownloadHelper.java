/*
 * Downloads one APK into a fixed directory, tracks the download's state and relays each change to
 * registered listeners, then opens the system installer when the file is complete. startDownload
 * hands the job to the host's BdSailorClient and falls back to a MiniDownloader when there is no
 * client or it declines; either way this object receives the callbacks. Each callback sets mStatus
 * and passes listeners a Bundle keyed by the DOWNLOAD_ constants. A download id and the finished
 * size are kept in SharedPreferences, so isDownloadSuccess can confirm a completed file and a new
 * id clears the download directory.
 */
package com.baidu.browser.sailor.feature.appswitch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.baidu.browser.core.log.Logger2;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorClient;
import com.baidu.browser.sailor.platform.MiniDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class BdDownloadHelper implements BdSailorClient.IDownloadTaskListener {

    /**
     * MIME type paired with the APK file URI so the view intent resolves to a package installer.
     */
    private static final String    INTENT_DATA_AND_TYPE              = "application/vnd.android.package-archive";

    public static final String     LOG_TAG                           = BdDownloadHelper.class
                                                                             .getSimpleName();

    // * 下载监听者接口
    public interface DownloadListener {

        public void onStatusChanged(DownloadStatus status, Bundle result);

    }

    // * 下载状态
    public enum DownloadStatus {
        RUNNING, PAUSED, READY, SUCCESS, FAIL, CANCEL, AUTOPAUSE
    }

    /**
     * Bundle keys shared by all callbacks; the trailing comment gives each value's type, and each
     * status fills only some of them.
     */
    public static final String     DOWNLOAD_KEY                      = "download_key";                  // String
    public static final String     DOWNLOAD_FILELENGTH               = "download_filelength";           // long
    public static final String     DOWNLOAD_TRANSFERREDLENGTH        = "download_transferredlength";    // long
    public static final String     DOWNLOAD_FILEPATH                 = "download_filepath";             // String
    public static final String     DOWNLOAD_FILENAME                 = "download_filename";             // String
    public static final String     DOWNLOAD_ERRINFO                  = "download_errinfo";              // String
    public static final String     DOWNLOAD_SPEED                    = "download_speed";                // long

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile BdDownloadHelper gInstance               = null;

    /**
     * Context from the first getInstance call; later calls with other contexts reuse this one
     * until quit.
     */
    private Context                mContext;
    /**
     * Starts as READY and is overwritten by every download callback; only RUNNING and PAUSED are
     * queried in this class.
     */
    private DownloadStatus         mStatus;
    private ArrayList<DownloadListener> mListeners                   = new ArrayList<DownloadListener>();//$NON-NLS-1$

    /**
     * Created lazily by startDownload only when the client path did not take the task, then reused
     * for later downloads.
     */
    private MiniDownloader         mMiniDownload;
    private String                 mDownloadUrl                      = "";
    private String                 mTargetUrl                        = "";

    /* total downlaod file size */
    protected long mTotalSize;

    /* current download complete file size. */
    protected long mCurFilePos;

    /**
     * Last size written by saveDownloadBroweserSize, starting at 0; writing the same value again
     * skips the preference write.
     */
    protected long mSavePreTotalSize;//上一次save的total值

    private BdDownloadHelper(Context context) {
        this.mContext = context;
        this.mStatus = DownloadStatus.READY;

    }

    /**
     * Stops the fallback downloader and discards the listener list, leaving it null, which is why
     * quit also drops the singleton so the next getInstance builds a fresh object.
     */
    private void doQuit() {
        try {
            if (mMiniDownload != null) {
                mMiniDownload.stop();
                mMiniDownload = null;
            }
            if (mListeners != null) {
                mListeners.clear();
                mListeners = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a small text record of an intent as "version:1;action:A;data:D;type:T", leaving a
     * field empty when its argument is empty. Each call creates a new file in the download
     * directory named with the current time in milliseconds; I/O errors are logged and the stream
     * is closed in finally.
     */
    private void generateMD5File(String action, String intentData, String packageName) {
        StringBuilder sContent = new StringBuilder();
        sContent.append("version:1;");
        sContent.append("action:");
        if (!TextUtils.isEmpty(action)) {
            sContent.append(action);
        }
        sContent.append(";");
        sContent.append("data:");
        if (!TextUtils.isEmpty(intentData)) {
            sContent.append(intentData);
        }
        sContent.append(";");
        sContent.append("type:");
        if (!TextUtils.isEmpty(packageName)) {
            sContent.append(packageName);
        }

        FileOutputStream fos = null;
        try {
			File MD5File = new File(DownloadConstants.DOWNLOAD_DIR + "baidubrowser_extra_"
					+ System.currentTimeMillis() + ".md5");
            if (!MD5File.exists()) {
            	MD5File.createNewFile();
            }

            fos = new FileOutputStream(MD5File);
            // getBytes encodes with the platform default charset.
            fos.write(sContent.toString().getBytes());
        } catch (FileNotFoundException ex) {
            Logger2.error(ex.toString());
        } catch (IOException ex) {
            Logger2.error(ex.toString());
        } finally {
            try {
            	if (fos != null) {
            	    fos.close();
            	}
            } catch (IOException ex) {
                Logger2.error(ex.toString());
            }
        }
    }

    /**
     * The unsynchronized check keeps the common path lock-free, and the second check inside the
     * lock stops two threads from both creating an instance.
     */
    public static BdDownloadHelper getInstance(Context context) {
        if (gInstance == null) {
            synchronized (BdDownloadHelper.class) {
                if (gInstance == null) {
                    gInstance = new BdDownloadHelper(context);
                }
            }
        }
        return gInstance;
    }

    public static void quit() {
        if (gInstance != null) {
            gInstance.doQuit();
            gInstance = null;
        }
    }

    /**
     * Duplicates, compared by equals, are ignored, so one listener is notified once per event.
     */
    public void addListener(DownloadListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Returns 0 when no finished size has been saved yet.
     */
    protected long getDownloadBroweserSize() {
        SharedPreferences prefs = mContext.getSharedPreferences(DownloadConstants.PREFS_NAME,
                0);
        return prefs.getLong("download_browser_size", 0);
    }

    /**
     * Returns an empty string when no id is stored; startDownload uses that to decide whether to
     * create a new one.
     */
    public String getDownloadId() {
        SharedPreferences prefs = mContext.getSharedPreferences(DownloadConstants.PREFS_NAME,
                0);
        return prefs.getString("download_id", "");
    }

    public int getListenerNum() {
        return mListeners.size();
    }

    /**
     * A download counts as finished only while no transfer is running, a positive size was saved
     * and the APK's length matches it; a missing file has length 0 and fails. Example: saved
     * 5242880 with a file of 5242880 gives true, while a file of 4000000 gives false.
     */
    public boolean isDownloadSuccess() {
        boolean result = false;
        if (!isDownloading()) {
            long size = getDownloadBroweserSize();
            if (size > 0) {
                File file = new File(DownloadConstants.APK_FILE_PATH);
                if (file.length() == size) {
                    result = true;
                }
            }
        }
        return result;
    }

    public boolean isDownloading() {
        return this.mStatus == DownloadStatus.RUNNING;
    }

    public boolean isPaused() {
        return this.mStatus == DownloadStatus.PAUSED;
    }

    /**
     * Sets the state to CANCEL and passes the key, lengths and path on; unlike failure or success,
     * the stored download id is kept.
     */
    @Override
    @Keep
    public void onDownloadCancel(String aKey, long aTransferredlength, long aFilelength,
            String aFilepath) {
        mStatus = DownloadStatus.CANCEL;
        Logger2.debug("aKey:" + aKey + ", aFilelength:" + aFilelength + ", aTransferredlength:"
                + aTransferredlength + ", aFilepath:" + aFilepath + ", aFilename:" + aFilepath);

        Bundle result = new Bundle();
        result.putString(DOWNLOAD_KEY, aKey);
        result.putLong(DOWNLOAD_FILELENGTH, aFilelength);
        result.putLong(DOWNLOAD_TRANSFERREDLENGTH, aTransferredlength);
        result.putString(DOWNLOAD_FILEPATH, aFilepath);

        // The try wraps the whole loop, so a listener that throws ends notification and later
        // listeners miss this event; every callback uses the same pattern.
        try {
            // notify listeners
            for (DownloadListener listener : mListeners) {
                listener.onStatusChanged(DownloadStatus.CANCEL, result);
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, " onDownloadSuccess notify listener exception ");
        }
    }

    /**
     * Clearing the id means the next startDownload creates a new one, which also empties the
     * download directory, so the next attempt starts from scratch.
     */
    @Override
    @Keep
    public void onDownloadFail(String aKey, long aTransferredlength, String aFilepath,
            String aErrinfo) {
        mStatus = DownloadStatus.FAIL;
        Logger2.debug("aKey:" + aKey + ", aTransferredlength:" + aTransferredlength
                + ", aFilepath:" + aFilepath + ", aFilename:" + "BaiduBrowser.apk"
                + ", aErrinfo:" + aErrinfo);

        //清空job_id
        saveDownloadId("");

        Bundle result = new Bundle();
        result.putString(DOWNLOAD_KEY, aKey);
        result.putLong(DOWNLOAD_TRANSFERREDLENGTH, aTransferredlength);
        result.putString(DOWNLOAD_FILEPATH, aFilepath);
        result.putString(DOWNLOAD_FILENAME, "BaiduBrowser.apk");
        result.putString(DOWNLOAD_ERRINFO, aErrinfo);

        try {
            // notify listeners
            for (DownloadListener listener : mListeners) {
                listener.onStatusChanged(DownloadStatus.FAIL, result);
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, " onDownloadFail notify listener exception ");
        }
    }

    /**
     * A pause keeps the stored id and the partial file, so a later startDownload reuses that id
     * and does not clear the directory.
     */
    @Override
    @Keep
    public void onDownloadPause(String aKey, long aTransferredlength, long aFilelength,
            String aFilepath) {
        mStatus = DownloadStatus.PAUSED;
        Logger2.debug("aKey:" + aKey + ", aFilelength:" + aFilelength + ", aTransferredlength:"
                + aTransferredlength + ", aFilepath:" + aFilepath);

        Bundle result = new Bundle();
        result.putString(DOWNLOAD_KEY, aKey);
        result.putLong(DOWNLOAD_FILELENGTH, aFilelength);
        result.putLong(DOWNLOAD_TRANSFERREDLENGTH, aTransferredlength);
        result.putString(DOWNLOAD_FILEPATH, aFilepath);

        try {
            // notify listeners
            for (DownloadListener listener : mListeners) {
                if (listener != null) {
                    listener.onStatusChanged(DownloadStatus.PAUSED, result);
                }
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, " onDownloadPause notify listener exception ");
        }
    }

    /**
     * Marks the download RUNNING, which keeps isDownloadSuccess false until another state arrives.
     */
    @Override
    @Keep
    public void onDownloadStart(String aKey, long aFilelength, String aFilepath) {
        mStatus = DownloadStatus.RUNNING;
        Logger2.debug("aKey:" + aKey + ", aFilelength:" + aFilelength + ", aFilepath:" + aFilepath);

        Bundle result = new Bundle();
        result.putString(DOWNLOAD_KEY, aKey);
        result.putLong(DOWNLOAD_FILELENGTH, aFilelength);
        result.putString(DOWNLOAD_FILEPATH, aFilepath);

        try {
            // notify listeners
            for (DownloadListener listener : mListeners) {
                listener.onStatusChanged(DownloadStatus.RUNNING, result);
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, " onDownloadStart notify listener exception ");
        }
    }

    /** 下载成功, 调用系统自带的安装器进行apk安装。 **/
    @Override
    @Keep
    public void onDownloadSuccess(String aKey, String aFilepath, long aFilelength) {
        // The id is cleared before the size check, so the restarts below find no id, save a fresh
        // one and thereby empty the download directory first.
        mStatus = DownloadStatus.SUCCESS;
        Logger2.debug("aKey:" + aKey + ", aFilelength:" + aFilelength);

        //清空job_id
        saveDownloadId("");

        // The reported length is checked against the file on disk. A missing or wrong-sized file
        // restarts the download from the remembered URL, if there is one, and listeners hear
        // nothing of this success.
        File apkFile = new File(DownloadConstants.APK_FILE_PATH);
        if (!apkFile.exists()) {
            Logger2.error("Apk file is not exist.");
            if (!TextUtils.isEmpty(mDownloadUrl)) {
                startDownload(this.mDownloadUrl);
            }
        } else if (apkFile.length() != aFilelength) {
            // 文件下载出现错误，下载不完整，需要重新下载
            Logger2.error("Apk file download failed: wrong size");
            apkFile.delete();
            if (!TextUtils.isEmpty(mDownloadUrl)) {
                startDownload(this.mDownloadUrl);
            }
        } else {
            Bundle result = new Bundle();
            result.putString(DOWNLOAD_KEY, aKey);
            result.putLong(DOWNLOAD_FILELENGTH, aFilelength);
            result.putLong(DOWNLOAD_TRANSFERREDLENGTH, aFilelength);
            // On success the path entry carries the download directory, and the transferred length
            // equals the file length.
            result.putString(DOWNLOAD_FILEPATH, DownloadConstants.DOWNLOAD_DIR);
            result.putString(DOWNLOAD_FILENAME, "BaiduBrowser.apk");
            try {
                // notify listeners
                for (DownloadListener listener : mListeners) {
                    listener.onStatusChanged(DownloadStatus.SUCCESS, result);
                }
            } catch (Exception e) {
                Logger2.error(LOG_TAG, " onDownloadSuccess notify listener exception ");
            }

            if (!TextUtils.isEmpty(mTargetUrl)) {
                Uri uri = Uri.parse(mTargetUrl);
                generateMD5File(Intent.ACTION_VIEW, uri.toString(), "");
            }

            // Saving the size is what lets isDownloadSuccess later report the file as complete.
            saveDownloadBroweserSize(aFilelength);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(DownloadConstants.APK_FILE_PATH)),
                    INTENT_DATA_AND_TYPE);
            // NEW_TASK is needed because the stored context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /** 下载中调用的方法, 通知监听者。*/
    @Override
    @Keep
    public void onDownloading(String key, long size, long total) {
        // The code treats size as an increment: mCurFilePos grows by it while mTotalSize takes the
        // latest total. Example: chunks of 100 and 200 leave mCurFilePos at 300, and the second
        // Bundle carries 200 as the transferred length.
        mCurFilePos += size;
        mTotalSize = total;

        mStatus = DownloadStatus.RUNNING;
        Logger2.debug("aKey:" + key + ", aFilelength:" + total + ", aTransferredlength:" + size);

        Bundle result = new Bundle();
        result.putString(DOWNLOAD_KEY, key);
        result.putLong(DOWNLOAD_FILELENGTH, total);
        result.putLong(DOWNLOAD_TRANSFERREDLENGTH, size);

        try {
            // notify listeners
            for (DownloadListener listener : mListeners) {
                listener.onStatusChanged(DownloadStatus.RUNNING, result);
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, " onDownloading notify listener exception ");
        }
    }

    /**
     * Only the fallback downloader is stopped, and only while a download id is stored; mStatus
     * changes once onDownloadPause is delivered.
     */
    public void pauseDownload() {
        if (!TextUtils.isEmpty(getDownloadId()) && mMiniDownload != null) {
            mMiniDownload.stop();
        }
    }

    public void removeListener(DownloadListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Writes only when the size differs from the last one saved.
     */
    protected void saveDownloadBroweserSize(long size) {
        if (mSavePreTotalSize != size) {
            SharedPreferences prefs = mContext.getSharedPreferences(
                    DownloadConstants.PREFS_NAME, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("download_browser_size", size);
            editor.commit();
            mSavePreTotalSize = size;
        }
    }

    /**
     * commit writes synchronously, so a following getDownloadId sees the new value. A non-empty id
     * also deletes the entries directly inside the download directory, so each new id begins with
     * an empty folder; an empty id leaves the files alone.
     */
    public void saveDownloadId(String id) {
        // 更新id
        SharedPreferences prefs = mContext.getSharedPreferences(
               DownloadConstants.PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("download_id", id);
        editor.commit();

        if(!TextUtils.isEmpty(id)) {
            // 清除download目录
            try {
                File file = new File(DownloadConstants.DOWNLOAD_DIR);
                if (file.exists()) {
                    File tmpFile[] = file.listFiles();
                    for (File f : tmpFile) {
                        f.delete();
                    }
                }
            } catch (Exception e) {
                Logger2.error(e.toString());
            }
        }
    }

    /**
     * Remembers the URL for the restarts in onDownloadSuccess. When no id is stored, a timestamp
     * id is saved first, which clears the download directory.
     */
    public void startDownload(String url) {
        this.mDownloadUrl = url;
        if (TextUtils.isEmpty(getDownloadId())) {
            saveDownloadId("" + System.currentTimeMillis());
        }

        // 通过外部传来的方法类进行下载任务
        BdSailorClient client = BdSailor.getInstance().getSailorClient();
        // The client gets the first chance; done stays false when there is no client or it returns
        // false, and only then does the local downloader run.
        boolean done = false;
        if (client != null) {
            BdSailorClient.DownloadTaskType type = BdSailorClient.DownloadTaskType.BROWSER;
            done = client.onDownloadTask(url, "", DownloadConstants.DOWNLOAD_DIR, "BaiduBrowser.apk",
                    type, this);
        }

        if(!done) {
		    // 启动下载任务文件
		    try {
			    if (this.mMiniDownload == null) {
		            this.mMiniDownload = new MiniDownloader(this);
			    }
				
			    // Error is caught as well as Exception, so even an Error thrown while starting the
			    // downloader is printed rather than propagated to the caller.
			    this.mMiniDownload.start(url, DownloadConstants.DOWNLOAD_DIR, "BaiduBrowser.apk");
		    } catch (Exception e) {
		        e.printStackTrace();
		    } catch (Error e) {
		        e.printStackTrace();
		    }
        }
	}

}
