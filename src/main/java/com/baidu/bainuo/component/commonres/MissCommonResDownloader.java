/*
 * Downloads one missing common resource in the background and, once it is on disk, relinks the
 * component's shared-resource directory. The URL is a fixed public base followed by resPath, and
 * the body is written to fullPath. Any failure deletes the partial file. Afterwards, on the UI
 * thread, a statistics event records the outcome with the component id and version. Only a
 * successful download calls SoftLink.createSoftLink for the component.
 */
package com.baidu.bainuo.component.commonres;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MissCommonResDownloader extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "compres_dowloader";

    private Context context;
    /**
     * Path relative to the public base, used both to build the download URL and in the statistics
     * record.
     */
    private String resPath;
    /**
     * Local file the download is written to; its parent directories are created first if absent.
     */
    private String fullPath;
    private Component component;

    public MissCommonResDownloader(Context context, String resPath, String fullPath, Component component) {
        this.context = context;
        this.resPath = resPath;
        this.fullPath = fullPath;
        this.component = component;
    }

    /**
     * Reports one download attempt. The reported URL is rebuilt from the same base and resPath
     * that missingDownload uses, so the two must change together.
     */
    private void doResDownloadStat(boolean success) {
        // 统计缺失资源下载成功率
        Map<String, Object> ext = new ArrayMap<String, Object>();
        JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();
        builder.put("downloadSuccess", success);
        builder.put("comid", component.getID());
        builder.put("compv", component.getVersion());
        builder.put("sPath", resPath);
        builder.put("surl", "https://static.example/cdn/static/public" + resPath);
        ext.put("ComExtraParams", builder.end());
        ServiceManager.instance().statisticsService().onEventNALog("CompComPackageResDownload",
                "CompComPackageResDownloadExt", null, ext);
    }

    /**
     * Returns true only when the server answered HTTP 200 and the whole body was copied. Connect
     * and read each time out after 15 seconds. On every other path the finally block deletes the
     * target file, so no truncated resource stays behind.
     */
    private boolean missingDownload() {
        boolean ret = false;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        File missingFile = new File(fullPath);
        // FileOutputStream cannot create directories, so missing parents are made here before the
        // file is opened.
        if (!missingFile.getParentFile().exists()) {
            missingFile.getParentFile().mkdirs();
        }
        String downloadUrl = "";

        try {
            downloadUrl = "https://static.example/cdn/static/public" + resPath;
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setRequestMethod("GET");
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                // An interrupt, such as the one AsyncTask.cancel(true) delivers, abandons the
                // write; the finally block still closes the stream and deletes the file.
                if (Thread.currentThread().isInterrupted()) {
                    return false;
                }
                fos = new FileOutputStream(missingFile);
                StreamUtils.copyStream(is, fos);
                ret = true;
                Log.d(TAG, "success download missing file from " + downloadUrl);
            } else {
                Log.e(TAG, "failed download missing file from " + downloadUrl + ", responseCode: " + conn
                        .getResponseCode());
            }
        } catch (Exception e) {
            Log.e(TAG, "failed download missing file from " + downloadUrl, e);
        } finally {
            // The file stream is closed before the file may be deleted below, and both streams are
            // closed before the connection is released.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            if (!ret) {
                FileUtils.deleteFile(missingFile);
            }
        }
        return ret;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return missingDownload();
    }

    /**
     * AsyncTask runs this only when the task was not cancelled, so a cancelled download is neither
     * reported nor linked.
     */
    @Override
    protected void onPostExecute(Boolean downloadSuccess) {
        doResDownloadStat(downloadSuccess);
        if (downloadSuccess) {
            SoftLink.createSoftLink(context, component);
        }
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "start download: " + resPath + " in " + component.getID());
    }
}
