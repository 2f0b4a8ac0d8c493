/*
 * Runs on every dismissal of the deal popup, whatever closed it, clearing the anchor's selected
 * state and telling the listener the popup is hidden.
 */
package com.baidu.tuan.business.view;

import android.widget.PopupWindow;

class PopupDismissHandler implements PopupWindow.OnDismissListener {

    final ProjectPopupWindow popup;

    PopupDismissHandler(ProjectPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (popup.anchorView != null) {
            popup.anchorView.setSelected(false);
        }
        if (popup.listener != null) {
            popup.listener.onHide();
        }
    }
}
