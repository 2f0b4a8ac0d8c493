/*
 * Opens the camera, the album, or a dialog offering both, chosen by the source field, and passes
 * the requested width, height and quality on to the image helpers, which answer through the
 * callback.
 */
package com.baidu.bainuo.component.provider.page;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.AlbumSelectDialog;
import com.baidu.bainuo.component.utils.AlbumUtils;
import com.baidu.tuan.core.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取相机、相册图片
 */
public class GetAlbumAction extends BaseAction {

    private static String TAG = GetAlbumAction.class.getSimpleName();

    /**
     * Instance fields reused across calls; a call sets each one from its key, or to 0, 0 and 100
     * when the key is absent.
     */
    private int mImgWidth = 0;
    private int mImgHeight = 0;
    private int mQuality = 100;

    @Override
    public boolean needStatRunloop() {
        // 标注是否需要统计runloop时间
        return false;
    }

    /**
     * 耗时较长，采用异步的执行方式
     */
    @Override
    public void doAction(HybridContainer ctx, JSONObject data, AsyncCallback callback, Component schemeType, String actionName) {

        //source标识，1:相机(照片), 2:相册(图片), 其他:相机相册双选(选择对话框方式)
        int albumSource = 0; //0~直接弹出相机和相册双选，1~相机，2~相册
        try {
            // getInt also accepts a numeric string such as "2"; a value that cannot be read as a
            // number raises JSONException.
            albumSource = data.has("source") ? data.getInt("source") : 0;
            mImgWidth = data.has("width") ? data.getInt("width") : 0;
            mImgHeight = data.has("height") ? data.getInt("height") : 0;
            mQuality = data.has("quality") ? data.getInt("quality") : 100;//压缩质量
        } catch (JSONException e) {
            Log.e(TAG, "parse album params error." + e.getMessage());
            callback.callback(NativeResponse.fail(60011, "parse album params error"));
        }

        Log.d(TAG, "album params[source: " + albumSource + ", width: " + mImgWidth + ", height: " + mImgHeight + ", quality: " + mQuality + "]");

        // Only 1 and 2 pick a single source; any other value, including the default 0, shows the
        // choice dialog.
        if (albumSource == 1) {
            AlbumUtils.takePhoto(ctx, callback, mImgWidth, mImgHeight, mQuality);
        } else if (albumSource == 2) {
            AlbumUtils.queryAlbum(ctx, callback, mImgWidth, mImgHeight, mQuality);
        } else {
            // When checkLifecycle returns false, no dialog is shown and this method sends no
            // callback.
            if (ctx.checkLifecycle()) {
                AlbumSelectDialog selectDialog = new AlbumSelectDialog(ctx, callback, mImgWidth, mImgHeight, mQuality);
                selectDialog.show();
            }
        }
    }

}
