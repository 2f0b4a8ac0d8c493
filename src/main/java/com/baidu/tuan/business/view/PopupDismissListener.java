package com.baidu.tuan.business.view;

import android.widget.PopupWindow;

/**
 * Runs on every dismissal, however triggered, so the anchor's selected state and onDismiss stay in
 * step.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final NuomiPopupWindowCommonList popup;

    PopupDismissListener(NuomiPopupWindowCommonList popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (popup.anchorView != null) {
            popup.anchorView.setSelected(false);
        }
        if (popup.listener != null) {
            popup.listener.onDismiss();
        }
    }
}
