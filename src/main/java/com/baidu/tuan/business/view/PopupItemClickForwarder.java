/*
 * Forwards a tap on popup content to the content view's contentClickListener. The field is read at
 * tap time, so a listener set later is still reached.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class PopupItemClickForwarder implements View.OnClickListener {
    final FilterPopupWindow.ProjectPopupContentView content;

    PopupItemClickForwarder(FilterPopupWindow.ProjectPopupContentView content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap is dropped.
        if (content.contentClickListener != null) {
            content.contentClickListener.onClick(v);
        }
    }
}
