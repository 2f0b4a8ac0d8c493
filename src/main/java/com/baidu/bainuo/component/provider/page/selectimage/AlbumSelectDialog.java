/*
 * Builds a dialog anchored to the bottom of the screen with three buttons: capture, gallery and
 * cancel. Each button calls the matching AlbumSelectCallback method when a callback was given,
 * then dismisses the dialog. The theme, layout and button ids are all looked up by name through
 * DcpsEnv, and the host activity comes from the HybridContainer.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.context.HybridContainer;

public class AlbumSelectDialog extends Dialog {

    public AlbumSelectDialog(HybridContainer hybridContainer, final AlbumSelectCallback callback) {
        super(hybridContainer.getActivityContext(), DcpsEnv.getResource("component_dialog", "style"));
        // initViews runs inside the constructor, so the window and content view are fully set up
        // before any show() call.
        initViews(hybridContainer, callback);
    }

    private void initViews(HybridContainer hybridContainer, final AlbumSelectCallback callback) {
        LinearLayout customPromptView = (LinearLayout) hybridContainer.getActivityContext().getLayoutInflater().inflate(
                DcpsEnv.getResource("component_album_selector_dialog", "layout"), null);

        // A minimum width larger than the window lets the inflated layout stretch to whatever
        // width the window allows.
        customPromptView.setMinimumWidth(10000);

        Button take = (Button) customPromptView.findViewById(DcpsEnv.getResource("comp_select_capture", "id"));
        take.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null callback is allowed: the button then only dismisses the dialog.
                if (callback != null) {
                    callback.doPhoto();
                }
                AlbumSelectDialog.this.dismiss();
            }
        });

        Button gallery = (Button) customPromptView.findViewById(DcpsEnv.getResource("comp_select_gallery", "id"));
        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.doGallery();
                }
                AlbumSelectDialog.this.dismiss();
            }
        });

        Button cancel = (Button) customPromptView.findViewById(DcpsEnv.getResource("comp_select_cancel", "id"));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.doDismiss();
                }
                AlbumSelectDialog.this.dismiss();
            }
        });

        // The window parameters are edited in place and then pushed back through
        // onWindowAttributesChanged, and Gravity.BOTTOM pins the dialog to the bottom edge.
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(lp);
        // A tap outside closes the dialog without calling any callback method, unlike the cancel
        // button, which calls doDismiss first.
        setCanceledOnTouchOutside(true);
        setContentView(customPromptView);
    }

}
