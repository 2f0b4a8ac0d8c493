/*
 * Closes the fragment's cancel reason dialog when a tap lands outside its list; the dialog must
 * exist before this listener fires.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.view.View;

/**
 * A tap beside the cancel reasons closes them.
 */
class CancelDialogOutsideClickListener implements View.OnClickListener {
    final OrderItemFragment fragment;

    CancelDialogOutsideClickListener(OrderItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelReasonDialog.dismiss();
    }
}
