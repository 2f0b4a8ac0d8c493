/*
 * Bottom-anchored dialog offering three choices: take a photo, pick from the gallery, or cancel.
 * The constructor inflates the layout by resource names looked up through DcpsEnv, wires each
 * button, then positions the window. The photo and gallery buttons pass the container, callback,
 * size and quality on unchanged to AlbumUtils, which installs the result listener and launches the
 * activity. The dialog dismisses itself right after, so the result reaches the callback through
 * the container, not through the dialog.
 */
package com.baidu.bainuo.component.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;

public class AlbumSelectDialog extends Dialog {
    public AlbumSelectDialog(HybridContainer container, BaseAction.AsyncCallback aCallback, int imgWidth,
                             int imgHeight, int quality) {
        super(container.getActivityContext(), DcpsEnv.getResource("component_dialog", "style"));
        initViews(container, aCallback, imgWidth, imgHeight, quality);
    }

    private void initViews(final HybridContainer container, final BaseAction.AsyncCallback callback,
                           final int imgWidth, final int imgHeight, final int quality) {
        LinearLayout layout = (LinearLayout) container.getActivityContext().getLayoutInflater().inflate(
                DcpsEnv.getResource("component_album_selector_dialog", "layout"), null);

        // An oversized minimum width makes the layout take as much width as the dialog window
        // allows.
        layout.setMinimumWidth(10000);

        Button buttonCapture = (Button) layout.findViewById(DcpsEnv.getResource("comp_select_capture", "id"));
        Button buttonGallery = (Button) layout.findViewById(DcpsEnv.getResource("comp_select_gallery", "id"));
        Button buttonCancel = (Button) layout.findViewById(DcpsEnv.getResource("comp_select_cancel", "id"));

        buttonCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                AlbumUtils.takePhoto(container, callback, imgWidth, imgHeight, quality);
                // Dismissing right after the call is fine because AlbumUtils has already handed
                // the request to the container.
                dismiss();
            }
        });

        buttonGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择相册
                AlbumUtils.queryAlbum(container, callback, imgWidth, imgHeight, quality);
                dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                dismiss();
            }
        });

        // Pins the window to the bottom edge at horizontal offset 0 and applies the changed
        // attributes before the content view is set.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(lp);
        // Cancel and an outside tap both just dismiss, so the callback is never invoked on those
        // paths.
        setCanceledOnTouchOutside(true);
        setContentView(layout);
    }
}
