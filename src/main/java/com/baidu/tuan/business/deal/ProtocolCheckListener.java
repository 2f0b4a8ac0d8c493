/*
 * Toggles one protocol's box and mirrors its new state into fragment.protocolChecked at position,
 * the array the accept button checks.
 */
package com.baidu.tuan.business.deal;

import android.view.View;
import android.widget.CheckedTextView;

/**
 * Toggles the agreement box of one protocol row.
 */
class ProtocolCheckListener implements View.OnClickListener {
    final DealPlanDetailFragment fragment;
    final CheckedTextView checkBox;
    final int position;

    ProtocolCheckListener(DealPlanDetailFragment fragment, CheckedTextView checkBox, int position) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        checkBox.toggle();
        // position must be a valid index of protocolChecked, or this throws.
        fragment.protocolChecked[position] = checkBox.isChecked();
    }
}
