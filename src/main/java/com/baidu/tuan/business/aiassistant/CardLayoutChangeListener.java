package com.baidu.tuan.business.aiassistant;

import android.view.View;

/**
 * Keeps the newest card in sight: whenever the card list changes its layout, the page scrolls to
 * the bottom.
 */
class CardLayoutChangeListener implements View.OnLayoutChangeListener {

    final AIAssistantFragment fragment;

    CardLayoutChangeListener(AIAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
