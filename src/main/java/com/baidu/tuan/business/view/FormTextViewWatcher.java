package com.baidu.tuan.business.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the form after each edit, so the target is enabled only while every field has text.
 */
class FormTextViewWatcher implements TextWatcher {
    final FormButtonEnabler enabler;

    FormTextViewWatcher(FormButtonEnabler enabler) {
        this.enabler = enabler;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        enabler.updateForTextViews();
    }
}
