/*
 * Dialog anchored to the bottom of the screen. The constructor pins the window to the bottom
 * center with the menu animation, and onCreate stretches it to the full width. dismiss does
 * nothing unless the dialog is showing.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.nuomi.merchant.R;

public final class NuomiBottomBaseDialog extends NuomiBaseDialog {
    public NuomiBottomBaseDialog(Context context) {
        super(context, R.style.NuomiMenuDialog);

        // getWindow can be used here because Dialog creates its window in its own constructor.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.NuomiMenuAnim);
    }

    @Override
    public final void dismiss() {
        if (super.isShowing()) {
            super.dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    }
}
