/*
 * Click handler for EditTextClearHelper's clear button that empties the main field and every
 * registered clear target.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.EditText;

class ClearButtonClickListener implements View.OnClickListener {

    final EditTextClearHelper helper;

    ClearButtonClickListener(EditTextClearHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        if (helper.clearEnabled) {
            // Emptying the main field makes the helper's text watcher hide the clear button.
            helper.editText.setText("");
            for(EditText editText :helper.clearTargets ){
            	editText.setText("");
            }
        }
    }
}
