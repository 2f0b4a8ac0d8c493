/*
 * Long-press handler for binding rows. It records the pressed row on the fragment and shows a menu
 * dialog whose Delete entry hands off to the delete click listener.
 */
package com.baidu.tuan.business.phone;

import android.view.LayoutInflater;
import android.view.View;

import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.nuomi.merchant.R;

class PhoneItemLongClickListener implements View.OnLongClickListener {

    final PhoneListFragment.BranchAdapter adapter;

    PhoneItemLongClickListener(PhoneListFragment.BranchAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Keeps the pressed row in contentView. The dialog is made once and reused, so the delete
     * listener reads the row only when it is clicked.
     */
    @Override
    public boolean onLongClick(View view) {
        adapter.listFragment.contentView = view;
        if (this.adapter.listFragment.tipDialog == null) {
            this.adapter.listFragment.tipDialog =
                    DialogFactory.createAlertDialog(this.adapter.listFragment.getActivity());
            // An empty title and cancel-on-outside-touch make the menu a plain popup that closes
            // when the user taps outside it.
            this.adapter.listFragment.tipDialog.setTitle("");
            this.adapter.listFragment.tipDialog.setCanceledOnTouchOutside(true);
            final View contentView = LayoutInflater.from(this.adapter.listFragment.getActivity()).inflate(R.layout
                    .view_phone_menu_list, null);
            contentView.findViewById(R.id.delete).setOnClickListener(new PhoneDeleteClickListener(
                    this));
            this.adapter.listFragment.tipDialog.setCustomView(contentView);
        }
        this.adapter.listFragment.tipDialog.show();

        // Returning true consumes the long press, so no regular click fires when the finger is
        // lifted.
        return true;
    }

}
