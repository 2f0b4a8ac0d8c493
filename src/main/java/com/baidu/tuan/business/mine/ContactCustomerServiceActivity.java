/*
 * Lists the stored customer service numbers in an action sheet and, after a confirmation dialog,
 * hands the chosen number to the system dialer. onCreate splits the saved number string on ", "
 * and creates one click listener per entry, each given the whole array and its own index.
 * Dismissing the sheet goes to a separate dismiss listener. showCallDialog and dial are
 * package-visible, and alertDialog holds at most one confirmation dialog at a time.
 */
package com.baidu.tuan.business.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

/**
 * 商家联系客服
 */
public class ContactCustomerServiceActivity extends BUActivity {
    /**
     * A dialog that is already showing is dismissed before it is replaced, so confirmation dialogs
     * never stack.
     */
    NuomiAlertDialog alertDialog;

    /* (non-Javadoc)
     * 打电话
     */
    final void dial(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in. Any exception from parsing
        // or starting the activity, such as having no dialer, is printed and swallowed.
        try {
            Uri dialUri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, dialUri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示确认打电话对话框
     */
    final void showCallDialog(String title, String phone, String message, String okButton, String cancelButton) {
        // An empty phone number shows no dialog at all.
        if (!CommonUtils.isEmpty(phone)) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
            alertDialog = DialogFactory.createAlertDialog(this);
            alertDialog.setMessageWithGravity(message, Gravity.CENTER);
            alertDialog.setTitle(title);
            // The positive listener carries the phone number so that confirming can dial it.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, okButton, new DialPhoneConfirmListener(this, phone));
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelButton, new ContactServiceCancelListener(this));
            alertDialog.show();
        }
    }

    /**
     * 得到Intent对象
     */
    public static Intent newIntent() {
        // The activity is reached through the app's "bnm" scheme URI rather than by its class.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://contactcustomerservice"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_customer_service_activity);
        String phoneResult = BUApplication.getPreference().getCustomerServiceNumber();
        // The separator includes the space. For example, "111, 222" gives two entries, while
        // "111,222" gives a single entry.
        String[] phones = phoneResult.split(", ");
        View.OnClickListener[] onClickListeners = new View.OnClickListener[phones.length];
        for (int i = 0; i < phones.length; i++) {
            onClickListeners[i] = new DialPhoneClickListener(this, phones, i);
        }
        Dialog dialog = DialogFactory.createActionSheet(this, getString(R.string.contact_customer_service), phones, onClickListeners);
        dialog.setOnDismissListener(new ContactServiceDismissListener(this));
        dialog.show();
    }

}
