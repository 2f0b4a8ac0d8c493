/*
 * Captures the current activity's window as a JPEG in the cache's screenshot folder and reports
 * its path and MD5 to the page. save creates the target file through takePhotoFile, which stores
 * it in photoFile; doAction reads that field after save to build the answer and then clears it, so
 * the two must run in that order within one doAction.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.bainuo.component.utils.MD5Tool;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * 制作截图
 */
public class GetScreenshots extends BaseAction {
    private File photoFile = null;

    /**
     * 保存图片
     */
    private boolean save(Bitmap bitmap) {
        boolean ret = false;
        try {
            FileOutputStream outStream = new FileOutputStream(takePhotoFile());
            // Quality 100 keeps full JPEG quality; an exception thrown before compress returns,
            // such as for a null bitmap, leaves the result false.
            ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @return 生成空的photo file,返回file对象
     */
    private File takePhotoFile() {
        String fileSavePath = DcpsEnv.getContext().getCacheDir() + File.separator + "screenshot";

        File file = new File(fileSavePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Names the file by the current millisecond clock value with a .jpg suffix.
        photoFile = new File(fileSavePath, System.currentTimeMillis() + ".jpg");
        return photoFile;
    }


    @Override
    public void doAction(HybridContainer ctx, JSONObject data, AsyncCallback callback, Component schemeType,
        String actionName) {
        Bitmap bitmap = takeScreenShot(ctx.getActivityContext());
        boolean isSuc = save(bitmap);
        // The cropped copy is recycled once saved, since the file on disk is what gets reported.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (isSuc) {
            JsonStrBuilder.ObjBuilder ob = JsonStrBuilder.object();
            ob.put("imgPath", photoFile.getAbsolutePath());
            ob.put("md5", MD5Tool.md5(photoFile));
            callback.callback(new NativeResponse(0, "success", ob.end()));
        } else {
            callback.callback(new NativeResponse(50025, "failed"));
        }

        if (photoFile != null) {
            photoFile = null;
        }
    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }


    public Bitmap takeScreenShot(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is taken as the status bar height and cropped off: with a top of
        // 72 on a 1080 by 1920 display the result is 1080 by 1848, starting at row 72.
        int statusBarHeight = frame.top;
        // 获取屏幕和高度
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        return b;
    }


}
