package com.baidu.bainuo.component.context;

import android.content.Intent;

import com.baidu.bainuo.component.utils.NoProguard;

/**
 * Receives the result of an activity started from a hybrid container; a container holds one at
 * a time.
 */
public interface OnActivityResultListener extends NoProguard {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
