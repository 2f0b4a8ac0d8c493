/*
 * Confirm-button listener for a column item's dialog. On click it reads the item's btnType and
 * either dials or emails the stored value, passing the column id along.
 */
package com.baidu.tuan.business.view;

import android.content.DialogInterface;

class ColumnDialogConfirmListener implements DialogInterface.OnClickListener {
    final MineColumnGroupContentItemView itemView;
    final String value;

    ColumnDialogConfirmListener(MineColumnGroupContentItemView contentItemView, String target) {
        this.itemView = contentItemView;
        this.value = target;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Any btnType other than 1 or 2 makes the click do nothing.
        if(this.itemView.data.btnType == 1) {
            this.itemView.callPhone(this.value, this.itemView.data.columnId);
        } else if(this.itemView.data.btnType == 2) {
            this.itemView.sendEmail(this.value, this.itemView.data.columnId);
        }

    }
}
