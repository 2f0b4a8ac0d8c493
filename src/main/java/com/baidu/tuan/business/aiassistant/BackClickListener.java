/*
 * Closes the assistant page when the title bar's back button is clicked, using the fragment's
 * closePage and its exit animation.
 */
package com.baidu.tuan.business.aiassistant;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {

    final AIAssistantFragment fragment;

    BackClickListener(AIAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closePage();
    }
}
