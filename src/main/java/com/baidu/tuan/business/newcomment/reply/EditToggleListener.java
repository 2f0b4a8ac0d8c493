/*
 * Edit button handler that flips the reply popup between mode 0 and mode 1. It updates the button
 * text and shows or hides the footer. Any other mode value leaves everything unchanged.
 */
package com.baidu.tuan.business.newcomment.reply;

import android.view.View;
import android.widget.Button;

class EditToggleListener implements View.OnClickListener {
    final CommonReplyPopup popup;

    EditToggleListener(CommonReplyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        //edit
        Button editButton = (Button) v;
        switch (popup.editMode) {
            case 0: // 0为管理
                popup.editMode = 1;
                popup.contentView.updateEditText(popup.editMode);
                popup.footerView.setVisibility(View.VISIBLE);

                // Entering mode 1 shows the add row only while the adapter holds fewer than 10
                // items: 9 shows it and 10 hides it. Leaving mode 1 hides the whole footer, not
                // just the row.
                if (popup.adapter.getCount() < 10) {
                    popup.addReplyView.setVisibility(View.VISIBLE);
                } else {
                    popup.addReplyView.setVisibility(View.GONE);
                }
                break;
            case 1: // 1为编辑
                popup.editMode = 0;
                popup.contentView.updateEditText(popup.editMode);
                popup.footerView.setVisibility(View.GONE);
                break;
            default:

                break;
        }
    }
}
