package com.baidu.newbridge.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Counts the feedback text against its limit: the counter shows the characters left, red once the
 * text is too long.
 */
class FeedbackTextWatcher implements TextWatcher {
    static final int MAX_LENGTH = 200;

    final AboutOrFeedBackActivity activity;

    FeedbackTextWatcher(AboutOrFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int left = MAX_LENGTH - s.length();
        activity.textOverCounter.setText(String.valueOf(left));
        activity.textOverCounter.setTextColor(left < 0 ? Color.RED : Color.GRAY);
    }
}
