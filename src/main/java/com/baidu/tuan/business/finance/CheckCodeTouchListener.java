/*
 * Touch handler that hides the soft keyboard on any touch; returning false leaves the event to the
 * view's normal handling.
 */
package com.baidu.tuan.business.finance;

import android.view.MotionEvent;
import android.view.View;

class CheckCodeTouchListener implements View.OnTouchListener {

    final FinanceCheckCodeFragment fragment;

    CheckCodeTouchListener(FinanceCheckCodeFragment financecheckcodefragment) {
        super();
        fragment = financecheckcodefragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        fragment.hideKeyboard();
        return false;
    }

}
