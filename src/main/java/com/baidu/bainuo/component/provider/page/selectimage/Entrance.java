/*
 * Starts one of two image-picking flows from a hybrid container. The first opens an album screen
 * through a link built from the configured scheme. The second runs a camera capture through
 * TakePhotoUtil. The constants are the request codes used to start activities for a result.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.content.Intent;
import android.net.Uri;

import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.service.ServiceManager;

public class Entrance {

    public static final int TAKE_PHONE = 1000;
    public static final int SELECT_GALLEY = 1001;

    public void doSelectGalley(HybridContainer hybridContainer ,int limit) {
        String scheme = ServiceManager.instance().configService().getLocalString("scheme");
        // The link is the configured scheme followed by "://albums". The limit argument is passed
        // through unchanged as the "limit" extra.
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://albums"));
        it.putExtra("limit", limit);
        it.putExtra("title", "选择图片");
        hybridContainer.startActivityForResult(it, SELECT_GALLEY);
    }

    public TakePhotoUtil doTakePhoto(HybridContainer hybridContainer) {
        TakePhotoUtil tool = new TakePhotoUtil(hybridContainer);
        // The tool is returned after take() so the caller holds the same instance that began the
        // capture.
        tool.take();
        return tool;
    }

}
