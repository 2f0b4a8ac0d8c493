/*
 * Deletes an image file named by the page, refusing any path outside four folders: the cache's
 * screenshot and image folders, ImageCompressHelper.basePath, and a folder on external storage.
 */
package com.baidu.bainuo.component.provider.page;

import android.os.Environment;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.page.selectimage.ImageCompressHelper;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class DeleteImage extends BaseAction {

    /**
     * Deletes only images that the container's own actions wrote: screenshots, compressed images
     * and taken photos, in the app's cache or the camera folder on shared storage.
     */
    private boolean delete(String imgPath) {
        File file = new File(imgPath);
        File cache = DcpsEnv.getContext().getCacheDir();
        // The screenshot folder is the one GetScreenshots writes to.
        if (!inside(file, new File(cache, "screenshot")) && !inside(file, ImageCompressHelper.basePath)
                && !inside(file, new File(cache, "image"))
                && !inside(file, new File(Environment.getExternalStorageDirectory(), "/baidu/bainuo"))) {
            return false;
        }
        // A file that is already gone counts as deleted.
        if (file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }

    /**
     * Compares canonical paths with a trailing separator, so links and .. segments are resolved
     * first and neither a sibling such as screenshot2 nor the folder itself counts as inside; an
     * IOException is treated as outside.
     */
    private static boolean inside(File file, File dir) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    @Override
    public void doAction(HybridContainer ctx, JSONObject data, AsyncCallback callback, Component schemeType, String actionName) {
        String imgPath = data.optString("imgPath");

        if (TextUtils.isEmpty(imgPath)) {
            // An empty or absent imgPath fails with -1 without touching the file system.
            callback.callback(new NativeResponse(-1, "params is empty"));
        } else {
            if (delete(imgPath)) {
                callback.callback(new NativeResponse(0, "success"));
            } else {
                callback.callback(new NativeResponse(-1, "delete error"));
            }
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
