/*
 * Full-screen promotion dialog that shows an ad image with a close icon. The image views exist
 * only after onCreate inflates the layout. Until the dialog has been created, usually by showing
 * it, getAdImage returns null and both listener setters do nothing.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nuomi.merchant.R;

public class NuomiHomeAdPromoteDialog extends NuomiBaseDialog {

    private ImageView closeButton;
    private ImageView adImage;

    public NuomiHomeAdPromoteDialog(Context context) {
        this(context, R.style.NuomiAlertDialog);
    }

    public NuomiHomeAdPromoteDialog(Context context, int resId) {
        super(context, resId);
    }

    public ImageView getAdImage() {
        return adImage;
    }

    /**
     * A null listener is ignored, and any earlier listener stays attached.
     */
    public void setAdClickListener(View.OnClickListener listener) {
        if (listener != null && adImage != null) {
            adImage.setOnClickListener(listener);
        }
    }

    /**
     * Ignored for a null listener, or while the views are not yet bound.
     */
    public void setCloseClickListener(View.OnClickListener listener) {
        if (listener != null && adImage != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    @Override
    public void dismiss() {
        if (super.isShowing()) {
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nuomi_dialog_home_ad);

        closeButton = (ImageView) findViewById(R.id.dialog_cancel);
        adImage = (ImageView) findViewById(R.id.dialog_ad_img);

        // getWindow may return null, so the fullscreen flag and the pop animation are applied only
        // when a window exists.
        final Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setWindowAnimations(R.style.NuomiPopDialogAnim);
        }
    }

}
