/*
 * Dialog button listener that keeps the item view but takes no action when clicked.
 */
package com.baidu.tuan.business.view;

import android.content.DialogInterface;

class ColumnDialogCancelListener implements DialogInterface.OnClickListener {
    final MineColumnGroupContentItemView itemView;

    ColumnDialogCancelListener(MineColumnGroupContentItemView contentItemView) {
        this.itemView = contentItemView;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
