/*
 * Delayed task posted by the letter-sort listener when a touch on the letter bar ends; it hides
 * the large letter tip again.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class ChooseBankHideLetterTask implements Runnable {
    final ChooseBankLetterSortListener listener;

    ChooseBankHideLetterTask(ChooseBankLetterSortListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.selectLetterView.setVisibility(View.INVISIBLE); //Hide alphabet tip
    }
}
