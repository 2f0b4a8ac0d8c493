/*
 * Click listener that calls finish on the voice selection activity for any click, without setting
 * a result first.
 */
package com.baidu.newbridge.activity;

import android.view.View;

/**
 * 点击关闭界面
 */
class SelectVoiceFinishClickListener implements View.OnClickListener {
    final SelectVoiceActivity activity;
    SelectVoiceFinishClickListener(SelectVoiceActivity activity){this.activity=activity;}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
