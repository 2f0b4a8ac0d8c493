/*
 * Toggles the common-list popup from its anchor. It closes the popup if showing; otherwise it
 * drops the popup below the anchor, marks the anchor selected and refreshes the list content.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class PopupToggleClickListener implements View.OnClickListener {

    final NuomiPopupWindowCommonList popup;

    PopupToggleClickListener(NuomiPopupWindowCommonList popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAsDropDown(popup.anchorView);
            popup.anchorView.setSelected(true);
            if (popup.contentView != null) {
                popup.contentView.refresh();
            }
        }
    }
}
