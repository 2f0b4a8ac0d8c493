/*
 * On dismiss, clears the anchor's selected state set when the popup opened and calls the
 * callback's onDismiss, checking each for null first.
 */
package com.baidu.tuan.business.newcomment.reply;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final CommonReplyPopup popup;

    DismissListener(CommonReplyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (popup.anchorView != null) {
            popup.anchorView.setSelected(false);
        }
        if (popup.callback != null) {
            popup.callback.onDismiss();
        }
    }
}
