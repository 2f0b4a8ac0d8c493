/*
 * Toggles the deal popup from its anchor. A click closes it if it is open; otherwise it drops the
 * popup below the anchor, marks the anchor selected, reloads the deal list and notifies the
 * listener.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class PopupAnchorClickListener implements View.OnClickListener {

    final ProjectPopupWindow popup;

    PopupAnchorClickListener(ProjectPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAsDropDown(popup.anchorView);
            // The dismiss handler clears this selected state again on any dismissal.
            popup.anchorView.setSelected(true);
            if (popup.dealView != null) {
                popup.dealView.reload();
            }
            if (popup.listener != null) {
                popup.listener.onShow();
            }
        }
    }
}
