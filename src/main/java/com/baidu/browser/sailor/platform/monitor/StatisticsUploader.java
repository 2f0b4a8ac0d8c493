/*
 * Sends an encoded statistics payload to a server with an HTTP POST. upload posts an
 * UploadRunnable on the calling thread's looper. executeTask runs the task on an executor, where
 * doInBackground passes the params to uploadInBackground. That method expects {1, byte[] payload,
 * server name} and calls sendToServer.
 */
package com.baidu.browser.sailor.platform.monitor;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.browser.core.log.Logger;
import com.baidu.browser.core.async.ExecutorTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StatisticsUploader extends ExecutorTask {

    private void sendToServer(byte[] records, String serverName) {
        Logger.d("BdSailorMonitorEngine", "sendStatisticsDataToServer records= " + records);
        String uploadUrl = getUploadUrl();

        if (!TextUtils.isEmpty(uploadUrl)) {
            // The base URL ends with "type=", so the server name becomes that parameter's value,
            // for example "sailor_monitor".
            uploadUrl += serverName;
            Logger.d("BdSailorMonitorEngine", "sendDataToServer uploadUrl= " + uploadUrl);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
                connection.setUseCaches(false);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Cache-Control", "no-cache");

                OutputStream output = connection.getOutputStream();
                output.write(records);
                output.flush();
                // Reading the response code completes the request; a failure at any step is only
                // logged.
                Logger.d("BdSailorMonitorEngine", "upload response : " + connection.getResponseCode());
            } catch (Exception e) {
                Logger.d("BdSailorMonitorEngine", "upload error " + e);
            }
        }
    }

    private String getUploadUrl() {
        return "https://browserkernel.portal.example/kw?r_en=true&type=";
    }

    protected StatisticsUploader() {
    }

    public void upload(byte[] records, String domain) {
        // Looper.myLooper() is null on a thread without a looper. The SailorMonitor callers run on
        // the monitor thread, except flush(true) and release, which use the caller's thread.
        Handler handler = new Handler(Looper.myLooper());
        handler.post(new UploadRunnable(this, records, domain));
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadInBackground(params);
    }

    @SuppressLint("NewApi")
    public void executeTask(Object... params) {
        try {
            // API level 10 and below use execute2, newer levels use THREAD_POOL_EXECUTOR; an
            // exception while starting is printed, not thrown.
            if (Build.VERSION.SDK_INT <= 10) {
                execute2(params);
            } else {
                executeOnExecutor(THREAD_POOL_EXECUTOR, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected String uploadInBackground(Object... params) {
        try {
            // Any op code other than 1 does nothing, and a wrong type in params throws
            // ClassCastException, which is printed; the method returns null in every case.
            switch (((Integer) params[0]).intValue()) {
                case 1:
                    byte[] content = (byte[]) params[1];
                    String serverName = (String) params[2];
                    Logger.d("BdSailorMonitorEngine", "doInBackground upload content : " + content);
                    sendToServer(content, serverName);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
