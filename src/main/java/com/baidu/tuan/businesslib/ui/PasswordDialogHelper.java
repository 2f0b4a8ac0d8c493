/*
 * Shows at most one password dialog per activity at a time. A flag per activity is set when a
 * dialog is shown and cleared by the dialog's click listeners. showPasswordDialog first checks
 * that the activity is still usable. It then builds either an alert dialog or a progress-style
 * dialog, depending on canCancel.
 */
package com.baidu.tuan.businesslib.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;

import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogH;
import com.nuomi.merchant.R;

import java.util.WeakHashMap;
import java.util.Map;

/**
 * 密码弹框管理类
 */
 public class PasswordDialogHelper {

    private static PasswordDialogHelper instance;

    /**
     * Weak keys let entries disappear once an activity is garbage collected; the three listener
     * classes reset the value to false.
     */
    Map<Object, Boolean> passwordDialogShown = new WeakHashMap<>();

    private PasswordDialogHelper() {

    }

    public static PasswordDialogHelper getInstance() {
        if (instance == null) {
            synchronized (PasswordDialogHelper.class) {
                if (instance == null) {
                    instance = new PasswordDialogHelper();
                }
            }
        }
        return instance;
    }

    @SuppressLint("NewApi")
    private boolean isActivityValid(Activity activity) {
        boolean result = false ;
        try {
            if (activity != null && !activity.isFinishing() && !activity.isRestricted() &&
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())){
                result = true ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result ;
    }

    public synchronized boolean showPasswordDialog(Activity activity, boolean canCancel) {
        if (!isActivityValid(activity)) {
            return false;
        }
        // A missing entry counts as not shown, so the first call for an activity passes this
        // check.
        Boolean value = passwordDialogShown.get(activity);
        if (value != null && value) {
            //已经显示过密码过期Dialog，则不再弹出
            return false;
        }
        // Both branches make the dialog non-cancelable; only the false branch adds
        // DismissClickListener as a cancel listener next to the go-modify button.
        if (canCancel) {
            NuomiAlertDialog dialog = DialogFactory.createAlertDialog(activity);
            dialog.setTitle("");
            dialog.setMessage(activity.getString(R.string.password_tip));
            dialog.setCancelable(false);
            dialog.setPositiveButton(activity.getString(R.string.password_go), new ForceModifyClickListener(this,activity));
            dialog.show();
        } else {
            NuomiProgressDialogH dialogH = DialogFactory.createProgressDialogH(activity);
            dialogH.setTitle("");
            dialogH.setMessageGravity(activity.getString(R.string.password_tip), Gravity.CENTER);
            dialogH.setCancelable(false);
            dialogH.setPositiveButton(activity.getString(R.string.password_go), new GoModifyClickListener(this,activity));
            dialogH.setCancelListener(new DismissClickListener(this,activity));
            dialogH.show();
        }
        // Set after show, so later calls for the same activity return false until a listener
        // clears it.
        passwordDialogShown.put(activity, true);
        return true;
    }

}
