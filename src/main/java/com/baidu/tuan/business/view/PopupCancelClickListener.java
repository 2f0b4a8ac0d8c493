/*
 * Click handler that closes the common-list popup; dismiss also runs the popup's dismiss listener
 * when one is set.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {

    final NuomiPopupWindowCommonList popup;

    PopupCancelClickListener(NuomiPopupWindowCommonList popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
