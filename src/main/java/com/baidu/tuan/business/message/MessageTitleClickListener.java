/*
 * Closes the message type list page when its title bar's left button is tapped.
 */
package com.baidu.tuan.business.message;

import android.view.View;

class MessageTitleClickListener implements View.OnClickListener {
    final MyMessageFragment fragment;

    MessageTitleClickListener(MyMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
