/*
 * Shows at most one tracked progress dialog at a time: a plain AlertDialog whose content is a
 * LoadingView. Every show overload ends in show(Activity, CharSequence, boolean). That method
 * first hides the dialog held in the static weak reference, then builds, shows and stores a new
 * one. hide() dismisses the dialog and forgets it.
 */
package com.baidu.ecom.paymodule.base.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public class ProgressDialogUtil {
    private static WeakReference<AlertDialog> dialogRef;

    public static void hide() {
        // If the dialog was collected or is no longer showing, this only clears the reference. A
        // dismiss failure is printed, not thrown.
        if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isShowing()) {
            try {
                dialogRef.get().dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialogRef = null;
    }

    public static void show(Activity activity) {
        show(activity, "", true);
    }

    public static void show(Activity activity, int messageId) {
        show(activity, activity.getResources().getString(messageId), true);
    }

    public static void show(Activity activity, int messageId, boolean cancelable) {
        show(activity, activity.getResources().getString(messageId), cancelable);
    }

    public static void show(Activity activity, CharSequence text) {
        show(activity, text, true);
    }

    public static void show(Activity activity, CharSequence text, boolean cancelable) {
        hide();
        // A null activity leaves nothing shown and the reference null, since hide() has just
        // cleared it.
        if (activity != null) {
            LoadingView loadingView = new LoadingView(activity);
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            // Set after show(), once AlertDialog has installed its own layout, so the LoadingView
            // replaces that layout as the content.
            dialog.setContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(cancelable);
            dialogRef = new WeakReference<AlertDialog>(dialog);
        }
    }

    public static void show(Activity activity, boolean cancelable) {
        show(activity, "", cancelable);
    }
}
