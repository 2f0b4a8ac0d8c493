/*
 * Base dialog for the dialogs in this package. Its constructor falls back to
 * BUApplication.getInstance() when it is given a null context. show only proceeds when the
 * dialog's context unwraps to an Activity that is not finishing, so a dialog raised for a closing
 * screen is skipped without an error. AlertParams is the holder of alert settings that
 * NuomiAlertDialog fills.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.nuomi.merchant.R;

public class NuomiBaseDialog extends Dialog {
    /**
     * Keeps the context exactly as passed, so it is null when the constructor fell back to the
     * application.
     */
    protected Context context;

    static class AlertParams {
        public CharSequence message;
        public CharSequence title;
        public CharSequence positiveText;
        public CharSequence neutralText;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener neutralListener;
        public DialogInterface.OnClickListener negativeListener;
        public View customView;
        public int messageGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        public int titleGravity = Gravity.CENTER;
    }

    public NuomiBaseDialog(Context context) {
        this(context, R.style.NuomiBaseDialog);
    }

    public NuomiBaseDialog(Context context, int resId) {
        super(context != null ? context : BUApplication.getInstance(), resId);
        this.context = context;
    }

    /**
     * Empty here; NuomiAlertDialog overrides it.
     */
    public void setMessage(CharSequence message) {

    }

    /**
     * Example: a ContextWrapper around an Activity is unwrapped once and the dialog shows. If the
     * chain ends in a context that is not an Activity, nothing is shown and no error is raised.
     */
    @Override
    public void show() {
        Context context = getContext();
        Activity activity = null;
        // Wrappers are unwrapped level by level until the activity is found.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        if (activity != null && !activity.isFinishing()) {
            super.show();
        }

    }
}
