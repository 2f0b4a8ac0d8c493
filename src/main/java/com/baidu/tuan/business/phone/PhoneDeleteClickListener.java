/*
 * Handles the Delete entry of the long-press menu. It closes that menu, reads the branch and
 * binding tagged on the long-pressed row, stores them as the fragment's currentBranch and
 * selectedBinding, and shows a confirm dialog. The confirm dialog is built once per fragment: its
 * OK button runs the delete confirm listener and its Cancel button only dismisses it.
 */
package com.baidu.tuan.business.phone;

import android.view.View;

import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.nuomi.merchant.R;

class PhoneDeleteClickListener implements View.OnClickListener {

    final PhoneItemLongClickListener longClickListener;

    PhoneDeleteClickListener(PhoneItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(View view) {
        // The menu is closed before the confirm dialog opens, so only one dialog is on screen.
        this.longClickListener.adapter.listFragment.tipDialog.dismiss();
        // contentView is the row saved by the long-click listener. Without it nothing is selected
        // and no confirm dialog opens.
        if (this.longClickListener.adapter.listFragment.contentView != null) {
            final PhoneListResult.MerchantPhones branch = (PhoneListResult.MerchantPhones)
                    this.longClickListener.adapter.listFragment.contentView.getTag(R.id.phone_edit_merchant);
            final PhoneListResult.PhoneBinding binding = (PhoneListResult.PhoneBinding)
                    this.longClickListener.adapter.listFragment.contentView.getTag(R.id.phone_edit_bindingbean);

            // The delete callback later reads these two fields to remove the entry, so they are
            // set before the dialog can be confirmed.
            this.longClickListener.adapter.listFragment.currentBranch = branch;
            this.longClickListener.adapter.listFragment.selectedBinding = binding;
            // Built on first use only; later clicks reuse it with the listeners created here.
            if (this.longClickListener.adapter.listFragment.deleteDialog == null) {
                this.longClickListener.adapter.listFragment.deleteDialog =
                        DialogFactory.createAlertDialog(longClickListener.adapter.listFragment.getActivity());
                this.longClickListener.adapter.listFragment.deleteDialog.setMessage(this.longClickListener.adapter.listFragment
                        .getString(R.string.phone_list_delete_tip));
                this.longClickListener.adapter.listFragment.deleteDialog.setPositiveButton(this.longClickListener.adapter.listFragment
                                .getString(R.string.dialog_ok),
                        new PhoneDeleteConfirmListener(this));
                this.longClickListener.adapter.listFragment.deleteDialog
                        .setNegativeButton(this.longClickListener.adapter.listFragment.getString(R.string.dialog_cancel),
                                new CancelDialogListener(this));
            }
            this.longClickListener.adapter.listFragment.deleteDialog.show();
        }
    }

}
