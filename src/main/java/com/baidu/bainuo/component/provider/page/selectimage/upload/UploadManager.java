/*
 * Uploads local image files to one URL, each in its own multipart POST, and reports per-file
 * progress to a listener. startUpload starts one BitmapDecodeTask per path. Each task reports
 * uploadWait when it is constructed, opens the file on a background thread, and passes the stream
 * to a StreamUploadTask on the main thread. That task builds a multipart body from the extra
 * params plus the file and sends it through the HTTP service from ServiceManager. It then acts as
 * the RequestHandler that forwards the start, throttled progress, and the finished or failed
 * result.
 */
package com.baidu.bainuo.component.provider.page.selectimage.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.StringInputStream;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.util.ChainInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {

    private static final String TAG = "comp_upload";
    private String uploadUrl;
    private JSONObject uploadParams;
    private JSONArray uploadImgs;
    private Context context;
    private UploadManagerListener uploadListener;

    public UploadManager(Context context, String uploadUrl, JSONObject params, JSONArray uploadImgs) {
        this.context = context;
        this.uploadUrl = uploadUrl;
        // A null params object is replaced by an empty one, so only the file part is sent.
        this.uploadParams = params == null ? new JSONObject() : params;
        this.uploadImgs = uploadImgs;
    }

    /**
     * The listener must be stored before any task is built, because each task's constructor calls
     * uploadWait on it; a null uploadImgs starts nothing.
     */
    public void startUpload(UploadManagerListener listener) throws JSONException {
        this.uploadListener = listener;
        if (uploadImgs != null) {
            for (int i = 0; i < uploadImgs.length(); i++) {
                new BitmapDecodeTask(uploadImgs.getString(i)).execute();
            }
        }
    }


    /**
     * Opens one file on a worker thread; if the file is missing, the stream is null and that path
     * is only logged, so the listener gets uploadWait but no uploadFinished for it.
     */
    class BitmapDecodeTask extends AsyncTask<String, Void, InputStream> {
        private String imgPath;

        public BitmapDecodeTask(String imgPath) {
            this.imgPath = imgPath;
            // Runs on the caller's thread before execute, so uploadWait is reported for every path
            // in list order.
            if (uploadListener != null) {
                uploadListener.uploadWait(imgPath);
            }
        }

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected InputStream doInBackground(String... strings) {
            File it = new File(imgPath);
            InputStream inputStream = null;
            try {
                // The buffered stream is left open here; StreamUploadTask closes it when the
                // request ends.
                inputStream = new BufferedInputStream(new FileInputStream(it));
            } catch (FileNotFoundException e) {
                Log.e("111", "read inputstream error", e);
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            if (inputStream == null) {
                Log.w(TAG, "inputstream is empty, so not trigger uploading.");
            } else {
                // onPostExecute runs on the main thread, so the request is built and queued there.
                new StreamUploadTask(imgPath, inputStream).realUploadImageStream();
            }
        }
    }

    /**
     * One per image; it owns the file stream until closeUploadStream runs and uses lastProgress to
     * throttle progress reports.
     */
    class StreamUploadTask implements RequestHandler {
        private InputStream bitmapStream;
        private int lastProgress = 0;
        private String img;

        public StreamUploadTask(String img, InputStream stream) {
            this.img = img;
            this.bitmapStream = stream;
        }

        /**
         * Sets the field to null after closing, so a second call from another callback does
         * nothing.
         */
        private void closeUploadStream() {
            if (bitmapStream != null) {
                try {
                    bitmapStream.close();
                    bitmapStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private void realUploadImageStream() {
            // The boundary gets a random suffix seeded from the current time, which makes it
            // unlikely to appear inside the image bytes.
            final String BOUNDARY = "----------ANDRIOD_" + Long.toString(new Random(System.currentTimeMillis()).nextLong());
            List<NameValuePair> httpHeaders = new ArrayList<NameValuePair>();
            httpHeaders.add(new BasicNameValuePair("Connection", "keep-alive"));
            httpHeaders.add(new BasicNameValuePair("Charset", "UTF-8"));
            httpHeaders.add(new BasicNameValuePair("Content-Type", "multipart/form-data; boundary=" + BOUNDARY));

            List<InputStream> inputStreams = new LinkedList<InputStream>();

            // Each param becomes its own part: a boundary line, a Content-Disposition naming the
            // key, a blank line, then the value and CRLF; if getString throws, the value is sent
            // empty.
            Iterator<String> it = uploadParams.keys();
            while (it.hasNext()) {
                String key = it.next();
                String compute = "";
                try {
                    compute = uploadParams.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                StringBuilder formData = new StringBuilder();
                formData.append("--").append(BOUNDARY).append("\r\n");
                formData.append("Content-Disposition: form-data; name=\"" + key + "\"").append("\r\n");
                formData.append("\r\n");
                formData.append(compute).append("\r\n");
                inputStreams.add(new StringInputStream(formData.toString()));
            }

            StringBuilder imageBuffer = new StringBuilder();
            imageBuffer.append("--").append(BOUNDARY).append("\r\n");
            // The filename is only the last path segment; for example, /sdcard/a/b.jpg gives
            // b.jpg.
            imageBuffer.append("Content-Disposition: form-data; name=\"file\"; filename=\""
                    + img.substring(img.lastIndexOf("/") + 1) + "\"");
            imageBuffer.append("\r\n").append("\r\n");
            inputStreams.add(new StringInputStream(imageBuffer.toString()));
            inputStreams.add(bitmapStream);


            // The closing delimiter first ends the file bytes with CRLF, then writes the boundary
            // with a trailing "--" to mark the end of the body.
            StringBuilder append = new StringBuilder();
            append.append("\r\n");
            append.append("--").append(BOUNDARY).append("--").append("\r\n");
            inputStreams.add(new StringInputStream(append.toString()));

            // The parts are passed to ChainInputStream in order (params, file header, file stream,
            // closing delimiter), and it serves as the request body.
            ChainInputStream inStream = new ChainInputStream(inputStreams.toArray(new InputStream[inputStreams
                    .size()]));

            // Caching is turned off, and this task receives the request callbacks.
            BasicMApiRequest request = new BasicMApiRequest(uploadUrl,
                    "POST", inStream, CacheType.DISABLED, null, httpHeaders);
            ServiceManager.instance().httpService().exec(request, this);
        }

        /**
         * Reads the stream to the end in 8196-byte chunks and decodes each chunk with the default
         * charset; after a read error, it returns whatever was collected so far.
         */
        public String inputStream2String(InputStream inputStream) {
            StringBuffer sb = new StringBuffer();
            try {
                byte[] buf = new byte[8196];
                int len = -1;
                while ((len = inputStream.read(buf)) != -1) {
                    sb.append(new String(buf, 0, len));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return sb.toString();
        }


        /**
         * A failure still calls uploadFinished, with an empty string as the result.
         */
        @Override
        public void onRequestFailed(Request request, Response response) {
            closeUploadStream();
            if (uploadListener != null) {
                uploadListener.uploadFinished(img, "");
            }
        }

        @Override
        public void onRequestFinish(Request request, Response response) {
            closeUploadStream();
            if (uploadListener != null) {
                // The response result is cast to byte[] and decoded with the default charset.
                uploadListener.uploadFinished(img,
                        "" + new String((byte[]) response.result()));
            }
        }

        @Override
        public void onRequestProgress(Request request, int progress, int max) {
            if (uploadListener != null && max != 0) {
                // Progress is reported only when it rises by at least 10 points. With max 200,
                // progress 21 gives 10 and is reported; 35 gives 17 and is skipped; 40 gives 20
                // and is reported. A max of 0 is skipped before the division.
                int percent = (int) ((float) progress / max * 100);
                if(percent >= lastProgress + 10){
                    lastProgress = percent;
                    uploadListener.uploading(img, percent);
                }
            }
        }

        @Override
        public void onRequestStart(Request request) {
            // The start reports 0% without changing lastProgress.
            if (uploadListener != null) {
                uploadListener.uploading(img, 0);
            }
        }
    }

}
