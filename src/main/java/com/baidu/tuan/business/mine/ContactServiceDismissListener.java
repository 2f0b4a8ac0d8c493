/*
 * Dismiss listener for the contact activity's dialogs. It keeps the page open while alertDialog is
 * still on screen, so closing one dialog while another shows does not end the activity.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class ContactServiceDismissListener implements DialogInterface.OnDismissListener {

    final ContactCustomerServiceActivity activity;

    ContactServiceDismissListener(ContactCustomerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 对话框消失且拨号对话框未显示时，关闭本页面
        if (activity.alertDialog == null || !activity.alertDialog.isShowing())
            activity.finish();
    }
}
