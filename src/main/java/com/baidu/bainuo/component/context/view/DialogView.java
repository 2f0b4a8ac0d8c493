/*
 * Shows native dialogs for a hosting Activity from JSON options: an alert with optional ok and
 * cancel buttons that report taps through an async callback, and a loading spinner that can't be
 * cancelled. Both show methods call dismissDialog first and then store the new dialog in one
 * shared field, so dismissDialog acts on whichever dialog was shown last.
 */
package com.baidu.bainuo.component.context.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.baidu.bainuo.component.context.CompWebFragment;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

public class DialogView implements NoProguard {

    private Activity context;
    /**
     * Holds the last dialog from showDialog or showLoading, and is cleared by dismissDialog.
     */
    private Dialog managedDialog;

    public DialogView(Activity context) {
        this.context = context;
    }

    public void dismissDialog() {
        // Runs only when CompWebFragment.checkLifecycle accepts the activity; otherwise nothing is
        // dismissed and the field keeps its dialog.
        if (CompWebFragment.checkLifecycle(context)) {
            try {
                // Only a ProgressDialog from showLoading is dismissed here; an AlertDialog from
                // showDialog stays on screen, but the reference is still dropped below.
                if (managedDialog != null && managedDialog instanceof ProgressDialog) {
                    managedDialog.dismiss();
                }
            } catch (Exception e) {
                // A failed dismiss is logged and ignored, so the field is still cleared.
                Log.d(TAG, e.getMessage(), e);
            }
            managedDialog = null;
        }
    }

    private static final String TAG = DialogView.class.getSimpleName();

    public void showDialog(JSONObject json, final BaseAction.AsyncCallback callback) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.create();

        alertDialog.setTitle(json.optString("title"));
        alertDialog.setMessage(json.optString("message"));
        String ok = json.optString("ok");
        // optString returns "" for a missing key, so a button is added only when its label is
        // non-empty; for example, {"title":"T","ok":"Yes"} gives only a positive button, whose tap
        // sends {"button":"ok"}.
        if (!TextUtils.isEmpty(ok)) {
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject object = new JSONObject();
                            // If building the result throws, the callback gets a failure response
                            // instead of success.
                            try {
                                object.put("button", "ok");
                                callback.callback(NativeResponse.success(object));
                            } catch (Exception e) {
                                callback.callback(NativeResponse.fail());
                            }
                        }
                    });
        }
        String cancel = json.optString("cancel");
        if (!TextUtils.isEmpty(cancel)) {
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("button", "cancel");
                                callback.callback(NativeResponse.success(object));
                            } catch (Exception e) {
                                callback.callback(NativeResponse.fail());
                            }
                        }
                    });
        }
        alertDialog.show();
        managedDialog = alertDialog;
    }

    public void showLoading(JSONObject json) {
        dismissDialog();
        ProgressDialog progressDialog = new ProgressDialog(context);
        // This default text is used when json is null or has no "message" key.
        String message = "正在加载中，请稍候...";
        if (json != null) {
            message = json.optString("message", message);
        }
        progressDialog.setMessage(message);
        // The back key can't close it; only dismissDialog or another show call removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        int type = json != null ? json.optInt("type") : 0;
        // Type 2 swaps the content for a bare ProgressBar after show, so the message is dropped; a
        // missing type reads as 0 and keeps the standard message layout.
        if (type == 2) {
            progressDialog.setContentView(new ProgressBar(context));
        }
        managedDialog = progressDialog;
    }
}
