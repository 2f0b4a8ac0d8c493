/*
 * Touch handler that hides the soft keyboard on any touch and returns false, so the view still
 * handles the event normally.
 */
package com.baidu.tuan.business.newfinance;

import android.view.MotionEvent;
import android.view.View;

class CheckCodeTouchListener implements View.OnTouchListener {

    final FinanceCheckCodeFragment fragment;

    CheckCodeTouchListener(FinanceCheckCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideKeyboard();
        return false;
    }
}
