/*
 * Wraps one Dialog that shows a looping loading animation and a message line. The constructor
 * builds the dialog and starts its animation, showDialog displays it, and dismissDialog dismisses
 * it and drops it. Each instance therefore serves one show cycle.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.tsignlivenesssdkbase.R;

public class CustomProgressDialog {
    private Dialog mDialog = null;

    public CustomProgressDialog(Context context, boolean canTouchOutsideCancelable) {
        this.createDialog(context, canTouchOutsideCancelable);
    }

    private boolean createDialog(Context context, boolean canTouchOutsideCancelable) {
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.CustomProgressDialog);
            mDialog.setContentView(R.layout.junyu_custom_dialog_progress);
            mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            mDialog.setCanceledOnTouchOutside(canTouchOutsideCancelable);
            // With cancelable set to false, the back key cannot cancel the dialog.
            mDialog.setCancelable(false);
            // The layout must contain loadingImageView with an AnimationDrawable background, or
            // this cast fails.
            ImageView loadingImageView = (ImageView) mDialog.findViewById(R.id.loadingImageView);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
            animationDrawable.start();
        }
        return true;
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Clearing the reference makes later showDialog and dismissDialog calls no-ops.
            mDialog = null;
        }
    }

    /**
     * Both setMessage overloads always return true, and they leave the text unchanged if the
     * layout lacks id_tv_loadingmsg.
     */
    public boolean setMessage(int res_id) {
        TextView tvMessage = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
        if (tvMessage != null) {
            tvMessage.setText(res_id);
        }
        return true;
    }

    public boolean setMessage(String content) {
        TextView tvMessage = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
        if (tvMessage != null) {
            tvMessage.setText(content);
        }
        return true;
    }

    public void showDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }
}
