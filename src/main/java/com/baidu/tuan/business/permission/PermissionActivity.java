/*
 * Screen whose only job is to show one alert dialog. onCreate reads the message text from the
 * launching intent's URI, then builds a dialog with a settings button, a cancel button and a
 * dismiss listener. Because any dismissal finishes the activity, the activity lives exactly as
 * long as its dialog.
 */
package com.baidu.tuan.business.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;

public class PermissionActivity extends BUActivity {
    private String permission;
    NuomiAlertDialog dialog;

    /**
     * The text is appended to the query as is and read back by readPermissionFromIntent as
     * BUNDLE_PERMISSION; if the parameter is absent there, permission stays null.
     */
    public static Intent createIntent(String permission){
        return new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://permission?BUNDLE_PERMISSION=" + permission));
    }

    private void readPermissionFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri jsonUri = intent.getData();
            if (jsonUri != null) {
                String permissionString = jsonUri.getQueryParameter("BUNDLE_PERMISSION");
                if (permissionString != null ) {
                      permission = jsonUri.getQueryParameter("BUNDLE_PERMISSION");
                }
            }
        }
    }

    private void showPermissionDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogFactory.createAlertDialog(this);
        dialog.setMessageWithGravity(permission, Gravity.CENTER);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "去设置", new GoSettingsClickListener(this));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new CancelClickListener(this));
        dialog.setOnDismissListener(new DismissListener(this));
        dialog.show();
    }

    /**
     * Does not call super, so back only dismisses the dialog, and the activity then finishes
     * through DismissListener.
     */
    @Override
    public void onBackPressed() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence this runs before
        // super.onCreate and the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        readPermissionFromIntent();
        showPermissionDialog();
    }
}
