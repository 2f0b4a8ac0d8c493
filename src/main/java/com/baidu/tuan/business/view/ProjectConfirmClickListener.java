/*
 * Forwards a confirm-button click to the content view's outside click listener, passing the
 * clicked view through, and does nothing when no such listener is set.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class ProjectConfirmClickListener implements View.OnClickListener {

    final NuomiPopupWindowCommonList.PopupContentView listAdapter;

    ProjectConfirmClickListener(NuomiPopupWindowCommonList.PopupContentView listAdapter) {
        this.listAdapter = listAdapter;
    }

    @Override
    public void onClick(View view) {
        if (listAdapter.outsideClickListener != null) {
            listAdapter.outsideClickListener.onClick(view);
        }
    }
}
