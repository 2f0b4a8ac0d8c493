/*
 * Focus handler installed by EditTextClearHelper that shows the clear button only while the field
 * is focused and non-empty, then forwards the event.
 */
package com.baidu.tuan.business.view;

import android.text.TextUtils;
import android.view.View;

class ClearButtonFocusListener implements View.OnFocusChangeListener {

    final EditTextClearHelper helper;
    
    ClearButtonFocusListener(EditTextClearHelper helper){
    	this.helper = helper;
    }
    
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus && !TextUtils.isEmpty(helper.getText())) {
			helper.clearButton.setVisibility(View.VISIBLE);
		} else {
			helper.clearButton.setVisibility(View.GONE);
		}
		// Chains to the listener the field had before the helper replaced it, so the earlier focus
		// behavior keeps working.
		if (helper.originalFocusListener != null) {
			helper.originalFocusListener.onFocusChange(view, hasFocus);
		}
	}
}
