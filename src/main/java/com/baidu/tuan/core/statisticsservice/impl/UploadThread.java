/*
 * Uploads cached statistics files one at a time on a dedicated thread. Each pass of run takes an
 * operation code from the service's item, picks a cached file through cacheHelper, reads it into
 * one string and POSTs it as the logdata form field to uploadUrl(), together with the signed base
 * parameters. upload deletes the file only when the server answers 2xx with errno 0; otherwise the
 * file stays and the error is logged. The loop ends when drain is set, or after an
 * UPLOAD_AND_CLOSE pass that finds drain already set.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.SignTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class UploadThread extends Thread {
    final DefaultStatisticsService service;

    UploadThread(DefaultStatisticsService service, String name) {
        super(name);
        this.service = service;
    }

    /**
     * Removes bduss and stoken, in any letter case, from the base parameters in place. This
     * happens before SignTool.sign sees the list, so neither value is sent.
     */
    private void excludeInsecureParams(List<NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return;
        }

        Iterator<NameValuePair> iter = params.iterator();
        while (iter.hasNext()) {
            NameValuePair pair = iter.next();
            String key = pair.getName();
            if ("bduss".equalsIgnoreCase(key) || "stoken".equalsIgnoreCase(key)) {
                iter.remove();
            }
        }
    }

    /**
     * Blocks on execSync. A body that is not JSON throws JSONException to the caller, and a
     * non-2xx status or non-zero errno becomes an IOException. In both cases the cache file stays
     * in place.
     */
    private void upload(final HttpRequest request, File cache) throws JSONException, IOException {
        HttpResponse resp = service.http().execSync(request);
        JSONObject result = new JSONObject(new String((byte[]) resp.result()));
        final int errno = result.optInt("errno");

        if ((resp.statusCode() / 100) == 2 && errno == 0) {
            service.cacheHelper.delete(cache);

            Log.i("statistics", "upload finished [mem:" + service.cacheHelper.count()
                    + ", file:" + service.cacheHelper.fileCount() + ", name:" + cache.getName()
                    + "]");
        } else {
            if (Log.isLoggable(5)) {
                Log.w("statistics", "upload failed [result:" + result + "]\n"
                        + "upload failed scheme: " + request.url());
            }

            throw new IOException("upload failed with " + resp.statusCode());
        }
    }

    @Override
    public void run() {
        while (!service.drain) {
            InputStream in = null;
            boolean close = false;
            BufferedReader reader = null;

            try {
                int operation = service.item.take();

                // A value of -1 means no work, so the loop goes round again and re-checks drain.
                if (operation == -1) {
                    continue;
                }

                int fileCount = service.cacheHelper.fileCount();

                // A plain check with no cached file does nothing, while FORCE_UPLOAD and
                // UPLOAD_AND_CLOSE call read() regardless of fileCount().
                if (operation == 1 && fileCount == 0) {
                    continue;
                }

                File cache = service.cacheHelper.read();
                if (cache == null) {
                    continue;
                }

                in = new FileInputStream(cache);
                // A file over 1 MiB (1048576 bytes) is deleted unsent instead of being uploaded.
                if (in.available() > 1024 * 1024) {
                    in.close();
                    service.cacheHelper.delete(cache);
                    Log.i("statistics", "delete statistics cache file beacause it's too large");
                    continue;
                }

                reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder buf = new StringBuilder();
                String line;
                // readLine strips line terminators, so the lines are joined with no separator.
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                }

                List<NameValuePair> basicParams = service.bpCreator != null ? service.bpCreator
                        .create() : null;
                excludeInsecureParams(basicParams);

                final List<NameValuePair> pairs;
                if (basicParams == null) {
                    pairs = new ArrayList<NameValuePair>();
                } else {
                    SignTool.sign(basicParams);
                    pairs = basicParams;
                }
                // logdata is added after signing, so it is not in the list SignTool.sign was
                // given.
                pairs.add(new BasicNameValuePair("logdata", buf.toString()));

                final BasicHttpRequest request = new BasicHttpRequest(service.uploadUrl(), "POST",
                        new FormInputStream(pairs, "UTF-8"));
                try {
                    // Turns off the automatic fallback to plain HTTP for this request.
                    request.setAutoFallbackToHttp(false);
                    upload(request, cache);
                } catch (Exception e) {
                    Log.i("statistics", "", e);
                }
                // The thread leaves through close only when this pass was UPLOAD_AND_CLOSE and
                // drain is already set; otherwise the while condition re-checks drain.
                close = operation == 3 && service.drain;
            } catch (InterruptedException e) {
            } catch (Exception e) {
                Log.i("statistics", "", e);
            } finally {
                // Closing the reader also closes the FileInputStream it wraps.
                try {
                    if (reader != null)
                        reader.close();
                } catch (Exception e2) {
                }

                if (close) {
                    Log.i("statistics", "statistics service closed");
                    break;
                }
            }
        }
    }
}
