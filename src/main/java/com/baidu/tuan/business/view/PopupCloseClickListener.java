/*
 * Confirm-button handler for the deal popup; closing it runs PopupDismissHandler, which resets the
 * anchor and calls onHide.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {

    final ProjectPopupWindow popup;

    PopupCloseClickListener(ProjectPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
