package com.baidu.tuan.business.view;

import android.view.View;

/**
 * 切换popup状态的listener
 */
class PopupToggleListener implements View.OnClickListener {
    final FilterPopupWindow popup;

    PopupToggleListener(FilterPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // A visible popup is dismissed. Otherwise it drops below outsideView, which is then marked
        // selected, and the optional callback hears onShown.
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAsDropDown(popup.outsideView);
            popup.outsideView.setSelected(true);
            popup.onDismissed();

            if (popup.callback != null) {
                popup.callback.onShown();
            }
        }
    }
}
