/*
 * Closes the message detail page when the title bar's left button is tapped.
 */
package com.baidu.tuan.business.message;

import android.view.View;

class MessageDetailTitleClickListener implements View.OnClickListener {
    final MyMessageDetailFragment fragment;

    MessageDetailTitleClickListener(MyMessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
