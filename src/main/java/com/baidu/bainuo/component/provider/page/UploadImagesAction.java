/*
 * Uploads the image paths sent by a web caller and streams progress back as it goes. doAction
 * hands url, params and the path array to UploadManager. Each listener event is turned into a JSON
 * string by buildUploadCallback and sent through the same callback, so one request receives
 * several responses. Only a JSONException thrown by startUpload produces the -1 failure.
 */
package com.baidu.bainuo.component.provider.page;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.page.selectimage.upload.UploadManager;
import com.baidu.bainuo.component.provider.page.selectimage.upload.UploadManagerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImagesAction extends BaseAction {
    private static final String TAG = "comp_selectimages";

    /**
     * Status is fixed per event: 1 waiting, 2 uploading, 3 finished. serverresult must parse as a
     * JSON object, or an empty object is stored instead; e.g. uploading("a.jpg", 40) gives
     * {"path":"a.jpg","status":2,"progress":40,"serverresult":{}}.
     */
    private String buildUploadCallback(String path, int status, int progress, String serverresult) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("path", path);
        object.put("status", status);
        object.put("progress", progress);
        if (TextUtils.isEmpty(serverresult)) {
            object.put("serverresult", new JSONObject());
        } else {
            try {
                object.put("serverresult", new JSONObject(serverresult));
            } catch (Exception e) {
                object.put("serverresult", new JSONObject());
            }
        }
        return object.toString();
    }

    /**
     * If building the JSON fails, the error is only printed and the response is still sent with
     * code 0 and an empty data string.
     */
    final void buildUploadCallback(final AsyncCallback callback, String path, int status, int progress, String serverresult) {
        String data = "";
        try {
            data = buildUploadCallback(path, status, progress, serverresult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.callback(new NativeResponse(0L, "success", data));
    }

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, final AsyncCallback callback, Component component, String s) {
        String url = jsonObject.optString("url");
        final JSONObject params = jsonObject.optJSONObject("params");
        JSONArray path = jsonObject.optJSONArray("path");

        Log.d(TAG, "params: " + params);
        UploadManager uploadManager = new UploadManager(hybridContainer.getActivityContext(), url, params, path);
        try {
            uploadManager.startUpload(new UploadManagerListener() {
                @Override
                public void uploadWait(String path) {
                    Log.d(TAG, "waiting....");
                    buildUploadCallback(callback, path, 1, 0, "");
                }

                @Override
                public void uploadFinished(String path, String serverresult) {
                    Log.d(TAG, "finished: " + serverresult);
                    // Finishing always reports progress 100, whatever the last uploading value
                    // was.
                    buildUploadCallback(callback, path, 3, 100, serverresult);
                }

                @Override
                public void uploading(String path, int progress) {
                    Log.d(TAG, "progress: " + progress);
                    buildUploadCallback(callback, path, 2, progress, "");
                }
            });
        } catch (JSONException e) {
            callback.callback(new NativeResponse(-1L, "upload failed"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
