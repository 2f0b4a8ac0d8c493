/*
 * Click listener stored on the popup's content view as its add listener. A click only dismisses
 * the popup it was built with.
 */
package com.baidu.tuan.business.newcomment.reply;

import android.view.View;

class AddReplyClickListener implements View.OnClickListener {
    final CommonReplyPopup popup;

    AddReplyClickListener(CommonReplyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();

    }
}
