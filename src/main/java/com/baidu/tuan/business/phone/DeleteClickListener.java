/*
 * Asks for confirmation before deleting a phone binding. The dialog is built once per edit
 * fragment and kept in its deleteDialog field, with confirm wired to DeleteConfirmListener and
 * cancel to DismissDialogListener.
 */
package com.baidu.tuan.business.phone;

import android.view.View;

import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.nuomi.merchant.R;

class DeleteClickListener implements android.view.View.OnClickListener {
    final PhoneEditFragment fragment;

    DeleteClickListener(PhoneEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The submitted flag is set on the tap itself, before the user has confirmed anything.
        fragment.hasSubmitted = true;
        // Later taps reuse the stored dialog instead of building a new one.
        if (null == fragment.deleteDialog) {
            fragment.deleteDialog = DialogFactory.createAlertDialog(fragment.getActivity());
            fragment.deleteDialog.setMessage(fragment.getString(R.string.phone_list_delete_tip));
            fragment.deleteDialog.setPositiveButton(fragment.getString(R.string.dialog_ok), new DeleteConfirmListener(this));
            fragment.deleteDialog.setNegativeButton(fragment.getString(R.string.dialog_cancel), new DismissDialogListener(this));
        }
        fragment.deleteDialog.show();
    }
}
