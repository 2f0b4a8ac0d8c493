/*
 * Click handler for a column item that picks an action from the item's data. secondColumnType 1
 * opens columnUrl. Type 0 with btnType 1 opens columnUrl when it is set and otherwise shows a dial
 * confirmation. btnType 2 shows a send-email confirmation. Any other type value makes the click do
 * nothing.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

class ColumnItemClickListener implements View.OnClickListener {
    final MineColumnGroupContentItemView itemView;

    ColumnItemClickListener(MineColumnGroupContentItemView contentItemView) {
        this.itemView = contentItemView;
    }

    public void onClick(View v) {
        Intent intent;
        Uri uri;
        // Only this branch logs columnId.
        if(this.itemView.data.secondColumnType == 1) {
            ActionLogManager.getInstance().logActionValue(this.itemView.data.columnId, 1, 0.0D);
            // A parse failure, or no activity for the VIEW intent, is caught and printed, so the
            // click ends with nothing shown.
            try {
                uri = CommonUtils.parseUri(this.itemView.data.columnUrl);
                intent = new Intent("android.intent.action.VIEW", uri);
                this.itemView.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(this.itemView.data.secondColumnType == 0) {
            String[] parts;
            if(this.itemView.data.btnType == 1) {
                // A non-empty columnUrl wins over btnUrl even for a dial button, and btnUrl is
                // then never read.
                if(!TextUtils.isEmpty(this.itemView.data.columnUrl)) {
                    try {
                        uri = CommonUtils.parseUri(this.itemView.data.columnUrl);
                        intent = new Intent("android.intent.action.VIEW", uri);
                        this.itemView.context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(this.itemView.data.btnUrl.contains(",")) {
                    // For example, "a,b" passes "b" as the first argument and "a" as the second,
                    // and "a" fills the dial message.
                    parts = this.itemView.data.btnUrl.split(",");
                    this.itemView.showConfirmDialog(parts[1], parts[0], this.itemView.context.getString(R.string.report_dialog_dial_phone, new Object[]{parts[0]}), this.itemView.context.getString(R.string.dialog_dial), this.itemView.context.getString(R.string.dialog_cancel));
                } else {
                    // Without a comma the whole btnUrl is the dialed value and the first argument
                    // is null.
                    this.itemView.showConfirmDialog((String)null, this.itemView.data.btnUrl, this.itemView.context.getString(R.string.report_dialog_dial_phone, new Object[]{this.itemView.data.btnUrl}), this.itemView.context.getString(R.string.dialog_dial), this.itemView.context.getString(R.string.dialog_cancel));
                }
            } else if(this.itemView.data.btnType == 2) {
                // Email btnUrl is split the same way; a one-field value has no first argument.
                // parts[0] fills the send-email message.
                parts = this.itemView.data.btnUrl.split(",");
                this.itemView.showConfirmDialog(parts.length > 1 ? parts[1] : null, parts[0], this.itemView.context.getString(R.string.report_dialog_send_email, new Object[]{parts[0]}), this.itemView.context.getString(R.string.dialog_send), this.itemView.context.getString(R.string.dialog_cancel));
            }
        }

    }
}
