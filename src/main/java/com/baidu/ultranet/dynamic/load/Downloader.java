/*
 * Fetches a URL with a fresh HTTP client and streams the response body into a target file. It
 * returns true only when the whole copy, flush and close finish. Errors from the request or the
 * write are caught and turned into false, and both the stream and the body are closed afterwards.
 */
package com.baidu.ultranet.dynamic.load;

import android.text.TextUtils;

import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.ResponseBody;
import com.baidu.ultranet.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Downloader {

    public boolean download(String url, File target) throws IOException {
        OutputStream destination = null;
        ResponseBody body = null;
        boolean success = false;
        // A null target or empty URL returns false without touching the file system.
        if (target == null || TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            File parent = target.getParentFile();
            if (parent != null) {
                // A plain file where the parent directory should be is deleted so mkdirs can
                // create it.
                if (parent.exists() && parent.isFile()) {
                    parent.delete();
                }
                parent.mkdirs();
            }
            Request request = new Request.Builder()
                    .url(url)
                    .priority(0).build();
            OkHttpClient client = new OkHttpClient();
            Response response = client.newCall(request).execute();
            body = response.body();
            destination = new FileOutputStream(target);
            StreamUtils.copyStream(body.byteStream(), destination);
            destination.flush();
            // Closing before success is set means a failing close still yields false; the second
            // close in finally is harmless.
            destination.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(destination);
            StreamUtils.closeQuietly(body);
        }
        return success;
    }
}
