/*
 * Shows simple alert dialogs while tracking the latest one in the static managedDialog field.
 * Every showDialog variant first dismisses the tracked dialog and builds a new AlertDialog through
 * createDialog. It then attaches a positive button and, in some variants, a negative button and a
 * dismiss listener, shows the dialog and records it. dismissDialog and isShowingDialog act only on
 * that tracked instance, so a dialog shown some other way is invisible to them.
 */
package com.baidu.bainuo.component.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtil {
    /**
     * Last dialog created or shown through this class; dismissDialog resets it to null.
     */
    private static Dialog managedDialog;

    /**
     * Also records the new dialog as managedDialog even though it is not shown, so a later
     * dismissDialog or showDialog call acts on it.
     */
    public static final AlertDialog createDialog(Activity activity, String title, View view) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(title);
        dialog.setView(view);
        managedDialog = dialog;
        return dialog;
    }

    public static final AlertDialog createDialog(Activity activity, String title, String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(title);
        dialog.setMessage(msg);
        managedDialog = dialog;
        return dialog;
    }

    /**
     * An IllegalArgumentException from dismiss is ignored, and the field is cleared in every case,
     * so calling this with no dialog showing just resets the field.
     */
    public static final void dismissDialog() {
        if (managedDialog != null && managedDialog.isShowing()) {
            try {
                managedDialog.dismiss();
            } catch (IllegalArgumentException ignore) {
            }
        }
        managedDialog = null;
    }

    public static final boolean isShowingDialog() {
        return managedDialog != null && managedDialog.isShowing();
    }

    public static final Dialog showDialog(Activity activity, String title, View view,
                                          DialogInterface.OnClickListener ok) {
        // Uses 确定 as the positive button text; the matching String-message overload does the same.
        return showDialog(activity, title, view, "确定", ok);
    }

    public static final Dialog showDialog(Activity activity, String title, View view, String okTitle, DialogInterface.OnClickListener ok) {
        // Dismissing first keeps the previous dialog from staying on screen after managedDialog is
        // overwritten, when this class could no longer reach it.
        dismissDialog();
        final AlertDialog dialog = createDialog(activity, title, view);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okTitle, ok);
        managedDialog = dialog;
        dialog.show();
        return managedDialog;
    }

    public static final Dialog showDialog(Activity activity, String title, String msg,
                                          DialogInterface.OnClickListener ok) {
        return showDialog(activity, title, msg, "确定", ok);
    }

    public static final Dialog showDialog(Activity activity, String title, String msg, String okTitle,
                                          DialogInterface.OnClickListener ok) {
        dismissDialog();
        final AlertDialog dialog = createDialog(activity, title, msg);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okTitle, ok);
        managedDialog = dialog;
        dialog.show();
        return managedDialog;
    }

    public static final Dialog showDialog(Activity activity, String title, String msg, String okTitle,
                                          DialogInterface.OnClickListener ok, DialogInterface.OnDismissListener listener) {
        dismissDialog();
        final AlertDialog dialog = createDialog(activity, title, msg);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okTitle, ok);
        dialog.setOnDismissListener(listener);
        managedDialog = dialog;
        dialog.show();
        return managedDialog;
    }

    public static final Dialog showDialog(Activity activity, String title, String msg, String okTitle,
                                          DialogInterface.OnClickListener ok, String cancelTitle, DialogInterface.OnClickListener cancel) {
        dismissDialog();
        final AlertDialog dialog = createDialog(activity, title, msg);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okTitle, ok);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelTitle, cancel);

        managedDialog = dialog;
        dialog.show();
        return managedDialog;
    }

    public static final Dialog showDialog(Activity activity, String title, String msg, String okTitle,
                                          DialogInterface.OnClickListener ok, String cancelTitle, DialogInterface.OnClickListener cancel,
                                          DialogInterface.OnDismissListener listener) {
        dismissDialog();
        final AlertDialog dialog = createDialog(activity, title, msg);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okTitle, ok);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelTitle, cancel);
        // The dismiss listener runs for any dismissal, including one caused by dismissDialog or by
        // the next showDialog call.
        dialog.setOnDismissListener(listener);
        managedDialog = dialog;
        dialog.show();
        return managedDialog;
    }
}
