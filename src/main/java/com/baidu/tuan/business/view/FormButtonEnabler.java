/*
 * Keeps a target view enabled only while every watched field holds text. Each constructor stores
 * its views, attaches one shared watcher to every non-null view, then sets the initial enabled
 * state. The watchers FormEditTextWatcher and FormTextViewWatcher are each built with this
 * instance. Each instance fills only one of the two arrays, and the other stays null.
 */
package com.baidu.tuan.business.view;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 名  称：FormButtonEnabler<br>
 * 描  述：<br> 检测某一组EditText / TextView 的内容, 用来控制Button是否可用
 */
public class FormButtonEnabler {
    
	/**
     * 所有非空的输入框都有内容时启用targetView, 否则禁用
     */
    private EditText[] editTexts;
    private TextView[] textViews;
	private TextWatcher textWatcher;
	private View targetView;
    public FormButtonEnabler(View targetView, EditText ... editTexts) {
    	this.targetView = targetView;
		this.editTexts = editTexts;
		attachEditTextListeners();
        updateForEditTexts();
    }
    
    /**
     * Passing EditTexts picks the more specific EditText constructor above, since EditText extends
     * TextView.
     */
    public FormButtonEnabler(View targetView,TextView... textViews) {
    	this.targetView = targetView;
		this.textViews = textViews;
		attachTextViewListeners();
		updateForTextViews();
    }
    
    final void updateForEditTexts(){
    	// A null target or an empty array returns early and leaves the enabled state untouched.
    	if (targetView == null || editTexts == null || editTexts.length <= 0) {
            return;
        }
        boolean enable = true;
        // Example: fields holding "a", "", "b" disable the target at the second field. A null
        // entry is skipped, so "a", null enables it.
        for (EditText editText : editTexts) {
            if (editText == null) {
                continue;
            }
            if (TextUtils.isEmpty(editText.getText().toString())) {
                enable = false;
                break;
            }
        }
        targetView.setEnabled(enable);
    }
    
    final void updateForTextViews() {
        if (targetView == null || textViews == null || textViews.length <= 0) {
            return;
        }
        boolean enable = true;
        for (TextView textView : textViews) {
            if (textView == null) {
                continue;
            }
            if (TextUtils.isEmpty(textView.getText().toString())) {
                enable = false;
                break;
            }
        }
        targetView.setEnabled(enable);
    }
    
    private void attachEditTextListeners(){
    	if(targetView == null || editTexts == null || editTexts.length == 0){
    		return;
    	}
    	// One watcher instance is shared by all fields; no listeners are attached when the guard
    	// above returns.
    	textWatcher = new FormEditTextWatcher(this);
    	if (editTexts != null && editTexts.length > 0) {
            for (EditText editText : editTexts) {
                if (editText == null) {
                    continue;
                }
                editText.addTextChangedListener(textWatcher);
            }
        }
    }
    private void attachTextViewListeners(){
    	if (targetView == null || textViews == null || textViews.length == 0) {
            return;
        }
    	
    	textWatcher = new FormTextViewWatcher(this);
    	if (textViews != null && textViews.length > 0) {
            for (TextView textView : textViews) {
                if (textView == null) {
                    continue;
                }
                textView.addTextChangedListener(textWatcher);
            }
        }
    }
  
}
